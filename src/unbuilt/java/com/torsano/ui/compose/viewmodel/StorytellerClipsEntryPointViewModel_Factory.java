/*
 * Builds a StorytellerClipsEntryPointViewModel from a data model and a SearchInput. Unlike a
 * Dagger Factory, this class implements no interface. get asks both stored providers again on
 * every call before delegating to newInstance, and create simply wraps the constructor.
 */
package com.torsano.ui.compose.viewmodel;

import com.torsano.clip.SearchInput;
import com.torsano.data.StorytellerClipsDataModel;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class StorytellerClipsEntryPointViewModel_Factory {
  public final Provider<StorytellerClipsDataModel> modelProvider;

  public final Provider<SearchInput> userProvider;

  public StorytellerClipsEntryPointViewModel_Factory(
      Provider<StorytellerClipsDataModel> modelProvider, Provider<SearchInput> userProvider) {
    this.modelProvider = modelProvider;
    this.userProvider = userProvider;
  }

  // The model is fetched before the SearchInput, matching newInstance's parameter order. If either
  // provider throws, no view model is built.
  public StorytellerClipsEntryPointViewModel get() {
    return newInstance(modelProvider.get(), userProvider.get());
  }

  public static StorytellerClipsEntryPointViewModel_Factory create(
      Provider<StorytellerClipsDataModel> modelProvider, Provider<SearchInput> userProvider) {
    return new StorytellerClipsEntryPointViewModel_Factory(modelProvider, userProvider);
  }

  public static StorytellerClipsEntryPointViewModel newInstance(StorytellerClipsDataModel model,
      SearchInput user) {
    return new StorytellerClipsEntryPointViewModel(model, user);
  }
}
