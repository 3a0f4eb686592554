/*
 * Drives the running app under Robolectric through AppHarness and checks the dashboard, its
 * architecture shortcut and the daily reminder alarms. The dashboard test seeds workers,
 * attendance, an advance and an expense through the activity-scoped MainViewModel, then compares
 * the Text semantics of every stat_ node with the expected strings. The alarm tests read the
 * shadow AlarmManager and NotificationManager and tie each PendingIntent to an entry of
 * SCHEDULED_REMINDERS by its request code, so request codes and reminder ids must stay equal.
 */
package com.example

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import com.example.data.local.AppDatabase
import com.example.data.model.AttendanceStatus
import com.example.data.model.Designation
import com.example.data.model.ExpenseCategory
import com.example.data.model.ShiftType
import com.example.ui.viewmodel.MainViewModel
import com.example.util.FactoryNotificationHelper.SCHEDULED_REMINDERS
import com.example.util.FactoryNotificationReceiver
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class DashboardTest {
    /**
     * Milliseconds in 24 hours, 86,400,000; the latest a freshly booked reminder may fall after
     * the test starts.
     */
    private val day = 24 * 60 * 60 * 1000L

    @Test
    fun dashboardShowsCountsAbsenteeismAndTotals() {
        val app = AppHarness()
        app.signUp("Dash Lead", "9822000001")
        val vm = ViewModelProvider(app.activity)[MainViewModel::class.java]
        // The five salaries add up to 30000 + 20000 + 15000 + 12000 + 9000 = 86000, the expected
        // ₹86,000 payroll liability.
        listOf(30000.0, 20000.0, 15000.0, 12000.0, 9000.0).forEachIndexed { i, salary ->
            vm.registerWorker("Worker $i", "900000000$i", Designation.OTHER, ShiftType.DAY, salary, 0.0)
        }
        val dao = AppDatabase.getInstance(app.activity).workerDao()
        // The rows are polled until all five exist, so the ids below are never read from a partial
        // list.
        app.waitUntil("5 workers") { runBlocking { dao.getAllWorkersSync().size } == 5 }
        // Sorting by name puts Worker 0 to Worker 4 in index order, so ids[i] is the worker given
        // the i-th salary.
        val ids = runBlocking { dao.getAllWorkersSync() }.sortedBy { it.fullName }.map { it.id }
        // Four of five are marked and the fifth stays unmarked. The expected values fix how they
        // count: OVERTIME counts as present (presentCount 2), and absenteeism is 1 absent over 4
        // marked = 25.0%, not over all 5 workers (20%).
        vm.updateAttendanceStatus(ids[0], AttendanceStatus.PRESENT)
        vm.updateAttendanceStatus(ids[1], AttendanceStatus.ABSENT)
        vm.updateAttendanceStatus(ids[2], AttendanceStatus.OVERTIME, overtimeHours = 3.0)
        vm.updateAttendanceStatus(ids[3], AttendanceStatus.HALF_DAY)
        // The outstanding advances total ₹500, and the expense shows with grouping as ₹1,200.
        vm.giveCashAdvance(ids[0], 500.0)
        vm.addSiteExpense("Safety shoes", ExpenseCategory.SHOES, 1200.0)

        val expected = mapOf(
            "totalWorkers" to "5", "markedCount" to "4", "unmarkedCount" to "1", "presentCount" to "2",
            "absentCount" to "1", "halfDayCount" to "1", "otCount" to "1", "absenteeismRate" to "25.0%",
            "totalOvertimeHours" to "3.0 h", "totalOutstandingAdvances" to "₹500",
            "totalSiteExpenses" to "₹1,200", "monthlyPayrollLiability" to "₹86,000"
        )
        // Reads each stat_<key> node's Text semantics, joining several text parts with commas; a
        // missing node gives null for its key instead of throwing, so one comparison covers all
        // twelve stats.
        fun shown() = expected.keys.associateWith { key ->
            app.tagged("stat_$key")?.config?.getOrNull(SemanticsProperties.Text)?.joinToString { it.text }
        }
        // A failed wait is swallowed so that the assertEquals below reports the whole expected and
        // shown maps, not just that the wait ran out.
        runCatching { app.waitUntil("dashboard stats") { shown() == expected } }
        assertEquals(expected, shown())
    }

    @Test
    fun architectureShortcutOpensDocsWithoutBottomBar() {
        val app = AppHarness()
        app.signUp("Docs Reader", "9822000002")
        // The shortcut opens a full-screen page: once its heading shows, the bottom bar's
        // dashboard item must be gone.
        app.click("shortcut_architecture")
        app.waitForText("App Architecture")
        assertNull(app.tagged("nav_item_dashboard"))

        // Going back must restore both the dashboard and the bottom bar.
        app.click("architecture_back")
        app.waitUntil("dashboard") { app.tagged("dashboard_screen") != null }
        assertNotNull(app.tagged("nav_item_dashboard"))
    }

    @Test
    fun startBooksSevenDailyRemindersAtTheirTimes() {
        // Taken before the app starts, so every alarm booked during startup must fall after it.
        val before = System.currentTimeMillis()
        // No sign-up: the seven alarms are expected from starting the app alone.
        val app = AppHarness()
        val alarms = shadowOf(app.activity.getSystemService(AlarmManager::class.java)).scheduledAlarms
        // Maps each alarm's request code to the local hour and minute of its trigger time; two
        // alarms with one request code would merge here and make the map differ from the reminder
        // list.
        val booked = alarms.associate { alarm ->
            val at = Calendar.getInstance().apply { timeInMillis = alarm.triggerAtMs }
            shadowOf(alarm.operation).requestCode to (at[Calendar.HOUR_OF_DAY] to at[Calendar.MINUTE])
        }
        assertEquals(7, alarms.size)
        assertEquals(SCHEDULED_REMINDERS.associate { it.id to (it.hour to it.minute) }, booked)
        // Each trigger must be the next occurrence: after the start and at most one day ahead,
        // never a time already past.
        assertTrue(alarms.all { it.triggerAtMs > before && it.triggerAtMs <= System.currentTimeMillis() + day })
    }

    @Test
    fun deliveredReminderPostsNotificationAndBooksNextDay() {
        val app = AppHarness()
        val alarmManager = app.activity.getSystemService(AlarmManager::class.java)!!
        val reminder = SCHEDULED_REMINDERS[2]
        // single fails unless exactly one scheduled alarm carries the reminder's id as its request
        // code.
        fun alarmOf(id: Int) = shadowOf(alarmManager).scheduledAlarms.single { shadowOf(it.operation).requestCode == id }
        val fired = alarmOf(reminder.id).operation!!
        // The system drops a one-shot alarm once it has fired.
        alarmManager.cancel(fired)
        val now = System.currentTimeMillis()
        // The alarm's saved intent goes straight to the receiver, as when the system delivers it;
        // the receiver must both post and rebook.
        FactoryNotificationReceiver().onReceive(app.activity.applicationContext, shadowOf(fired).savedIntent)

        // single requires exactly one posted notification, whose title and text must come from the
        // reminder entry.
        val posted = shadowOf(app.activity.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals(reminder.title, posted.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(reminder.description, posted.extras.getString(Notification.EXTRA_TEXT))
        // It last fell due at its time today, or yesterday if that is still ahead; next is a day later.
        val lastDue = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, reminder.hour); set(Calendar.MINUTE, reminder.minute)
            set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
            if (timeInMillis > now) add(Calendar.DAY_OF_YEAR, -1)
        }
        // For a 09:00 reminder run at 08:30, today's 09:00 is still ahead, so lastDue is yesterday
        // 09:00 and the expected new trigger is today 09:00; run at 10:00, it is tomorrow 09:00.
        lastDue.add(Calendar.DAY_OF_YEAR, 1)
        assertEquals(lastDue.timeInMillis, alarmOf(reminder.id).triggerAtMs)
        // Still seven: the delivered reminder was booked again in place of the cancelled alarm,
        // not as an extra one.
        assertEquals(7, shadowOf(alarmManager).scheduledAlarms.size)
    }
}
