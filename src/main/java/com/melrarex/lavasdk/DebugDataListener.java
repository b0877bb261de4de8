/*
 * Receives the debug string built by fetchDebugData.
 */
package com.melrarex.lavasdk;

public interface DebugDataListener {
    void onDebugData(String data);
}
