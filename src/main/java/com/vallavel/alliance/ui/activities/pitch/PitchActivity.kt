/*
 * Builds a configurable pitch screen. onCreate inflates the pitch layout and then calls the
 * subclass's loadComponent, which is expected to fill mComponent. onCreate never calls setupUI
 * itself. setupUI reads mComponent to set the background color, the background and foreground
 * images and the message, then calls setupButtons. setupButtons shows the close, skip, primary and
 * secondary controls from the component's configuration and wires each one to an open handler. The
 * default handlers either launch a configured deep link and finish, only finish, or only log, so a
 * subclass overrides just the handlers it needs to change.
 */
package com.vallavel.alliance.ui.activities.pitch

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.sys.providers.ColorProvider
import com.vallavel.alliance.sys.providers.ResourceProvider
import com.vallavel.alliance.sys.providers.RoutingProvider
import com.vallavel.alliance.sys.util.DesignUtils
import com.vallavel.alliance.ui.util.ButtonUtil
import com.squareup.picasso.Picasso

import timber.log.Timber

/**
 * Provides a structure for implementing pitch screens based on a Config
 */
abstract class PitchActivity : AppCompatActivity() {

    /**
     * Stays null until loadComponent sets it. Every read goes through a safe call, so setupUI and
     * setupButtons must run after it is assigned to show any configured values.
     */
    protected var mComponent: Component? = null

    abstract fun loadComponent()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set before loadComponent so that views can already be found during
        // loading.
        setContentView(R.layout.activity_pitch_screen)
        loadComponent()
    }

    open fun setupUI() {
        val backgroundLayout = findViewById<FrameLayout>(R.id.onboarding_background_layout)
        // Passes R.color.onboarding_bg_color as the default resource for the color lookup.
        backgroundLayout?.background = ColorDrawable(ColorProvider.getSafeComponentColor(this, mComponent, "background_color", R.color.onboarding_bg_color))

        val backgroundImage = findViewById<ImageView>(R.id.onboarding_background_image)
        backgroundImage?.let {
            // The drawable name is the lookup key plus a suffix, so a key of "welcome" asks for
            // "welcome_background". The image is replaced only when a drawable comes back,
            // otherwise the layout's own image stays.
            val backgroundDrawable = ResourceProvider.getDrawable("${mComponent?.lookupKey}_background")
            backgroundDrawable?.let {
                backgroundImage.setImageDrawable(backgroundDrawable)
            }
        }

        val foregroundImage = findViewById<ImageView>(R.id.onboarding_foreground_image)
        foregroundImage?.let {
            // Passes R.drawable.onboarding_foreground as the default identifier, and Picasso loads
            // whichever id results.
            val foregroundResId = ResourceProvider.getDrawableIdentifier("${mComponent?.lookupKey}_foreground", R.drawable.onboarding_foreground)
            Picasso.get()
                .load(foregroundResId)
                .into(foregroundImage)
        }

        val messageText = findViewById<TextView>(R.id.onboarding_description_text)
        messageText?.let { text ->
            text.text = mComponent?.getStringConfiguration("message")
            messageText.setTextColor(ColorProvider.getSafeComponentColor(this, mComponent, "message_text_color", R.color.onboarding_message_text))
        }

        setupButtons()
    }

    open fun setupButtons() {
        // A missing flag or a null component makes the comparison false, so the close button keeps
        // its layout visibility and gets no click handler.
        if (mComponent?.getBooleanConfiguration("show_close_button") == true) {
            findViewById<ImageView>(R.id.onboarding_close_image)?.let { closeButton ->
                closeButton.visibility = View.VISIBLE
                closeButton.setOnClickListener {
                    handleClosePress()
                }
            }
        }

        // With skip text present, that text becomes both the label and the content description.
        // With no text, or a null mComponent, the run branch hides the view with GONE.
        findViewById<TextView?>(R.id.onboarding_maybe_later)?.let { textView ->
            mComponent?.getStringConfigurationOrNull("skip_button_text")?.let { text ->
                textView.setOnClickListener {
                    handleSkipPress()
                }
                textView.text = text
                textView.contentDescription = text
                textView.isFocusable = true
                textView.setTextColor(ColorProvider.getSafeComponentColor(this, mComponent, "message_text_color", R.color.onboarding_message_text))
            } ?: run {
                textView.visibility = View.GONE
            }
        }

        findViewById<LinearLayout?>(R.id.onboarding_button_container)?.let { buttonContainer ->
            val primaryButton = ButtonUtil.createStyledOnboardingButton(this, mComponent, "primary_button")
            primaryButton.setOnClickListener {
                handlePrimaryButtonPress()
            }

            // One button gets a weight sum of 1. Two buttons get a sum of 2 and a 4dp margin each
            // on their facing sides, which leaves an 8dp gap between them.
            if (mComponent?.getStringConfigurationOrNull("secondary_button_text") == null) {
                buttonContainer.weightSum = 1f
                buttonContainer.addView(primaryButton)
            } else {
                buttonContainer.weightSum = 2f
                val secondaryButton = ButtonUtil.createStyledOnboardingButton(this, mComponent, "secondary_button")
                secondaryButton.setOnClickListener {
                    handleSecondaryButtonPress()
                }
                (primaryButton.layoutParams as? LinearLayout.LayoutParams)?.marginEnd = DesignUtils.dpToPx(4f, resources)
                (secondaryButton.layoutParams as? LinearLayout.LayoutParams)?.marginStart = DesignUtils.dpToPx(4f, resources)

                // The primary button is added first, so it sits at the start of the row.
                buttonContainer.addView(primaryButton)
                buttonContainer.addView(secondaryButton)
            }
        }
    }

    /**
     * Override this function if needed
     */
    open fun loadNextActivity() {
        // Nothing in this class calls this method.
        Timber.v("Override this function if needed")
    }

    /**
     * Handles the primary button being pressed
     */
    open fun handlePrimaryButtonPress() {
        // Launches the configured link and then finishes, so the pitch screen is removed once the
        // user leaves it.
        RoutingProvider.launchDeepLink(this, mComponent?.getStringConfigurationOrNull("primary_button_deep_link"))
        this.finish()
    }

    /**
     * Handles the secondary button being pressed
     */
    open fun handleSecondaryButtonPress() {
        RoutingProvider.launchDeepLink(this, mComponent?.getStringConfigurationOrNull("secondary_button_deep_link"))
        this.finish()
    }

    /**
     * Handles the skip button being pressed.
     * Only displayed if a skip button text exists
     */
    open fun handleSkipPress() {
        // By default the press only logs, and the screen stays open.
        Timber.v("Override this function if needed")
    }

    /**
     * Handles the close button being pressed
     * This button is only displayed when show_close_button is enabled
     */
    open fun handleClosePress() {
        // Closes the screen without launching any link.
        finish()
    }

}
