package com.torsano.viewmodel

/** An initializer with nothing to compute (the banner ad fragment's init builds a lazy over it and keeps none). */
internal object StaticLazyInitializer : () -> Unit {
    override fun invoke() = Unit
}
