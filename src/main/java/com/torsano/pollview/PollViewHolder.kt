package com.torsano.pollview

import android.view.View
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import coil.load
import com.torsano.R
import com.torsano.poll.ImagePollBinding
import com.torsano.poll.PollAnswerBinding
import com.torsano.poll.ShortPollBinding
import com.torsano.poll.TextPollBinding
import com.torsano.polls.PollAnswer

/** A poll layout's views: its root and its four answer cards with the answer rows in them. */
internal open class PollViewHolder(
    val root: ConstraintLayout,
    val containers: List<CardView>,
    val answers: List<PollAnswerBinding>,
) {
    /** Shows [option] in its answer row. */
    open fun bindOption(answer: PollAnswerBinding, option: PollAnswer) {
        answer.storytellerPollAnswer.text = option.title
    }
}

/** A poll whose options are text. */
internal class TextPollViewHolder(binding: TextPollBinding) : PollViewHolder(
    binding.root,
    listOf(binding.storytellerPollAnswer1Container, binding.storytellerPollAnswer2Container,
        binding.storytellerPollAnswer3Container, binding.storytellerPollAnswer4Container),
    listOf(binding.storytellerPollAnswer1, binding.storytellerPollAnswer2,
        binding.storytellerPollAnswer3, binding.storytellerPollAnswer4),
)

/** A text poll in the short form (Poll.isShort). */
internal class ShortPollViewHolder(binding: ShortPollBinding) : PollViewHolder(
    binding.root,
    listOf(binding.storytellerPollAnswer1Container, binding.storytellerPollAnswer2Container,
        binding.storytellerPollAnswer3Container, binding.storytellerPollAnswer4Container),
    listOf(binding.storytellerPollAnswer1, binding.storytellerPollAnswer2,
        binding.storytellerPollAnswer3, binding.storytellerPollAnswer4),
)

/** A poll whose every option has an image, shown above its title. */
internal class ImagePollViewHolder(binding: ImagePollBinding) : PollViewHolder(
    binding.root,
    listOf(binding.storytellerPollAnswer1Container, binding.storytellerPollAnswer2Container,
        binding.storytellerPollAnswer3Container, binding.storytellerPollAnswer4Container),
    listOf(binding.storytellerPollAnswer1, binding.storytellerPollAnswer2,
        binding.storytellerPollAnswer3, binding.storytellerPollAnswer4),
) {
    override fun bindOption(answer: PollAnswerBinding, option: PollAnswer) {
        super.bindOption(answer, option)
        val image = answer.root.findViewById<ImageView>(R.id.storyteller_poll_option_image)
        image.visibility = View.VISIBLE
        image.load(option.imageUrl)
    }
}
