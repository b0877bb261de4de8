/*
 * Drives ClipPagerActivity end to end after initializedSdk. Storyteller.openCollection records an
 * intent on the host, and the tests build the pager activity from that intent. Each test waits for
 * the StorytellerClipsFragment to expose its ClipPagerFragment, then for the ClipDetailFragment of
 * the clip in view. The tests cover the starting clip and paging, recreation, likes and shares,
 * the action button and category link, and dismissing the unfollow dialog. await and awaitUntil
 * poll, because content arrives asynchronously.
 */
package com.torsano.ui.pager

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.activity.ComponentDialog
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.torsano.Storyteller
import androidx.core.content.IntentCompat
import androidx.lifecycle.ViewModelProvider
import com.torsano.clips2.ClipsCacheHolder
import com.torsano.pager.ClipDetailFragment
import com.torsano.pager.ClipFollowViewModel
import com.torsano.pager.ClipLikeViewModel
import com.torsano.pager.ClipPagerFragment
import com.torsano.ui.pager.clips.categorydetails.ClipCategoryDetailsActivity
import com.vallavel.alliance.launcher.ScreenRunner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import com.torsano.initializedSdk
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testsupport.await
import testsupport.awaitUntil
import testsupport.background

@RunWith(RobolectricTestRunner::class)
class ClipPagerTest {
    /**
     * A fresh SDK and server per test instance, closed in tearDown.
     */
    private val servers = initializedSdk()
    private val host = Robolectric.buildActivity(Activity::class.java).setup().get()

    @After
    fun tearDown() {
        // The app is sent to the background before the servers close.
        background()
        servers.close()
    }

