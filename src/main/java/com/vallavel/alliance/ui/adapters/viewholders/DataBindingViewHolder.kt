/*
 * Base RecyclerView holder that pushes an item and a ContentViewModel into a layout's item and vm
 * binding variables; subclasses can override bind for more setup.
 */
package com.vallavel.alliance.ui.adapters.viewholders

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

import com.vallavel.alliance.core.BR
import com.vallavel.alliance.data.viewmodel.ContentViewModel

/**
 * The DataBinding ViewHolder class is our base binding class
 */
open class DataBindingViewHolder<T>(private val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Bind the item and the view model to the item and vm binding variables
     *
     * @param item Inherited generic passed in from the calling adapter
     * @param viewModel ContentViewModel to bind to
     */
    open fun bind(item: T, viewModel: ContentViewModel) {
        binding.setVariable(BR.item, item)
        binding.setVariable(BR.vm, viewModel)
        // Runs the bindings immediately instead of on the next frame, so the row is measured with
        // this item's data.
        binding.executePendingBindings()
    }


}
