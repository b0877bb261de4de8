package com.torsano.api

/**
 * The Storyteller API service that carries the API key; the story API is served through it.
 */
interface AuthorizedApiService : StoryApi
