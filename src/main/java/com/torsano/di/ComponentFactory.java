/*
 * Memberless final class with only the implicit no-argument constructor.
 */
package com.torsano.di;

public final class ComponentFactory {
}
