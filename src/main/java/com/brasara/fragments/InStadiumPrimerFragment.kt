/*
 * Shows a portrait stadium primer screen and reports the user's choice through the activity-scoped
 * HolomojiVM: skip sets onStadiumPrimerFinished to true, cancel sets it to false.
 */
package com.brasara.fragments

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import com.brasara.HolomojiVM
import com.brasara.R
import com.brasara.databinding.FragmentInStadiumPrimerBinding
import com.brasara.utils.setSafeOnClickListener
import com.brasara.utils.viewBinding

class InStadiumPrimerFragment :
    PortraitFragment(R.layout.fragment_in_stadium_primer) {
    private val binding by viewBinding(FragmentInStadiumPrimerBinding::bind)
    /**
     * Shared with the host activity, so any observer of the same ViewModel instance there sees the
     * value set by either button.
     */
    private val holomojiVM: HolomojiVM by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.primerSkipBtn.setSafeOnClickListener {
            holomojiVM.onStadiumPrimerFinished.setValue(true)
        }

        binding.primerCancelBtn.setSafeOnClickListener {
            holomojiVM.onStadiumPrimerFinished.setValue(false)
        }
    }
}
