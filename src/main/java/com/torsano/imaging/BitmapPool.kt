package com.torsano.imaging

/**
 * The bitmaps the image pipeline reuses.
 */
class BitmapPool
