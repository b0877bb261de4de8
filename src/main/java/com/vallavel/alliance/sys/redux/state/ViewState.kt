/*
 * Records the component, content item and photo currently shown, each null when there is none;
 * unlike UserState, it is not a StateType.
 */
package com.vallavel.alliance.sys.redux.state

import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.data.models.content.Photo
import com.vallavel.alliance.data.models.interfaces.IContent

data class ViewState(
    var currentComponent: Component? = null,
    var currentContentItem: IContent? = null,
    var currentPhotoItem: Photo? = null
)
