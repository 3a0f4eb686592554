/*
 * Schedules and posts the app's reminder notifications. scheduleAllShiftReminders registers the
 * channels and arms one one-shot exact alarm for each entry in SCHEDULED_REMINDERS. Each alarm
 * broadcasts an explicit intent to FactoryNotificationReceiver. That intent carries the title,
 * message, id, hour and minute under the EXTRA_ keys, so the receiver can post the notification
 * through showInstantNotification and re-arm the same alarm for the next day. A reminder's id is
 * used throughout as the PendingIntent request code and as the notification id, so re-scheduling
 * or re-posting one reminder replaces its earlier alarm or notification instead of adding another.
 */
package com.example.util

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.example.MainActivity
import java.util.Calendar

object FactoryNotificationHelper {
    /**
     * showInstantNotification always posts to this channel; the payroll channel is only registered
     * in createNotificationChannels.
     */
    const val CHANNEL_SHIFT_REMINDERS = "orbin_metals_shift_reminders"
    const val CHANNEL_PAYROLL_ALERTS = "orbin_metals_payroll_alerts"

    /**
     * Set on every alarm intent, but the receiver does not check it: any broadcast that is not
     * boot completion is treated as a reminder trigger.
     */
    const val ACTION_TRIGGER_NOTIFICATION = "com.example.ORBIN_METALS_NOTIFICATION"
    /**
     * The receiver reads these keys back, so renaming one here changes both sides together.
     */
    const val EXTRA_TITLE = "extra_title"
    const val EXTRA_MESSAGE = "extra_message"
    const val EXTRA_NOTIFICATION_ID = "extra_notification_id"
    /**
     * Hour and minute ride along so the receiver can re-arm the alarm. If either is absent, the
     * receiver reads -1 and skips the re-arm.
     */
    const val EXTRA_HOUR = "extra_hour"
    const val EXTRA_MINUTE = "extra_minute"

    // Daily reminders scheduled at fixed times of day
    val SCHEDULED_REMINDERS = listOf(
        ShiftReminderInfo(
            id = 2001,
            hour = 6,
            minute = 0,
            title = "🌅 Orbin Metals",
            timeLabel = "06:00 AM",
            description = "Good Morning! Have a productive day at Orbin Metals.",
            category = "Daily Greeting"
        ),
        ShiftReminderInfo(
            id = 2002,
            hour = 8,
            minute = 0,
            title = "☀️ Shift Alert",
            timeLabel = "08:00 AM",
            description = "Shift Alert: It's Day Shift Time (8:00 AM)!",
            category = "Shift Start"
        ),
        ShiftReminderInfo(
            id = 2003,
            hour = 12,
            minute = 0,
            title = "📋 Attendance Reminder",
            timeLabel = "12:00 PM",
            description = "Reminder: Please fill and verify the morning attendance.",
            category = "Daily Attendance"
        ),
        ShiftReminderInfo(
            id = 2004,
            hour = 15,
            minute = 0,
            title = "💰 Advance Reminder",
            timeLabel = "03:00 PM",
            description = "Advance Reminder: If any labour advance was given, please add it now.",
            category = "Advance Ledger"
        ),
        ShiftReminderInfo(
            id = 2005,
            hour = 18,
            minute = 0,
            title = "⚠️ Urgent Attendance Check",
            timeLabel = "06:00 PM",
            description = "Urgent Reminder: If you haven't filled today's attendance, please fill it now!",
            category = "Attendance Verification"
        ),
        ShiftReminderInfo(
            id = 2006,
            hour = 20,
            minute = 0,
            title = "🌙 Shift Alert",
            timeLabel = "08:00 PM",
            description = "Shift Alert: It's Night Shift Time (8:00 PM)!",
            category = "Shift Start"
        ),
        ShiftReminderInfo(
            id = 2007,
            hour = 22,
            minute = 0,
            title = "✨ Operations Wrap-up",
            timeLabel = "10:00 PM",
            description = "Good Night! Day's operations wrapped up.",
            category = "Operations Wrap-up"
        )
    )

