package com.torsano.pager

/**
 * What the clip page hands the clip like view model's factory (ClipLikeViewModelFactory); the view
 * model reads the user's clip likes from the graph's status repository itself, so it holds nothing.
 */
class ClipLikeViewModelComponent
