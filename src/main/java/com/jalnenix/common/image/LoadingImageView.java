/*
 * Single entry point through which a view receives a URL to display; null is allowed.
 */
package com.jalnenix.common.image;

import androidx.annotation.Nullable;

public interface LoadingImageView {
	void loadImage(@Nullable String imageUrl);
}
