/*
 * Four moment kinds, written as lowercase names by MomentTypeSerializer.
 */
package com.brasara.model

enum class MomentType {
    BIG_PLAY , TOP_PLAYER, WIN_PROBABILITY, MORE_MOMENTS;
}
