package com.jalnenix.common.social.sharing;

import androidx.annotation.NonNull;

/**
 * Provides sharing functionality with specified {@link Shareable} object.
 */
public interface SharingProvider {

    /**
     * Starts sharing the given object. Each provider decides which of its fields it uses.
     */
    void share(@NonNull Shareable sharable);

}
