/*
 * Unchecked exception with a fixed message about fetching storyteller ads, also kept as one shared
 * static instance.
 */
package com.torsano.adrequest;

public final class StorytellerAdsException extends RuntimeException {
  public StorytellerAdsException() {
    super("Error fetching storyteller ads");
  }

  public static final StorytellerAdsException INSTANCE = new StorytellerAdsException();
}
