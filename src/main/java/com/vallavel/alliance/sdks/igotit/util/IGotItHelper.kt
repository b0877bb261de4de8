/*
 * Builds, but does not show, an alert dialog whose message comes from the payload's "message"
 * string. "View" copies every payload key into an intent for IGIMainActivity, starts it and
 * finishes the caller. "Cancel" only finishes the caller.
 */
package com.vallavel.alliance.sdks.igotit.util

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle

import quadatro.activities.IGIMainActivity

object IGotItHelper {
    fun getAlertPrompt(activity: Activity, payload: Bundle?): AlertDialog.Builder {
        return AlertDialog.Builder(activity)
            .setTitle("Alert!")
            .setMessage(payload?.getString("message") ?: "")
            .setPositiveButton(
                "View"
            ) { dialog, _ ->
                dialog.dismiss()
                val intent = Intent(activity, IGIMainActivity::class.java)
                // Only string values survive. Bundle.getString gives null for entries of any other
                // type, so those keys arrive as null extras.
                payload?.keySet()?.forEach { key ->
                    intent.putExtra(key, payload.getString(key))
                }
                activity.startActivity(intent)
                activity.finish()
            }.setNegativeButton("Cancel"
            ) { dialog, _ ->
                dialog.dismiss()
                activity.finish()
            }
    }
}
