/*
 * Analytics event names, each mapped to the string sent to the backend; FlurryAnalyticsManager
 * logs value as the event name and uses it to end timed events.
 */
package co.ix.vzmve.analytics

enum class AnalyticsEventName(val value: String) {
    ERROR("Error"),
    TAP_ON_CAMERA("Camera_Angle_Click"),
    SELECT_REPLAY("Replay_Selected"),
    VIEW_HORIZONTAL("Horizontal_View"),
    JOIN_VIDEO_STREAMING("Join_Video_Streaming"),
    PLAY_VIDEO("Play_Video"),
    INSIDER_VIEW("Insider_View"),
    WIN_PROBABILITY("Win_Probablity"),
    TOP_PLAYS("Top_Plays"),
    SINGLE_TOP_PLAY("Single_Top_Play"),
    SELFIE_CAM("Selfie_Cam"),
    HORIZONTAL_VIEW_SWIPE("Horizontal_View_Swipe"),
    SHOW_CTA("Show_CTA"),
}
