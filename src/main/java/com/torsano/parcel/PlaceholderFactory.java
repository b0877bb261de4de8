/*
 * Builds lists of placeholder Clips. The count comes from an Android integer resource, read
 * through the context of the app-wide component.
 */
package com.torsano.parcel;

import com.torsano.R;
import com.torsano.di.ComponentHolder;
import com.torsano.di.StorytellerComponent;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;

public final class PlaceholderFactory {
  public static Clip defaultPlaceholder() {
    return Clip.placeholder();
  }

  public static ArrayList<Clip> createPlaceholders() {
    // Needs ComponentHolder to already hold a StorytellerComponent; otherwise the cast or the
    // context lookup fails.
    int num = ((StorytellerComponent) ComponentHolder.getComponent()).context.getResources()
            .getInteger(R.integer.storyteller_list_placeholder_count);
    // IntRange includes both ends, so a resource value of 5 gives indexes 0 to 5 and six
    // placeholders.
    Iterable<Integer> range = new IntRange(0, num);
    // IntRange is not a Collection, so the starting capacity is the default 10, and the list grows
    // past that as needed.
    ArrayList placeholders = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(range, 10));
    Iterator<Integer> iterator = range.iterator();

    while (iterator.hasNext()) {
      // The cast holds because an IntRange iterator is an IntIterator, which yields unboxed ints.
      int index = ((IntIterator) iterator).nextInt();
      // Each placeholder is a copy of the shared placeholder clip with its own id
      placeholders.add(Clip.placeholder("placeholder " + index));
    }

    return placeholders;
  }
}
