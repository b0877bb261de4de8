package com.torsano.ui.list

import android.graphics.Bitmap
import android.webkit.WebView
import com.torsano.domain.ads.entities.StorytellerAdRequestInfo
import com.torsano.domain.entities.Category
import com.torsano.domain.entities.UserActivity
import com.torsano.domain.entities.ads.StorytellerAd

/**
 * The app's hooks into the SDK, set through Storyteller.storytellerDelegate: user activity for the
 * app's analytics, ads the app supplies, links that lead back into the app, the in-app browser's web
 * view, and follow changes of categories.
 */
interface StorytellerDelegate {
    fun onUserActivityOccurred(type: UserActivity.EventType, data: UserActivity)

    fun getAd(adRequestInfo: StorytellerAdRequestInfo, onComplete: (ad: StorytellerAd) -> Unit, onError: () -> Unit)

    fun userNavigatedToApp(url: String)

    fun configureWebView(view: WebView, url: String?, favicon: Bitmap?)

    fun categoryFollowActionTaken(category: Category, isFollowing: Boolean)
}
