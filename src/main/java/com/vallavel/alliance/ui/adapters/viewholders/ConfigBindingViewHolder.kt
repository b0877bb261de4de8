/*
 * Holder for config-driven list items: pushes the item and the shared ConfigViewModel into the
 * layout's configItem and configViewModel binding variables.
 */
package com.vallavel.alliance.ui.adapters.viewholders

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

import com.vallavel.alliance.core.BR
import com.vallavel.alliance.data.viewmodel.ConfigViewModel

open class ConfigBindingViewHolder<T>(private val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root) {
    open fun bind(item: T, viewModel: ConfigViewModel) {
        binding.setVariable(BR.configItem, item)
        binding.setVariable(BR.configViewModel, viewModel)
        binding.executePendingBindings()
    }
}
