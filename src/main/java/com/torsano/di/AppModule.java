/*
 * Memberless final class; StorytellerComponent receives an instance and passes it unchanged to two
 * factories.
 */
package com.torsano.di;

public final class AppModule {
}
