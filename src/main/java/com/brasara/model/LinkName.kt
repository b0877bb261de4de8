/*
 * Pairs each link name constant with a distinct label string in value, covering game moments,
 * selfie cam, put in my space, dialog buttons and share targets.
 */
package com.brasara.model

enum class LinkName(val value: String) {
    GAME_MOMENT_ID("Game Moments - Big Play"),
    TOP_PLAYER("Game Moments - Top Player"),
    WIN_PROBABILITY("Game Moments - Win Probability"),
    GAME_MOMENT_SELFIE_CAM_ID("Game Moments - Selfie Cam"),
    SELFIE_CAM("Selfie Cam"),
    PUT_IN_MY_SPACE_ID("Put in my space - Big Play"),
    //stand alone experience
    PUT_IN_MY_SPACE_STANDALONE("Put in my space - Selfie Cam"),
    ALLOW("Allow"),
    /**
     * Labels do not follow constant names, so anything matching labels must use value.
     */
    DENY("Don't Allow"),
    DONE("Done"),
    CLOSE("Close"),
    SHARE_BIG_PLAY("Verizon 5G - Big Play"),
    SHARE_TOP_PLAYER("Verizon 5G - Top Player"),
    SHARE_WIN_PROBABILITY("Verizon 5G - Win Probability"),
    SHARE_SELFIE_CAM("Verizon 5G - Selfie Cam")

}
