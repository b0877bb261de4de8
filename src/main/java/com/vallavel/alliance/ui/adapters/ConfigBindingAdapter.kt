/*
 * Binds list items whose layouts use data binding, giving every holder the same ConfigViewModel.
 * The view type passed to onCreateViewHolder is used directly as the layout resource to inflate,
 * so subclasses must return layout ids as view types.
 */
package com.vallavel.alliance.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import com.vallavel.alliance.data.viewmodel.ConfigViewModel
import com.vallavel.alliance.ui.adapters.viewholders.ConfigBindingViewHolder

abstract class ConfigBindingAdapter<T>(diffCallback: DiffUtil.ItemCallback<T>) : ListAdapter<T, ConfigBindingViewHolder<T>>(diffCallback) {

    /**
     * This must be assigned before the first bind, or the lateinit read throws.
     */
    lateinit var configViewModel: ConfigViewModel

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConfigBindingViewHolder<T> {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(parent.context),
                viewType, parent, false)
        return ConfigBindingViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ConfigBindingViewHolder<T>, position: Int) {
        // The item from the current list is passed together with the shared view model.
        holder.bind(getItem(position), configViewModel)
    }


}
