/*
 * Receives both boot completion and reminder alarm broadcasts. Boot re-arms every reminder. Any
 * other intent is treated as a fired alarm: it posts the notification from the extras, then
 * schedules the same reminder for the next day, turning one-shot exact alarms into a daily cycle.
 */
package com.example.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class FactoryNotificationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Intercept boot completion to recalculate alarms automatically
        if (intent.action == Intent.ACTION_BOOT_COMPLETED) {
            // Registered alarms do not survive a reboot, so all seven reminders are scheduled
            // again.
            FactoryNotificationHelper.scheduleAllShiftReminders(context)
            // Returning here keeps a boot broadcast from being shown as a reminder.
            return
        }

        // Handle standard shift trigger
        val title = intent.getStringExtra(FactoryNotificationHelper.EXTRA_TITLE) ?: "Orbin Metals Reminder"
        val message = intent.getStringExtra(FactoryNotificationHelper.EXTRA_MESSAGE) ?: "Shift & Attendance check reminder"
        // Missing extras fall back to generic text and id 1001.
        val notificationId = intent.getIntExtra(FactoryNotificationHelper.EXTRA_NOTIFICATION_ID, 1001)
        val hour = intent.getIntExtra(FactoryNotificationHelper.EXTRA_HOUR, -1)
        // For example, reminder 2002 arrives with hour 8 and minute 0 and is re-armed for 08:00
        // tomorrow.
        val minute = intent.getIntExtra(FactoryNotificationHelper.EXTRA_MINUTE, -1)

        // 1. Show the notification
        FactoryNotificationHelper.showInstantNotification(
            context = context,
            title = title,
            message = message,
            notificationId = notificationId
        )

        // 2. Re-schedule the next daily occurrence so the reminder repeats
        if (hour >= 0 && minute >= 0) {
            // The same request code replaces the PendingIntent that just fired, so only one alarm
            // per reminder stays pending.
            FactoryNotificationHelper.scheduleDailyAlarm(
                context = context,
                requestCode = notificationId,
                hourOfDay = hour,
                minute = minute,
                title = title,
                message = message
            )
        }
    }
}
