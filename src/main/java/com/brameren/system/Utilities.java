package com.brameren.system;

import java.util.Objects;

/**
 * Phenix general purpose utility class.
 *
 */
public class Utilities {
  //Disable constructor
  private Utilities() {
  }

  /**
   * Same as Objects.requireNonNull.
   */
  public static <T> T requireNonNull(T obj) {
    // Throws NullPointerException on null, otherwise returns obj unchanged.
    return Objects.requireNonNull(obj);
  }
}