    /**
     * openCollection only records a start on the host; the activity is then built from that
     * intent.
     */
    private fun openPager(clipId: String): ClipPagerActivity {
        Storyteller.openCollection(host, Storyteller.StorytellerClipCollectionConfiguration("highlights", clipId = clipId))
        val intent: Intent = await { shadowOf(host).nextStartedActivity }!!
        assertEquals(ClipPagerActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(ClipPagerActivity::class.java, intent).setup().get()
    }

    private fun pagerOn(clipId: String): ClipPagerFragment {
        val activity = openPager(clipId)
        // Waits until the clips fragment exists and has created its pager fragment.
        return await { activity.supportFragmentManager.fragments.firstNotNullOfOrNull { (it as? StorytellerClipsFragment)?.clipPagerFragment } }!!
    }

    @Test
    fun collectionOpensOnTheRequestedClipAndPagesOn() {
        val pager = pagerOn("c3")
        assertTrue(awaitUntil { pager.viewModel.clip.value.id == "c3" })
        // The highlights feed holds c1 then c3, so c3 sits at position 1.
        assertEquals(1, pager.pager.currentItem)
        // Jumping to position 0 without smooth scrolling must switch the view model's clip to c1.
        pager.pager.setCurrentItem(0, false)
        assertTrue(awaitUntil { pager.viewModel.clip.value.id == "c1" })
    }

    @Test
    fun aRecreatedPlayerKeepsOneClipsFragment() {
        Storyteller.openCollection(host, Storyteller.StorytellerClipCollectionConfiguration("highlights", clipId = "c1"))
        val player = Robolectric.buildActivity(ClipPagerActivity::class.java, await { shadowOf(host).nextStartedActivity }!!).setup()
        // As after a rotation: the fragment manager restores the clips fragment.
        player.recreate()
        // Exactly one clips fragment after recreate, so the activity does not add a second one
        // over the restored fragment.
        assertEquals(1, player.get().supportFragmentManager.fragments.count { it is StorytellerClipsFragment })
    }

    @Test
    fun likeTogglesTheLikeAndShareOpensTheChooserAndIsRecorded() {
        val pager = pagerOn("c1")
        // Waits until the pager has created the detail fragment for c1.
        val page = await { pager.childFragmentManager.fragments.firstOrNull { it is ClipDetailFragment && it.clip.id == "c1" } as ClipDetailFragment? }!!
        // clipCountLazy supplies the factory for the like view model scoped to this page.
        val like = ViewModelProvider(page, page.clipCountLazy)[ClipLikeViewModel::class.java]
        // c1 starts unliked with 4 likes; each toggle moves the count by one, 4 to 5 and back.
        assertEquals(false to 4, like.isLiked.value to like.likeCount.value)
        like.toggleLike()
        assertTrue(awaitUntil { like.isLiked.value && like.likeCount.value == 5 })
        like.toggleLike()
        assertTrue(awaitUntil { !like.isLiked.value && like.likeCount.value == 4 })

        // The share chooser is started through the application context, so the check below uses
        // the application's shadow, not the host's.
        page.clipViewModel.shareContent(false)
        val chooser = await { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The wrapped share intent's subject is the clip title.
        assertEquals("Goal", IntentCompat.getParcelableExtra(chooser, Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_SUBJECT))
        // The share is recorded in the cache's sharedClipIds.
        assertTrue(awaitUntil { "c1" in (page.clipViewModel.playerDelegate.value as ClipsCacheHolder).source.dao.sharedClipIds.value })
    }

    @Test
    fun clipPageShowsItsTitleAndCategoriesAndItsActionButtonOpensTheLink() {
        val pager = pagerOn("c1")
        // isResumed is also required here, so the fragment's views are live before they are read.
        val page = await { pager.childFragmentManager.fragments.firstOrNull { it is ClipDetailFragment && it.clip.id == "c1" && it.isResumed } as ClipDetailFragment? }!!
        // The compose view's first child gives access to the semantics tree and the rendered
        // texts.
        val root = page.binding.composeView.getChildAt(0) as ViewRootForTest
        assertTrue(awaitUntil { ScreenRunner.visibleTexts(root.view).containsAll(listOf("Goal", "Team")) })
        val button = page.binding.storytellerClipFragmentActionBtn
        // The action button is visible and labelled from the clip's data.
        assertEquals(View.VISIBLE to "Get the shirt", button.visibility to button.text.toString())
        button.performClick()
        val link = await { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }!!
        assertEquals(Intent.ACTION_VIEW to "https://shop.example/goal-shirt", link.action to link.dataString)
        // Its followable category opens the category's details.
        root.semanticsOwner.getAllSemanticsNodes(true).first {
            // Picks the first clickable semantics node whose text includes "Team".
            it.config.contains(SemanticsActions.OnClick) && it.config.getOrNull(SemanticsProperties.Text).orEmpty().any { t -> t.text == "Team" }
        }.config[SemanticsActions.OnClick].action!!.invoke()
        val details = await { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }!!
        // `component` is read with `?.` here, so a chooser or implicit intent would fail the
        // equality rather than throw.
        assertEquals(ClipCategoryDetailsActivity::class.java.name, details.component?.className)
    }

    @Test
    fun dismissingTheUnfollowDialogKeepsTheCategoryFollowed() {
        val pager = pagerOn("c1")
        val page = await { pager.childFragmentManager.fragments.firstOrNull { it is ClipDetailFragment && it.clip.id == "c1" && it.isResumed } as ClipDetailFragment? }!!
        // clipOverlayLazy supplies the factory for the follow view model.
        val follow = ViewModelProvider(page, page.clipOverlayLazy)[ClipFollowViewModel::class.java]
        follow.toggleFollow()
        // After the first toggle the category is followed, so the second toggle opens the unfollow
        // dialog instead of unfollowing at once.
        follow.toggleFollow()
        val dialog = await { ShadowDialog.getLatestDialog() as ComponentDialog? }!!
        // Back press dismisses the dialog without confirming.
        dialog.onBackPressedDispatcher.onBackPressed()
        // Dismissal clears the selected category, while following stays on.
        assertTrue(awaitUntil { follow.selectedCategoryState.value == null })
        assertTrue(follow.isFollowingFlow.value)
    }
}
