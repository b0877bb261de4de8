/*
 * Builds an EmbeddedClipsViewModel from an id supplied per call. create returns a new, stateless
 * factory each time, and get forwards to newInstance.
 */
package com.torsano.ui.compose.embedded;

@SuppressWarnings({
    "unchecked",
    "cast"
})
public final class EmbeddedClipsViewModel_Factory {
  public static EmbeddedClipsViewModel_Factory create() {
    return new EmbeddedClipsViewModel_Factory();
  }

  public static EmbeddedClipsViewModel newInstance(String id) {
    return new EmbeddedClipsViewModel(id);
  }

  public EmbeddedClipsViewModel get(String id) {
    return newInstance(id);
  }
}