    /**
     * NotificationChannel only exists from API 26, so older devices skip this entirely.
     * Re-creating a channel with an existing id does not reset the importance the user chose, so
     * this is called before every schedule and every post.
     */
    fun createNotificationChannels(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // Shift reminder channel (High Importance)
            val shiftChannel = NotificationChannel(
                CHANNEL_SHIFT_REMINDERS,
                "Orbin Metals - Operational Notifications",
                NotificationManager.IMPORTANCE_HIGH
            ).apply {
                // The "7" matches the seven entries in SCHEDULED_REMINDERS.
                description = "Daily 7 shift alerts, attendance reminders, and advance logs"
                enableVibration(true)
                setShowBadge(true)
                // Public visibility shows the full title and text on the lock screen.
                lockscreenVisibility = android.app.Notification.VISIBILITY_PUBLIC
            }

            // Payroll & Advance Alert Channel (High Importance)
            val payrollChannel = NotificationChannel(
                CHANNEL_PAYROLL_ALERTS,
                "Orbin Metals - Payroll Alerts",
                NotificationManager.IMPORTANCE_HIGH
            ).apply {
                description = "Month-end salary calculations and cash advance audit reminders"
                enableVibration(true)
                setShowBadge(true)
                lockscreenVisibility = android.app.Notification.VISIBILITY_PUBLIC
            }

            manager.createNotificationChannel(shiftChannel)
            manager.createNotificationChannel(payrollChannel)
        }
    }

    /**
     * The request code is each reminder's id (2001–2007), and FLAG_UPDATE_CURRENT is set. Calling
     * this again, for example at boot and at app start, therefore replaces each pending alarm
     * rather than stacking duplicates.
     */
    fun scheduleAllShiftReminders(context: Context) {
        createNotificationChannels(context)
        SCHEDULED_REMINDERS.forEach { reminder ->
            scheduleDailyAlarm(
                context = context,
                requestCode = reminder.id,
                hourOfDay = reminder.hour,
                minute = reminder.minute,
                title = reminder.title,
                message = reminder.description
            )
        }
    }

    /**
     * Schedules one exact alarm for the next occurrence of the given time of day.
     */
    fun scheduleDailyAlarm(
        context: Context,
        requestCode: Int,
        hourOfDay: Int,
        minute: Int,
        title: String,
        message: String
    ) {
        // If the alarm service is unavailable, the method returns without scheduling anything.
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager ?: return

        // An explicit component targets the receiver directly. The extras carry everything needed
        // both to show the notification and to schedule the next one.
        val intent = Intent(context, FactoryNotificationReceiver::class.java).apply {
            action = ACTION_TRIGGER_NOTIFICATION
            putExtra(EXTRA_TITLE, title)
            putExtra(EXTRA_MESSAGE, message)
            putExtra(EXTRA_NOTIFICATION_ID, requestCode)
            putExtra(EXTRA_HOUR, hourOfDay)
            putExtra(EXTRA_MINUTE, minute)
        }

        // FLAG_IMMUTABLE is required for PendingIntents when targeting Android 12+.
        // FLAG_UPDATE_CURRENT swaps in the new extras when a PendingIntent with this request code
        // already exists.
        val pendingIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        // Extras do not make PendingIntents distinct; only the request code separates the
        // reminders. Two reminders given the same id would share one alarm, and the later schedule
        // would win.
        val pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, pendingIntentFlags)

        // Calculate target timestamp
        val calendar = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, hourOfDay)
            set(Calendar.MINUTE, minute)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }

        // If the current time has already passed the alarm time, schedule for tomorrow
        if (calendar.timeInMillis <= System.currentTimeMillis()) {
            // For example, at 14:30 a 12:00 reminder moves to 12:00 tomorrow, while a 15:00
            // reminder stays today. Using <= matters: when the receiver re-arms right after firing
            // at 12:00:00.xxx, 12:00:00.000 has already passed, so the alarm lands on the next day
            // instead of firing again at once.
            calendar.add(Calendar.DAY_OF_YEAR, 1)
        }

        try {
            // This alarm fires even in Doze but only once, so daily repetition depends on the
            // receiver re-arming it. On Android 12+ this can throw SecurityException if
            // exact-alarm permission is missing.
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, pendingIntent)
        } catch (e: Exception) {
            // Fall back to an inexact alarm if the exact one cannot be set
            try {
                // A plain set() may be delayed by the system to batch wakeups, so the reminder can
                // arrive late.
                alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, pendingIntent)
            } catch (ex: Exception) {
                // If both calls fail, the failure is only logged, and this reminder stays unarmed
                // until a later schedule call.
                ex.printStackTrace()
            }
        }
    }

    /**
     * Posts a high-priority notification immediately.
     */
    fun showInstantNotification(
        context: Context,
        title: String,
        message: String,
        notificationId: Int = (System.currentTimeMillis() % 100000).toInt()
    ) {
        // On API 26+ a notification to a channel that does not exist is not shown, so the channels
        // are ensured first. Callers that omit notificationId get the clock in milliseconds modulo
        // 100000, a value from 0 to 99999; for example, …012345 gives 12345.
        createNotificationChannels(context)

        // When user taps the notification, open MainActivity
        val openAppIntent = Intent(context, MainActivity::class.java).apply {
            // NEW_TASK is needed because this may run from a receiver context. CLEAR_TOP reuses an
            // existing MainActivity and closes any activities above it.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        // Every tap intent is identical, so the notification id as request code gives each
        // notification its own PendingIntent.
        val openAppPendingIntent = PendingIntent.getActivity(
            context,
            notificationId,
            openAppIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // On API 26+ the channel's settings govern sound, vibration and importance; the builder's
        // sound, vibration and priority take effect on older devices.
        val defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        // The vibration pattern alternates off and on in milliseconds: 0 wait, 300 buzz, 200
        // pause, 300 buzz. Auto-cancel dismisses the notification when it is tapped.
        val notificationBuilder = NotificationCompat.Builder(context, CHANNEL_SHIFT_REMINDERS)
            .setSmallIcon(android.R.drawable.ic_popup_reminder)
            .setContentTitle(title)
            .setContentText(message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setCategory(NotificationCompat.CATEGORY_ALARM)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setSound(defaultSound)
            .setVibrate(longArrayOf(0, 300, 200, 300))
            .setAutoCancel(true)
            .setContentIntent(openAppPendingIntent)
            .setSubText("Orbin Metals")

        try {
            // Posting with an id that is already shown replaces that notification, so each daily
            // reminder occupies one slot. A SecurityException is logged and the notification is
            // dropped.
            NotificationManagerCompat.from(context).notify(notificationId, notificationBuilder.build())
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
    }
}
