/*
 * Shows a fallback screen when the app cannot start. It initializes the recovery providers and
 * lists their RecoveryItem entries in a RecyclerView with dividers. It then shows a non-cancelable
 * connection alert and offers a reload button that restarts at SplashActivity. The layout must be
 * set and the adapter created before loadItems runs.
 */
package com.vallavel.alliance.sys.recovery

import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.vallavel.alliance.core.R
import com.vallavel.alliance.ui.activities.splash.SplashActivity
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

/**
 * Activity launched when the entire application has failed to initialize.
 */
class RecoveryActivity : AppCompatActivity() {
    lateinit var mRecycler: RecyclerView
    lateinit var mAdapter: RecoveryBindingAdapter
    var mRecoveryButton: TextView? = null
    var mAlertPopup: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recovery)

        // loadItems reads RecoveryProvider.providerListing, so both initializers run before it.
        RecoveryProvider.init(this)
        RecoveryApp.initializeApp(this)

        mRecycler = findViewById(R.id.recovery_recycler)
        mRecycler.layoutManager = LinearLayoutManager(this)
        mRecycler.addItemDecoration(HorizontalDividerItemDecoration.Builder(this)
            .size(1)
            .color(android.R.color.black)
            .build())
        mAdapter = RecoveryBindingAdapter()
        mRecycler.adapter = mAdapter

        loadItems()
        loadButton()
        loadAlert()
    }

    private fun loadItems() {
        // Items appear in the map's values order, and an empty map shows an empty list.
        val list: List<RecoveryItem> = RecoveryProvider.providerListing.values.toList()
        mAdapter.submitList(list)
    }

    private fun loadButton() {
        mRecoveryButton = findViewById(R.id.recovery_reload_button)
        mRecoveryButton?.setOnClickListener {
            // Launch the primary app here...
            startActivity(Intent(this, SplashActivity::class.java))
            // Finishing removes this screen, so pressing back from the splash does not return
            // here.
            finish()
        }
    }

    private fun loadAlert() {
        // Because the dialog is not cancelable, only the OK button closes it, and that button also
        // clears the stored reference.
        mAlertPopup = AlertDialog.Builder(this)
            .setTitle("Unable To Connect")
            .setMessage("Sorry but the app is unable to connect right now. " +
                    "Please try the reload button below to re-connect.")
            .setCancelable(false)
            .setPositiveButton("OK") { di, i ->
                mAlertPopup?.dismiss()
                mAlertPopup = null
            }.show()
    }
}
