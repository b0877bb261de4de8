package quadatro.fragments;

import quadatro.model.IGIRequestItem;

/**
 * Told by list fragments when the user taps one of their items.
 */
public interface IGIFragmentActionCallback {
    void clickAction(IGIRequestItem item, String source);
}
