package com.vallavel.alliance.sys.recovery

import android.content.Context
import com.vallavel.alliance.sdks.ticketmaster.recovery.TicketmasterRecoveryProvider

/**
 * The start of recovery mode: registers the SDKs that offer a recovery entry with RecoveryProvider.
 * Each such SDK adds its recovery init here.
 */
object RecoveryApp {

    private val recoveryInitializers: List<(Context) -> Unit> = listOf(
        { TicketmasterRecoveryProvider.init(it) },
    )

    @JvmStatic
    fun initializeApp(context: Context) {
        recoveryInitializers.forEach { initializer -> initializer(context) }
    }
}
