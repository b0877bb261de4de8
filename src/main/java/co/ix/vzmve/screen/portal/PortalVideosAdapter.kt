/*
 * Shows portal videos as cards with a thumbnail, a title, and either a selected overlay and label
 * or a time label, and reports taps through the constructor callback. setVideos is the only way
 * the list changes. It compares the held list with the new one using DiffUtil, copies the new
 * entries in, and dispatches the changes so that only the affected rows rebind. onBindViewHolder
 * reads the entry at the bound position and resets every view it touches, because holders are
 * recycled.
 */
package co.ix.vzmve.screen.portal

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import co.ix.vzmve.R
import co.ix.vzmve.image.GenericImageUrlBuilder
import co.ix.vzmve.model.PortalVideo
import com.jalnenix.common.image.FrescoModelLoadingImageView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit

// Formats a duration, so it must not be shifted by the device's time zone
private val TIME_FORMAT = SimpleDateFormat("mm:ss").apply { timeZone = TimeZone.getTimeZone("UTC") }

class PortalVideosAdapter(private val onItemClickListener: (PortalVideo) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Owned by the adapter and refilled only by setVideos. addAll copies the caller's references
     * into it, so later edits to the caller's list do not reach the adapter.
     */
    private val items: MutableList<PortalVideo> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.card_portal_video, parent, false)
        return PortalVideoViewHolder(inflate)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        with(viewHolder.itemView) {
            // A position outside the list hides the card and drops its click listener instead of
            // throwing.
            val item = items.getOrNull(position)
            if (item == null) {
                visibility = View.GONE
                setOnClickListener(null)
            } else {
                // Set back to VISIBLE on every bind, since a recycled card may have been hidden by
                // the branch above.
                visibility = View.VISIBLE
                val portalVideoDuration = item.portalAsset.duration
                setOnClickListener {
                    onItemClickListener(item)
                }
                with(findViewById<FrescoModelLoadingImageView>(R.id.card_portal_thumbnail)) {
                    imageModelLoadingManager.setImageUrlBuilder(GenericImageUrlBuilder())
                    // The thumbnail is preferred, and the poster is the fallback when the
                    // thumbnail URL is null.
                    load(item.portalAsset.thumbnailUrl ?: item.portalAsset.posterUrl)
                }
                findViewById<View>(R.id.card_portal_thumbnail_overlay).let {
                    it.visibility = if (item.isSelected) View.VISIBLE else View.GONE
                }
                findViewById<AppCompatTextView>(R.id.card_portal_selected_label).let {
                    it.visibility = if (item.isSelected) View.VISIBLE else View.GONE
                }
                findViewById<AppCompatTextView>(R.id.card_portal_time_label).let {
                    // Shown only for unselected items. For selected items the overlay and selected
                    // label take its place.
                    it.visibility = if (!item.isSelected) View.VISIBLE else View.GONE
                    // Branches are tried in order, so a live asset shows the live text whatever
                    // its duration.
                    it.text = when {
                        item.portalAsset.isLive == true -> resources.getString(R.string.portal_live_thumbnail)
                        // Durations of an hour or more use hours:minutes:seconds. For example,
                        // 3725 s gives 1, 2 and 5, shown as "1:02:05".
                        portalVideoDuration != null && portalVideoDuration >= 3600 -> portalVideoDuration.toLong().let { s -> String.format("%d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60) }
                        // Under an hour, the seconds become a UTC date and are shown as mm:ss, so
                        // 125 gives "02:05". A null, zero or negative duration leaves the label
                        // empty.
                        portalVideoDuration != null && portalVideoDuration > 0 -> TIME_FORMAT.format(Date(TimeUnit.SECONDS.toMillis(portalVideoDuration.toLong())))
                        else -> ""
                    }
                }
                findViewById<AppCompatTextView>(R.id.card_portal_title).let {
                    it.text = item.portalAsset.title
                }
            }
        }
    }

    fun setVideos(plays: MutableList<PortalVideo>) {
        // The callback reads `items` itself, so the diff must be computed before the list is
        // cleared.
        val result = DiffUtil.calculateDiff(VideosDiffCallback(items, plays))
        items.clear()
        items.addAll(plays)
        result.dispatchUpdatesTo(this)
    }

    class PortalVideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class VideosDiffCallback(
            private val oldItems: List<PortalVideo>,
            private val newItems: List<PortalVideo>
    ) : DiffUtil.Callback() {

        override fun getOldListSize(): Int {
            return oldItems.size
        }

        override fun getNewListSize(): Int {
            return newItems.size
        }

        /**
         * Two entries count as the same item only when PortalVideo's equals says so.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = oldItems[oldItemPosition] == newItems[newItemPosition]

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = areItemsContentTheSame(oldItems[oldItemPosition], newItems[newItemPosition])

        /**
         * Contents count as unchanged when the asset id and the selection flag match. No other
         * fields are compared.
         */
        private fun areItemsContentTheSame(oldItem: PortalVideo, newItem: PortalVideo) = oldItem.portalAsset.id == newItem.portalAsset.id && oldItem.isSelected == newItem.isSelected
    }
}
