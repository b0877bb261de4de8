/*
 * Interface with no members, so implementing it adds no methods.
 */
package com.torsano.callback;

public interface ClipsRepositoryMarker {
}
