package com.torsano.pager

/** Whether the clip page is shown inside the embedded clips switcher; an absent flag reads as false. */
internal class SwitcherModeReader(private val fragment: ClipDetailFragment) : () -> Boolean {
    override fun invoke(): Boolean = fragment.requireArguments().getBoolean("ARG_IS_INSIDE_SWITCHER", false)
}
