/*
 * Catch-all delegate that accepts any item and shows its runtime class name in a stub layout.
 */
package co.ix.vzmve.delegate

import android.view.ViewGroup
import android.widget.TextView
import co.ix.vzmve.R
import com.jalnenix.common.data.adapter.delegate.SmartDelegate

class StubDelegate : SmartDelegate<Any>(R.layout.delegate_stub) {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        return super.onCreateViewHolder(parent).apply {
            // The width is set to zero after the parent has built the holder.
            itemView.layoutParams.width = 0
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, data: Any) {
        holder.itemView.findViewById<TextView>(R.id.delegate_stub_text_view).text = data::class.java.name
    }

    /**
     * This accepts every position and item, so wherever it is checked first it claims all of them.
     */
    override fun suitFor(position: Int, data: Any): Boolean {
        return true
    }

}
