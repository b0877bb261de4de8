/*
 * Final class with no members, holding no constants or methods.
 */
package com.torsano.parcel;

public final class Constants {
}
