/*
 * Builds the main overview from MainViewModel state. It collects the user name, selected date,
 * site analytics and sync status from the ViewModel, plus the sync message and last-sync time
 * straight from its syncManager, and renders them as tiles and text. Navigation is not done here:
 * each shortcut only invokes the callback passed in, while Sign Out and Sync Now call the
 * ViewModel directly. Stats and shortcuts are rebuilt as plain lists on each recomposition and
 * laid out two per row by chunking. Reminder cards come from the fixed SCHEDULED_REMINDERS list,
 * so they show the schedule definition, not whether alarms are booked.
 */
package com.example.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.ui.components.AshokSteelLogo
import com.example.ui.theme.BorderDark
import com.example.ui.theme.CardDark
import com.example.ui.theme.FlameOrange
import com.example.ui.theme.MoltenAmber
import com.example.ui.theme.Navy900
import com.example.ui.theme.Slate300
import com.example.ui.theme.Slate400
import com.example.ui.theme.SteelCrimson
import com.example.ui.theme.SteelEmerald
import com.example.ui.viewmodel.MainViewModel
import com.example.util.FactoryNotificationHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Overview tab: signed-in header, the day's site analytics, cloud sync state, shortcuts to the
 * other screens and the fixed daily reminder schedule.
 */
@Composable
fun DashboardScreen(
    viewModel: MainViewModel,
    onNavigateAttendance: () -> Unit,
    onNavigateWorkers: () -> Unit,
    onNavigateAdvances: () -> Unit,
    onNavigatePayroll: () -> Unit,
    onNavigateArchitecture: () -> Unit,
    onShowAddWorker: () -> Unit,
    onShowAddAdvance: () -> Unit
) {
    // Every collected flow recomposes the screen when it changes. userName may be null, and the
    // header then falls back to "Supervisor".
    val userName by viewModel.currentUserDisplayName.collectAsState()
    val selectedDate by viewModel.selectedDate.collectAsState()
    val analytics by viewModel.siteAnalytics.collectAsState()
    val syncStatus by viewModel.syncStatus.collectAsState()
    // The message and timestamp are read from syncManager directly, while the status goes through
    // the ViewModel's own syncStatus flow.
    val syncMessage by viewModel.syncManager.syncMessage.collectAsState()
    val lastSynced by viewModel.syncManager.lastSyncedTime.collectAsState()

    // Whole-rupee format with US digit grouping, independent of the device locale. 125000.4 gives
    // "₹125,000", and fractions are rounded, so 99.5 gives "₹100".
    fun money(v: Double) = String.format(Locale.US, "₹%,.0f", v)

    // (testTag field name, label, formatted value)
    val stats = listOf(
        Triple("totalWorkers", "Workers", analytics.totalWorkers.toString()),
        Triple("markedCount", "Marked", analytics.markedCount.toString()),
        Triple("unmarkedCount", "Unmarked", analytics.unmarkedCount.toString()),
        Triple("presentCount", "Present", analytics.presentCount.toString()),
        Triple("absentCount", "Absent", analytics.absentCount.toString()),
        Triple("halfDayCount", "Half Day", analytics.halfDayCount.toString()),
        Triple("otCount", "OT", analytics.otCount.toString()),
        Triple("absenteeismRate", "Absenteeism", String.format(Locale.US, "%.1f%%", analytics.absenteeismRate)),
        Triple("totalOvertimeHours", "OT Hours", String.format(Locale.US, "%.1f h", analytics.totalOvertimeHours)),
        Triple("totalOutstandingAdvances", "Outstanding Advances", money(analytics.totalOutstandingAdvances)),
        Triple("totalSiteExpenses", "Site Expenses", money(analytics.totalSiteExpenses)),
        Triple("monthlyPayrollLiability", "Monthly Payroll Liability", money(analytics.monthlyPayrollLiability))
    )

    // (label, testTag, action)
    val shortcuts = listOf(
        Triple("Mark Attendance", "shortcut_attendance", onNavigateAttendance),
        Triple("Workers", "shortcut_workers", onNavigateWorkers),
        Triple("Advances & Ledger", "shortcut_advances", onNavigateAdvances),
        Triple("Payroll", "shortcut_payroll", onNavigatePayroll),
        Triple("Architecture Docs", "shortcut_architecture", onNavigateArchitecture),
        Triple("Add Worker", "shortcut_add_worker", onShowAddWorker),
        Triple("Give Advance", "shortcut_give_advance", onShowAddAdvance)
    )

    // Background comes before scroll, so the navy fill stays on the whole viewport. Padding comes
    // after scroll, so it insets the scrolled content.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Navy900)
            .verticalScroll(rememberScrollState())
            .padding(16.dp)
            .testTag("dashboard_screen"),
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        // Header
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            AshokSteelLogo(size = 44.dp)
            Spacer(modifier = Modifier.width(12.dp))
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = userName ?: "Supervisor",
                    modifier = Modifier.testTag("dashboard_user_name"),
                    style = MaterialTheme.typography.titleMedium.copy(color = Color.White, fontWeight = FontWeight.Bold)
                )
                Text(
                    text = selectedDate,
                    modifier = Modifier.testTag("dashboard_selected_date"),
                    style = MaterialTheme.typography.bodySmall.copy(color = Slate400)
                )
            }
            TextButton(onClick = { viewModel.signOut() }, modifier = Modifier.testTag("dashboard_sign_out")) {
                Text("Sign Out", color = SteelCrimson, fontWeight = FontWeight.SemiBold)
            }
        }

        // Site analytics, two tiles per row
        DashboardSectionTitle("Site Analytics")
        // The twelve stats chunk into six full rows of two.
        stats.chunked(2).forEach { pair ->
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                // Each Triple is destructured, and the field name becomes the stat_ test tag, e.g.
                // stat_absenteeismRate. Renaming an entry therefore changes what tests must look
                // for.
                pair.forEach { (field, label, value) ->
                    DashboardStatCard(modifier = Modifier.weight(1f)) {
                        Text(label, style = MaterialTheme.typography.labelSmall.copy(color = Slate400, fontSize = 11.sp))
                        Text(
                            text = value,
                            modifier = Modifier.testTag("stat_$field"),
                            style = MaterialTheme.typography.titleMedium.copy(color = Color.White, fontWeight = FontWeight.Bold)
                        )
                    }
                }
                // Pads an odd final row, so its single tile keeps half width and does not stretch
                // across the row.
                if (pair.size == 1) Spacer(modifier = Modifier.weight(1f))
            }
        }

        // Cloud sync
        DashboardSectionTitle("Cloud Sync")
        DashboardStatCard(modifier = Modifier.fillMaxWidth()) {
            // Colour is chosen by the enum's name string: SYNCED is green, ERROR red, and every
            // other status amber. Renaming either constant would make it fall through to amber.
            Text(
                text = syncStatus.name,
                modifier = Modifier.testTag("sync_status"),
                style = MaterialTheme.typography.titleSmall.copy(
                    color = if (syncStatus.name == "SYNCED") SteelEmerald else if (syncStatus.name == "ERROR") SteelCrimson else MoltenAmber,
                    fontWeight = FontWeight.Bold
                )
            )
            Text(syncMessage, modifier = Modifier.testTag("sync_message"), style = MaterialTheme.typography.bodySmall.copy(color = Slate300))
            // Shows time of day only, 12-hour with AM/PM in the US locale; a timestamp at 14:05:09
            // local time shows "02:05:09 PM". The date is not shown, so a sync from an earlier day
            // looks the same.
            Text(
                text = "Last synced: " + SimpleDateFormat("hh:mm:ss a", Locale.US).format(Date(lastSynced)),
                modifier = Modifier.testTag("sync_last_time"),
                style = MaterialTheme.typography.bodySmall.copy(color = Slate400)
            )
            Spacer(modifier = Modifier.height(6.dp))
            // Starts a sync through the ViewModel. The status and message on screen change only
            // when the collected flows emit.
            Button(
                onClick = { viewModel.triggerManualSync() },
                modifier = Modifier.testTag("sync_now_button"),
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(containerColor = FlameOrange)
            ) { Text("Sync Now") }
        }

        // Shortcuts, two per row
        DashboardSectionTitle("Shortcuts")
        // The seven shortcuts chunk into three full rows and a last row of one, which the spacer
        // below keeps at half width.
        shortcuts.chunked(2).forEach { pair ->
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                // Each button only invokes its callback. What the Add Worker and Give Advance
                // entries open is up to the caller.
                pair.forEach { (label, tag, action) ->
                    OutlinedButton(
                        onClick = action,
                        modifier = Modifier.weight(1f).testTag(tag),
                        shape = RoundedCornerShape(10.dp),
                        border = BorderStroke(1.dp, FlameOrange.copy(alpha = 0.6f))
                    ) { Text(label, color = Color.White, fontSize = 13.sp) }
                }
                if (pair.size == 1) Spacer(modifier = Modifier.weight(1f))
            }
        }

        // Daily reminder schedule
        DashboardSectionTitle("Shift Reminder Schedule")
        // One card per reminder, tagged with its id. The time label, title, category and
        // description are shown as stored.
        FactoryNotificationHelper.SCHEDULED_REMINDERS.forEach { reminder ->
            DashboardStatCard(modifier = Modifier.fillMaxWidth().testTag("reminder_${reminder.id}")) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(reminder.timeLabel, style = MaterialTheme.typography.labelMedium.copy(color = FlameOrange, fontWeight = FontWeight.Bold))
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(reminder.title, modifier = Modifier.weight(1f), style = MaterialTheme.typography.bodyMedium.copy(color = Color.White, fontWeight = FontWeight.SemiBold))
                }
                Text(reminder.category, style = MaterialTheme.typography.labelSmall.copy(color = MoltenAmber))
                Text(reminder.description, style = MaterialTheme.typography.bodySmall.copy(color = Slate300))
            }
        }
    }
}

/**
 * Section heading in the shared muted, bold small-title style.
 */
@Composable
private fun DashboardSectionTitle(text: String) {
    Text(text, style = MaterialTheme.typography.titleSmall.copy(color = Slate300, fontWeight = FontWeight.Bold))
}

/**
 * Bordered card used for the stat tiles, the sync panel and the reminders. The modifier carries
 * any weight or test tag from the caller.
 */
@Composable
private fun DashboardStatCard(modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = CardDark),
        border = BorderStroke(1.dp, BorderDark)
    ) {
        // Content is stacked in a column with 12 dp padding and 2 dp gaps, so callers pass bare
        // Text rows without their own layout.
        Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(2.dp)) { content() }
    }
}
