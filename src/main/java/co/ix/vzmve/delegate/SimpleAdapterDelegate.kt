/*
 * Adapter delegate that inflates one fixed layout for SimpleDelegateItemInt items and binds no
 * data, so each row is a static layout.
 */
package co.ix.vzmve.delegate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalnenix.common.data.adapter.delegate.RecyclerViewAdapterDelegate

class SimpleAdapterDelegate(private val layoutRes: Int) : RecyclerViewAdapterDelegate<SimpleDelegateItemInt, SimpleAdapterDelegate.ViewHolder>() {
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
        return ViewHolder(view)
    }

    /**
     * The item's view type is compared with the layout resource id. For example,
     * SimpleDelegateItem(R.layout.x) matches only the delegate created with R.layout.x, and other
     * data types never match.
     */
    override fun suitFor(position: Int, data: Any): Boolean {
        return when (data) {
            is SimpleDelegateItemInt -> data.delegateViewType == layoutRes

            else -> false
        }
    }

    override fun onViewRecycled(holder: ViewHolder) {
    }

    override fun onBindViewHolder(holder: ViewHolder, data: SimpleDelegateItemInt) {
    }
}
