/*
 * Inflates the inbox layout and gives its Rover notification list view the hosting activity. It
 * also attaches the "rover_inbox" component from the app store release to the fragment.
 */
package com.vallavel.alliance.sdks.rover.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.sdks.rover.R
import com.vallavel.alliance.ui.fragments.AllianceFragment
import io.rover.campaigns.notifications.ui.NotificationCenterListView

/**
 * Displays the Notification Center contents.
 */
class NotificationCenterFragment: AllianceFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The component lookup happens in onCreate, so it is set before any view is built.
        mComponent = AppPersonaProvider.appStoreRelease.component("rover_inbox")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it.
        mRootViewGroup = inflater.inflate(R.layout.fragment_notification_center, container, false)
        // The activity is assigned only when the view is a NotificationCenterListView. It becomes
        // null if the host is not an AppCompatActivity.
        mRootViewGroup?.findViewById<View>(R.id.notificationCenter)?.let {
            (it as? NotificationCenterListView)?.activity = lifecycleActivity as? AppCompatActivity
        }

        return mRootViewGroup
    }

    companion object {
        /**
         * Factory used by NotificationCenterActivity.
         */
        fun create(): NotificationCenterFragment {
            return NotificationCenterFragment()
        }
    }
}
