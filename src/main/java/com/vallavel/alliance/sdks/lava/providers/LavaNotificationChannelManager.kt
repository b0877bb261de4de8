/*
 * Lava-specific notification channel manager that inherits all behaviour from
 * AdeptNotificationChannelManager and adds nothing of its own.
 */
package com.vallavel.alliance.sdks.lava.providers

import android.content.Context

import com.vallavel.alliance.sys.providers.AdeptNotificationChannelManager

class LavaNotificationChannelManager(context: Context) : AdeptNotificationChannelManager(context)
