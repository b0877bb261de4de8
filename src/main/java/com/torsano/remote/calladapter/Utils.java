/*
 * Final class that declares no members.
 */
package com.torsano.remote.calladapter;

public final class Utils {
}
