/*
 * Exercises CoreModule.mainStore directly. The thunks loginWithTicketing, updatePushId and
 * logoutFromTicketing both reduce state and mirror the user into UserProvider; analytics actions
 * replace trackingState; and rekotlin subscriptions are narrowed to a single slice. The tests read
 * store.state right after dispatch, so they rely on the reduction having finished before dispatch
 * returns. assertSame is how they check that an action left a slice as the very same object.
 */
package com.vallavel.alliance.sys

import com.vallavel.alliance.sys.bootstrap.AllianceApp
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.redux.actions.ItemClickedAnalyticsAction
import com.vallavel.alliance.sys.redux.actions.MarketingCardClickAnalyticsAction
import com.vallavel.alliance.sys.redux.actions.PushIdUpdated
import com.vallavel.alliance.sys.redux.actions.UserViewedComponent
import com.vallavel.alliance.sys.redux.state.TrackingEventType
import com.vallavel.alliance.sys.redux.state.loginWithTicketing
import com.vallavel.alliance.sys.redux.state.logoutFromTicketing
import com.vallavel.alliance.sys.redux.state.updatePushId
import com.vallavel.alliance.sys.user.UserProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.rekotlin.BlockSubscriber
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The app's store: its reducers on the app's actions, its thunks and its subscriptions. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AllianceApp::class)
class ReducersTest {
    /**
     * A getter, so every access reads CoreModule.mainStore at that moment rather than a reference
     * captured when the test instance was built.
     */
    private val store get() = CoreModule.mainStore

    @Test
    fun thunksPersistTheUserAndReducersFollow() {
        store.dispatch(loginWithTicketing("t-1", "Ana", "Reyes", "ana@example.org", "menu"))
        assertTrue(store.state.authState!!.loggedIn)
        assertEquals(TrackingEventType.login, store.state.trackingState?.event)
        // The last argument of loginWithTicketing ends up as trackingState.cameFrom.
        assertEquals("menu", store.state.trackingState?.cameFrom)
        assertTrue(UserProvider.isLoggedIn)
        assertEquals("t-1", UserProvider.ticketingId)
        // fullName joins the first and last names with a space: "Ana" and "Reyes" give "Ana
        // Reyes".
        assertEquals("Ana Reyes", UserProvider.fullName.value)

        store.dispatch(updatePushId("push-1"))
        assertEquals("push-1", store.state.userState?.pushId)
        val unchanged = store.state.userState
        store.dispatch(updatePushId("push-1"))
        // assertSame compares references, so this passes only if the repeated id left the same
        // userState object in place; an equal copy would fail.
        assertSame("an unchanged push id dispatches nothing", unchanged, store.state.userState)

        store.dispatch(logoutFromTicketing())
        assertFalse(store.state.authState!!.loggedIn)
        // Logging out clears the mirrored ticketingId in UserProvider as well as setting authState
        // to logged out.
        assertNull(UserProvider.ticketingId)
    }

    @Test
    fun trackingEventsAreFreshAndOtherSlicesKeepTheirState() {
        // The arguments are positional: the sixth, "season", becomes marketingCardCode, and the
        // eighth, 2, becomes marketingCardOrder.
        store.dispatch(MarketingCardClickAnalyticsAction("card-1", "Tickets", "Group", "group-1", "tickets", "season", 1, 2, "wide"))
        val tracking = store.state.trackingState!!
        assertEquals(TrackingEventType.marketing_card_click, tracking.event)
        assertEquals("season", tracking.marketingCardCode)
        assertEquals(2, tracking.marketingCardOrder)

        // A click event replaces the whole tracking state, which is why the next assertions find
        // no marketingCardCode from the card click before it.
        store.dispatch(ItemClickedAnalyticsAction("share"))
        assertEquals(TrackingEventType.click, store.state.trackingState?.event)
        assertNull("a new event carries no fields of the last", store.state.trackingState?.marketingCardCode)

        val tracked = store.state.trackingState
        store.dispatch(UserViewedComponent(null))
        // UserViewedComponent with null leaves trackingState as the same object rather than
        // replacing it with an empty event.
        assertSame(tracked, store.state.trackingState)
    }

    @Test
    fun subscribersGetEachChangeOfTheirSliceOnce() {
        val received = mutableListOf<String?>()
        // Records the pushId of each userState the store hands over; select in the next line
        // limits notifications to the userState slice.
        val subscriber = BlockSubscriber<com.vallavel.alliance.sys.redux.state.UserState?> { received.add(it?.pushId) }
        store.subscribe(subscriber) { it.select { state -> state.userState } }
        // Any delivery made at subscribe time is left out by remembering the list size here and
        // comparing only what arrives afterwards.
        val initial = received.size
        store.dispatch(PushIdUpdated("p-2"))
        store.dispatch(UserViewedComponent(null))
        store.unsubscribe(subscriber)
        store.dispatch(PushIdUpdated("p-3"))
        // Traced step by step: "p-2" changes the slice and is delivered, UserViewedComponent
        // leaves userState unchanged and delivers nothing, and "p-3" comes after unsubscribe, so
        // only "p-2" is recorded.
        assertEquals(listOf("p-2"), received.drop(initial))
    }
}
