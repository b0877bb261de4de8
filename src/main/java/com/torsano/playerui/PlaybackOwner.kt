package com.torsano.playerui

/** A screen that can hold the shared player; the player is bound to one owner at a time. */
interface PlaybackOwner
