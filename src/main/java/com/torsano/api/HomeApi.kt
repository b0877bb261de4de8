package com.torsano.api

/**
 * The home screen calls of the Storyteller API (HomeRepository reads them).
 */
interface HomeApi
