/*
 * Creates StorytellerStoriesEntryPointViewModel instances that pair a StorytellerStoriesDataModel
 * with a SearchInput. get draws a fresh value from each stored provider per call, while
 * newInstance takes the two objects directly.
 */
package com.torsano.ui.compose.viewmodel;

import com.torsano.clip.SearchInput;
import com.torsano.data.StorytellerStoriesDataModel;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class StorytellerStoriesEntryPointViewModel_Factory {
  public final Provider<StorytellerStoriesDataModel> modelProvider;

  public final Provider<SearchInput> userProvider;

  // Both providers are kept as given, with no null check, so a missing provider shows up only when
  // get calls it.
  public StorytellerStoriesEntryPointViewModel_Factory(
      Provider<StorytellerStoriesDataModel> modelProvider, Provider<SearchInput> userProvider) {
    this.modelProvider = modelProvider;
    this.userProvider = userProvider;
  }

  // Each call builds a separate view model. The data model is requested first, then the
  // SearchInput, in argument order.
  public StorytellerStoriesEntryPointViewModel get() {
    return newInstance(modelProvider.get(), userProvider.get());
  }

  public static StorytellerStoriesEntryPointViewModel_Factory create(
      Provider<StorytellerStoriesDataModel> modelProvider, Provider<SearchInput> userProvider) {
    return new StorytellerStoriesEntryPointViewModel_Factory(modelProvider, userProvider);
  }

  public static StorytellerStoriesEntryPointViewModel newInstance(
      StorytellerStoriesDataModel model, SearchInput user) {
    return new StorytellerStoriesEntryPointViewModel(model, user);
  }
}
