package com.torsano.di

/** The SDK's graph, as the story page fragments reach it from their host. */
fun componentForHost(): Any = ComponentHolder.get()
