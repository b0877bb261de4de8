package com.torsano.stories

import java.util.concurrent.ConcurrentHashMap

/**
 * The poll votes of this process, handed to the polls' views (EngagementFragment's poll view params):
 * the option the user chose in each poll, by poll id. A poll's counts are its options' vote counts
 * with this vote added (viewmodel.IndexCountCollector).
 */
class InMemoryVoteService {
    private val votes = ConcurrentHashMap<String, Int>()

    /** Stores [optionIndex] as the user's vote in the poll [pollId]; a poll keeps its first vote. */
    fun vote(pollId: String, optionIndex: Int) {
        votes.putIfAbsent(pollId, optionIndex)
    }

    /** The index of the option voted in the poll [pollId], null if none was. */
    fun votedIndex(pollId: String): Int? = votes[pollId]
}
