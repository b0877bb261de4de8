/*
 * Shows one configurable text message. onCreateView inflates the layout and keeps the message
 * TextView, onViewCreated starts the inherited component setup, and handleConfigurationsChanged
 * copies the "message" text and an optional "message_text_color" color from the component
 * configurations onto that view.
 */
package com.vallavel.alliance.components.genericmessage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.models.configuration.Configuration
import com.vallavel.alliance.ui.fragments.base.SimpleComponentFragment

class GenericMessageFragment : SimpleComponentFragment() {

    /**
     * Assigned in onCreateView, so handleConfigurationsChanged may only write to it after the view
     * exists, or Kotlin throws an uninitialized-property error.
     */
    lateinit var mGenericMessageTextView: TextView

    companion object {
        /**
         * Returns a new instance of this fragment with the given arguments.
         */
        @JvmStatic
        fun create(args: Bundle): GenericMessageFragment {
            return GenericMessageFragment().apply {
                this.arguments = args
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mRootViewGroup = inflater.inflate(
            R.layout.fragment_generic_message,
            container,
            false
        )
        mGenericMessageTextView = mRootViewGroup.findViewById(R.id.genericMessageTextView)
        return mRootViewGroup
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initComponent()
    }

    override fun handleConfigurationsChanged() {
        // With null configurations nothing changes, and a missing "message" entry or null value
        // leaves the text as inflated.
        mConfigurations?.also { config ->
            config["message"]?.value?.also { message ->
                mGenericMessageTextView.text = message
            }

            config["message_text_color"]?.also { color ->
                if (color.isColor()) {
                    mGenericMessageTextView.setTextColor(color.colorValue)
                }
            }
        }
    }
}
