package com.torsano.api

/**
 * The Storyteller API service that carries the API key; the story and engagement APIs are served through it.
 */
interface AuthorizedApiService : StoryApi, EngagementApi
