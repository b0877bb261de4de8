package com.torsano.preload

/** Loads video ahead of playback; the shared player reads its media through it. */
interface VideoPreloadService
