package com.vallavel.alliance.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * An empty pane, for single-pane activities whose content is shown by something else (e.g. an
 * SDK's own screen over them).
 */
class AlliancePlaceholderFragment : AllianceFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mRootViewGroup = FrameLayout(inflater.context)
        return mRootViewGroup
    }
}
