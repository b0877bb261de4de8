package com.torsano.playerui

/** The shared player as the graph hands it out (StorytellerComponent.playerPoolProvider). */
interface PlayerPool
