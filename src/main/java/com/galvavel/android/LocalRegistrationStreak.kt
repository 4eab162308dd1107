package com.galvavel.android

import android.content.Context

/**
 * The device's own cap on account registrations: at most [MAX_REGISTRATIONS] register requests
 * within 24 hours. [canRegister] is asked only once the form is valid, right before the request
 * is sent, and counts that request when it allows it.
 */
object LocalRegistrationStreak {
    const val MAX_REGISTRATIONS = 3
    private const val WINDOW_MILLIS = 24L * 60 * 60 * 1000

    fun canRegister(context: Context): Boolean {
        val prefs = context.getSharedPreferences("registration_streak", Context.MODE_PRIVATE)
        val now = System.currentTimeMillis()
        // Unparsable entries are dropped, and so are times in the future or 24 hours old or more,
        // so only the last day's requests count toward the cap.
        val recent = prefs.getString("attempts", "").orEmpty().split(',')
            .mapNotNull { it.toLongOrNull() }
            .filter { now - it in 0 until WINDOW_MILLIS }
        if (recent.size >= MAX_REGISTRATIONS) return false
        prefs.edit().putString("attempts", (recent + now).joinToString(",")).apply()
        return true
    }
}
