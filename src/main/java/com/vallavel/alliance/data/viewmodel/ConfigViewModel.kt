package com.vallavel.alliance.data.viewmodel

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Base of the view models behind configuration lists (menus, persona pickers): the list to show
 * and what a tap on an item does. A tap that leads somewhere posts the link to onClickDeepLink.
 */
abstract class ConfigViewModel : ViewModel() {

    var onClickDeepLink: MutableLiveData<Uri> = MutableLiveData()

    abstract fun getItemList(): List<Any>

    abstract fun handleItemClick(item: Any)
}
