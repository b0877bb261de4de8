/*
 * Hosts InboxFragment as the activity's single pane and marks every message read once the activity
 * stops. The fragment rebuilds its ListView from the notification provider on each resume, sorting
 * the messages newest first. Click and long-press handlers index into that same sorted list, so a
 * row's position always names the message it shows. Deleting a message triggers a full reload,
 * which replaces both the adapter and the handlers.
 */
package com.vallavel.alliance.components.inbox

import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.vallavel.alliance.data.models.extras.InboxMessage
import com.vallavel.alliance.sys.providers.LanguageProvider
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.ui.activities.base.SinglePaneToolbarActivity
import com.vallavel.alliance.ui.fragments.AllianceFragment
import kotlinx.coroutines.launch

/**
 * The inbox of the main push provider: its messages, newest first. Tapping one opens it (its deep
 * link, or the provider's own handling), a long press deletes it, and leaving marks all as read.
 */
class InboxActivity : SinglePaneToolbarActivity() {

    override fun onCreatePane(): AllianceFragment = InboxFragment()

    override fun onResume() {
        super.onResume()
        setupToolbarTitle(LanguageProvider.getString("inbox"))
    }

    override fun onStop() {
        super.onStop()
        // The safe call means nothing is marked read when no notification provider exists.
        ProviderManager.getNotificationProvider()?.markAllMessagesAsRead()
    }
}

internal class InboxFragment : AllianceFragment() {

    /**
     * Set in onCreateView; loadMessages expects it to be assigned already.
     */
    private lateinit var mList: ListView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mList = ListView(inflater.context)
        mRootViewGroup = mList
        return mList
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume shows messages that arrived or were deleted while the screen
        // was away.
        loadMessages()
    }

    private fun loadMessages() {
        // With no provider the list keeps no adapter and stays empty.
        val provider = ProviderManager.getNotificationProvider() ?: return
        // Launched in the view's lifecycle scope, so the work stops once the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            // Descending by date: messages dated 3 and 5 show 5 first.
            val messages = provider.getInboxMessages().sortedByDescending { it.date }
            mList.adapter = MessageAdapter(messages)
            mList.setOnItemClickListener { _, _, position, _ ->
                provider.trackInboxMessageClicked(messages[position])
                provider.handleInboxMessageClicked(requireContext(), messages[position])
            }
            mList.setOnItemLongClickListener { _, _, position, _ ->
                provider.deleteMessage(messages[position])
                loadMessages()
                // Returning true consumes the long press, so no click is handled after a delete.
                true
            }
            // Viewing is reported again on every load, including the reload after a delete.
            provider.trackInboxMessagesViewed(messages)
        }
    }

    private inner class MessageAdapter(messages: List<InboxMessage>) :
        ArrayAdapter<InboxMessage>(requireContext(), android.R.layout.simple_list_item_2, android.R.id.text1, messages) {

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = super.getView(position, convertView, parent)
            val message = getItem(position)!!
            view.findViewById<TextView>(android.R.id.text1).text = message.title
            // listOfNotNull drops a null body, leaving only the relative time; otherwise the body
            // sits above the time.
            view.findViewById<TextView>(android.R.id.text2).text = listOfNotNull(
                message.body,
                DateUtils.getRelativeTimeSpanString(message.date.time)
            ).joinToString("\n")
            return view
        }
    }
}
