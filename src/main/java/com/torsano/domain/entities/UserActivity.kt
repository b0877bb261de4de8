/*
 * UserActivity is a serializable record of a single user interaction with stories, pages, clips,
 * ads, quizzes, search or categories. Only the event type is required, and every other field
 * defaults to null, so one shape can carry any kind of event. The event type is written under the
 * key "activityItemType" using each constant's SerialName. The id, adView and player fields are
 * Transient, so they are never encoded or decoded. EventType's companion invoke turns a raw string
 * back into a constant and falls back to UNKNOWN when nothing matches.
 */
package com.torsano.domain.entities

import android.view.View
import com.torsano.mapping.ActivityMapping
import kotlin.random.Random
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * type is the only constructor parameter without a default, so decoding input that lacks
 * "activityItemType" fails. Any other missing key simply becomes null, or false for
 * excludeFromAnalytics. Transient properties must have defaults, which is why id, adView and
 * player all declare one. Because id is a constructor property, data-class equals and hashCode
 * include it. Two separately built events with identical fields therefore compare unequal, since
 * each draws its own Random.nextLong. A copy() keeps the original id unless id is passed
 * explicitly. Decoding also draws a fresh id for every event, so ids do not survive a round trip.
 */
@Serializable
data class UserActivity(
    // generated locally, not serialized
    @Transient
    internal val id: Long = Random.nextLong(),
    @SerialName("activityItemType")
    internal val type: EventType,
    internal val externalId: String? = null,
    @Transient
    val adView: View? = null,
    val storyId: String? = null,
    val storyIndex: Int? = null,
    val storyTitle: String? = null,
    val storyDisplayTitle: String? = null,
    val storyReadStatus: String? = null,
    val storyPageCount: Int? = null,
    val clipId: String? = null,
    val clipTitle: String? = null,
    val clipIndex: Int? = null,
    val clipActionType: String? = null,
    val clipHasAction: Boolean? = null,
    val clipActionUrl: String? = null,
    val clipActionText: String? = null,
    val clipsViewed: Int? = null,
    val loopsViewed: Int? = null,
    val clipFeedType: String? = null,
    val collectionClipCount: Int? = null,
    val pageId: String? = null,
    val pageType: String? = null,
    val pageIndex: Int? = null,
    val pageTitle: String? = null,
    val pageActionType: String? = null,
    val pageHasAction: Boolean? = null,
    val pageActionText: String? = null,
    val pageActionUrl: String? = null,
    val pagesViewedCount: Int? = null,
    val contentLength: Long? = null,
    val itemTitle: String? = null,
    val actionText: String? = null,
    val containerTitle: String? = null,
    val searchFrom: String? = null,
    val searchTerm: String? = null,
    val searchSort: String? = null,
    val searchFilter: String? = null,
    val initialInput: String? = null,
    val isSuggestion: Boolean? = null,
    val storyPlaybackMode: String? = null,
    val openedReason: String? = null,
    val dismissedReason: String? = null,
    val isInitialBuffering: Boolean? = null,
    val timeSinceBufferingBegan: Long? = null,
    val durationViewed: Float? = null,
    val isLive: Boolean? = null,
    val adId: String? = null,
    val advertiserName: String? = null,
    val adType: String? = null,
    val adFormat: String? = null,
    val adResponseIdentifier: String? = null,
    val adPlacement: String? = null,
    val pollAnswerId: String? = null,
    val triviaQuizAnswerId: String? = null,
    val triviaQuizId: String? = null,
    val triviaQuizQuestionId: String? = null,
    val triviaQuizTitle: String? = null,
    val triviaQuizScore: Int? = null,
    val shareMethod: String? = null,
    val categories: List<String>? = null,
    val collection: String? = null,
    val currentCategory: Category? = null,
    val categoryId: String? = null,
    val categoryName: String? = null,
    val categoryType: String? = null,
    val location: String? = null,
    val categoryDetails : List<Category>? = null,

    // when true, the activity is excluded from analytics
    internal val excludeFromAnalytics: Boolean = false,

    @Transient
    val player: Any? = null,
    val metadata: Map<String, String>? = null,
    // the ad's id and metadata in the advertiser's own system (StandardAdMetaData.externalInfo / externalMetadata)
    val adExternalId: String? = null,
    val adExternalMetadata: Map<String, String>? = null,
    // the clip session the event belongs to (ClipViewTracker.sessionId)
    val userJourneyId: String? = null,
    // a clip share's: whether the user liked the clip, whether the clip is premium content
    val liked: Boolean? = null,
    val premium: Boolean? = null,
) : ActivityMapping {
    // Each constant's serializedValue repeats its SerialName. kotlinx serialization uses the
    // annotation, while invoke matches on serializedValue, so a new or renamed constant must
    // change both strings identically. If they differ, an encoded value would not parse back
    // through invoke. Constant names do not always match wire values: VIDEO_READY is "readyToPlay"
    // and FOLLOW_BUTTON_TAPPED is "followCategory".
    @Serializable
    enum class EventType(val serializedValue: String) {
        /**
         * UNKNOWN is the value invoke returns for any string that matches no serializedValue, so
         * callers get a constant instead of an exception.
         */
        @SerialName("") UNKNOWN(""),
        /**
         * UNSUPPORTED is separate from UNKNOWN: invoke yields it only for the exact string
         * "unsupported", never as a fallback.
         */
        @SerialName("unsupported") UNSUPPORTED("unsupported"),
        @SerialName("openedStory") OPENED_STORY("openedStory"),
        @SerialName("dismissedStory") DISMISSED_STORY("dismissedStory"),
        @SerialName("skippedStory") SKIPPED_STORY("skippedStory"),
        @SerialName("skippedPage") SKIPPED_PAGE("skippedPage"),
        @SerialName("completedPage") COMPLETED_PAGE("completedPage"),
        @SerialName("completedStory") COMPLETED_STORY("completedStory"),
        @SerialName("openedPage") OPENED_PAGE("openedPage"),
        @SerialName("shareSuccess") SHARE_SUCCESS("shareSuccess"),
        @SerialName("previousPage") PREVIOUS_PAGE("previousPage"),
        @SerialName("previousStory") PREVIOUS_STORY("previousStory"),
        /**
         * The video events use media-player wording on the wire. For example, VIDEO_STARTED is
         * sent as "mediaStarted" and VIDEO_BUFFERING as "bufferingStarted".
         */
        @SerialName("readyToPlay") VIDEO_READY("readyToPlay"),
        @SerialName("mediaStarted") VIDEO_STARTED("mediaStarted"),
        @SerialName("bufferingStarted") VIDEO_BUFFERING("bufferingStarted"),
        @SerialName("bufferingEnded") VIDEO_BUFFERING_END("bufferingEnded"),
        @SerialName("onCurrentVideoPlayerChanged") VIDEO_CURRENT_PLAYER_CHANGED("onCurrentVideoPlayerChanged"),
        @SerialName("openedAd") OPENED_AD("openedAd"),
        @SerialName("dismissedAd") DISMISSED_AD("dismissedAd"),
        @SerialName("skippedAd") SKIPPED_AD("skippedAd"),
        @SerialName("adActionButtonTapped") AD_ACTION_BUTTON_TAPPED("adActionButtonTapped"),
        @SerialName("pausedAdPage") PAUSED_AD_PAGE("pausedAdPage"),
        @SerialName("resumedAdPage") RESUMED_AD_PAGE("resumedAdPage"),
        /**
         * The four ad-page progress events map to quartile names on the wire. For example,
         * AD_PAGE_FIRST_QUARTER is sent as "viewedAdPageFirstQuartile", and AD_PAGE_MID as
         * "viewedAdPageMidpoint".
         */
        @SerialName("viewedAdPageFirstQuartile") AD_PAGE_FIRST_QUARTER("viewedAdPageFirstQuartile"),
        @SerialName("viewedAdPageMidpoint") AD_PAGE_MID("viewedAdPageMidpoint"),
        @SerialName("viewedAdPageThirdQuartile") AD_PAGE_THIRD("viewedAdPageThirdQuartile"),
        @SerialName("viewedAdPageComplete") AD_PAGE_COMPLETE("viewedAdPageComplete"),
        @SerialName("finishedAd") FINISHED_AD("finishedAd"),
        @SerialName("votedPoll") VOTED_POLL("votedPoll"),
        @SerialName("triviaQuizQuestionAnswered") QUIZ_QUESTION_ANSWER("triviaQuizQuestionAnswered"),
        @SerialName("triviaQuizCompleted") QUIZ_COMPLETED("triviaQuizCompleted"),
        @SerialName("openedClip") OPENED_CLIP("openedClip"),
        @SerialName("pausedClip") PAUSED_CLIP("pausedClip"),
        @SerialName("resumedClip") RESUMED_CLIP("resumedClip"),
        @SerialName("completedLoop") COMPLETED_LOOP("completedLoop"),
        @SerialName("nextClip") NEXT_CLIP("nextClip"),
        @SerialName("openedCategory") OPENED_CATEGORY("openedCategory"),
        @SerialName("dismissedCategory") DISMISSED_CATEGORY("dismissedCategory"),
        @SerialName("previousClip") PREVIOUS_CLIP("previousClip"),
        @SerialName("shareButtonTapped") SHARE_BUTTON_TAPPED("shareButtonTapped"),
        @SerialName("dismissedClip") DISMISSED_CLIP("dismissedClip"),
        @SerialName("finishedClip") FINISHED_CLIP("finishedClip"),
        @SerialName("actionButtonTapped") ACTION_BUTTON_TAPPED("actionButtonTapped"),
        @SerialName("likedClip") LIKED_CLIP("likedClip"),
        @SerialName("unlikedClip") UNLIKED_CLIP("unlikedClip"),
        @SerialName("openedSearch") OPENED_SEARCH("openedSearch"),
        @SerialName("dismissedSearch") DISMISSED_SEARCH("dismissedSearch"),
        @SerialName("performedSearch") PERFORMED_SEARCH("performedSearch"),
        @SerialName("openedFilters") OPENED_FILTERS("openedFilters"),
        @SerialName("dismissedFilters") DISMISSED_FILTERS("dismissedFilters"),
        @SerialName("usedSuggestion") USED_SUGGESTION("usedSuggestion"),
        @SerialName("followableCategoryTapped") FOLLOWABLE_CATEGORY_TAPPED("followableCategoryTapped"),
        /**
         * The follow and unfollow events use category wording on the wire, not button wording, so
         * search logs for "followCategory" rather than the constant name.
         */
        @SerialName("followCategory") FOLLOW_BUTTON_TAPPED("followCategory"),
        @SerialName("unfollowCategory") UNFOLLOW_BUTTON_TAPPED("unfollowCategory");

        companion object {
            /**
             * The operator form allows EventType("openedClip") to return OPENED_CLIP. The match is
             * exact and case-sensitive, so "OpenedClip" returns UNKNOWN. Unlike valueOf, it
             * matches wire strings rather than constant names and never throws.
             */
            operator fun invoke(findValue: String): EventType {
                // values() is scanned in declaration order on every call. Since no two constants
                // share a serializedValue, at most one can match.
                return EventType.values().firstOrNull { it.serializedValue == findValue } ?: UNKNOWN
            }
        }

    }

    // An empty companion gives code elsewhere a place to declare extensions such as
    // UserActivity.Companion.something. The serialization plugin attaches serializer() to this
    // companion.
    companion object
}
