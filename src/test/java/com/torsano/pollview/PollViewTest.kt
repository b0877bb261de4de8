package com.torsano.pollview

import android.view.LayoutInflater
import android.view.View
import com.torsano.poll.ImagePollBinding
import com.torsano.poll.TextPollBinding
import com.torsano.polls.PollAnswer
import com.torsano.stories.InMemoryVoteService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PollViewTest {
    private val inflater = LayoutInflater.from(RuntimeEnvironment.getApplication())

    @Test
    fun pollLayoutsShowEachOptionInItsCard() {
        val text = TextPollViewHolder(TextPollBinding.inflate(inflater))
        text.bindOption(text.answers[1], PollAnswer("a2", 1, "Them", null))
        assertEquals(4, text.containers.size)
        assertEquals("Them", text.answers[1].storytellerPollAnswer.text.toString())

        val image = ImagePollViewHolder(ImagePollBinding.inflate(inflater))
        image.bindOption(image.answers[0], PollAnswer("a1", 3, "Us", "https://example.invalid/us.png"))
        assertEquals("Us", image.answers[0].storytellerPollAnswer.text.toString())
        assertEquals(View.GONE, image.answers[0].storytellerPollAnswerPercent.visibility)
    }

    @Test
    fun aPollKeepsTheFirstVoteOfThisProcess() {
        val votes = InMemoryVoteService()
        votes.vote("poll1", 1)
        votes.vote("poll1", 0)
        assertEquals(1, votes.votedIndex("poll1"))
        assertNull(votes.votedIndex("poll2"))
    }
}
