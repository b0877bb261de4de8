/*
 * Holds the action bar's logo URL and title text in LiveData, set through setters that return the
 * view model and read back as current values, with toolbarState choosing logo or title.
 */
package com.vallavel.alliance.components.actionbar

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ActionbarViewModel : ViewModel() {

    enum class ToolbarState {
        LOGO, TITLE
    }

    private val mutableLiveUrl: MutableLiveData<String> = MutableLiveData()
    private val mutableLiveText: MutableLiveData<String> = MutableLiveData()

    var toolbarState: ToolbarState = ToolbarState.LOGO
    var url: String? = mutableLiveUrl.value

    /**
     * Returns this so a call to setupToolbarText can be chained onto it.
     */
    fun setLogoUrl(url: String): ActionbarViewModel {
        mutableLiveUrl.value = url
        return this
    }

    fun setupToolbarText(text: String): ActionbarViewModel {
        mutableLiveText.value = text
        return this
    }

    fun getLiveUrl() = mutableLiveUrl.value

    fun getLiveText() = mutableLiveText.value
}
