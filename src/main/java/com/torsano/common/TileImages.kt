package com.torsano.common

import com.torsano.domain.entities.theme.builders.ThemeBuilder.StorytellerResource.StorytellerDrawable

/** The image model (a drawable resource id or a url) Coil loads for a theme drawable. */
fun getDimenImage(drawable: StorytellerDrawable): Any? = when (drawable) {
    is StorytellerDrawable.DrawableResource -> drawable.resource
    is StorytellerDrawable.DrawableFile -> drawable.url
}

/** The image model for a story's profile picture: its url, or null when it has none. */
fun getProfileImage(profileImage: String): Any? = profileImage.ifBlank { null }
