package com.vallavel.alliance.components.persona

import androidx.recyclerview.widget.DiffUtil
import com.vallavel.alliance.core.R
import com.vallavel.alliance.ui.adapters.ConfigBindingAdapter

/**
 * Shows the persona selector entries of a PersonaSelectorViewModel.
 */
class PersonaRecyclerAdapter(viewModel: PersonaSelectorViewModel) : ConfigBindingAdapter<Any>(DiffCallback()) {

    init {
        configViewModel = viewModel
    }

    override fun getItemViewType(position: Int): Int = R.layout.list_item_persona_selector

    class DiffCallback : DiffUtil.ItemCallback<Any>() {
        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean =
            oldItem is PersonaItem && newItem is PersonaItem && oldItem.lookupKey == newItem.lookupKey

        // The selected flag changes in place, so entries are always rebound.
        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = false
    }
}
