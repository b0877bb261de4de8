package com.torsano.stories

/**
 * The poll votes of this process, handed to the polls' views (EngagementFragment's poll view params).
 */
class InMemoryVoteService
