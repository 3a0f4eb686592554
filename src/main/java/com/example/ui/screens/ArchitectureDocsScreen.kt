/*
 * Renders a fixed, read-only description of the app's layers as a scrolling column: a header row
 * with a back button, then one bordered card per entry of architectureSections. Data flows one
 * way, from the private list into Text composables. Nothing here reads or writes app state, and
 * the only outward effect is the onBack callback. Editing the documentation means editing the
 * list, and the cards appear in list order, so the stack still reads from navigation at the top
 * down to reminders at the bottom.
 */
package com.example.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.ui.theme.BorderDark
import com.example.ui.theme.CardDark
import com.example.ui.theme.FlameOrange
import com.example.ui.theme.Navy900
import com.example.ui.theme.Slate300

// (heading, body lines) for each layer, top of the stack first.
private val architectureSections = listOf(
    "Navigation" to listOf(
        "Single activity, Jetpack Compose. AppNavigation gates splash, then sign-in, then the admin directory (master admin), then the tabbed workspace.",
        "Every screen receives the same MainViewModel, so all tabs read and write one state."
    ),
    "Room database" to listOf(
        "AppDatabase (version 1, destructive migration fallback) holds six tables:",
        "workers, attendance_logs, advance_transactions, deductions_penalties, payroll_settlements, site_expenses."
    ),
    "DAOs" to listOf(
        "WorkerDao, AttendanceDao, AdvanceDao (advances and deductions/fines), PayrollDao, SiteExpenseDao.",
        "Flow queries feed the live UI; suspend *Sync variants serve one-shot reads such as payroll calculation."
    ),
    "AshokSteelRepository" to listOf(
        "Wraps the DAOs. Writes go to Room first, then are pushed to the cloud through the sync manager, so a failed push keeps the local change.",
        "A payroll settlement also marks the worker's open advances and penalties as settled under the new settlement id."
    ),
    "FirestoreSyncManager" to listOf(
        "Pushes each record to the Firestore collection of the same name and deletes remote copies on local deletes.",
        "Realtime snapshot listeners on the six collections write remote changes into Room; the supervisor directory merges the users and manager_accounts collections.",
        "Uploads local rows when a cloud collection is empty, and exposes syncStatus (SYNCED, SYNCING, OFFLINE, ERROR), syncMessage and lastSyncedTime."
    ),
    "MainViewModel" to listOf(
        "State flows: selectedDate, workers, advances, deductions, expenses, payroll settlements, attendanceRows (workers joined with the day's logs) and siteAnalytics.",
        "Actions: sign-in/sign-out, attendance marking and OT, worker register/toggle/delete, advances, fines, site expenses, payroll calculation and settlement, manual sync.",
        "One-off messages go out on userMessage and show in the top toast."
    ),
    "Screens" to listOf(
        "Dashboard: analytics, sync state, shortcuts, reminder schedule.",
        "Attendance: daily marking with OT hours. Workers: roster and filters.",
        "Advances & Ledger: advances, fines and site expenses. Payroll: period calculation, settlement and slips."
    ),
    "PDF export" to listOf(
        "PdfExportHelper draws salary slips, the monthly register and the expense report with Android PdfDocument, saves them under cache/pdf_exports and opens a share chooser via FileProvider."
    ),
    "Shift reminders" to listOf(
        "FactoryNotificationHelper books seven daily exact alarms (06:00 AM to 10:00 PM) with AlarmManager.",
        "FactoryNotificationReceiver posts the notification, books the next day's alarm and reschedules everything after a reboot."
    )
)

/**
 * Static documentation of the app's own layers, from navigation down to the database.
 */
@Composable
fun ArchitectureDocsScreen(onBack: () -> Unit) {
    // Modifier order matters here. Background comes before verticalScroll, so the navy fill covers
    // the whole viewport instead of scrolling with the content. Padding comes after it, so the 16
    // dp inset sits inside the scrolled content and moves with it. The test tag is applied last
    // and covers the entire screen.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Navy900)
            .verticalScroll(rememberScrollState())
            .padding(16.dp)
            .testTag("architecture_screen"),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Header row: the back button and the title share one line and are centred vertically
        // against each other.
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // The button only forwards the tap to onBack, so where the user lands is decided by
            // the caller. The tag lets UI tests find it.
            IconButton(onClick = onBack, modifier = Modifier.testTag("architecture_back")) {
                // The auto-mirrored arrow flips direction in right-to-left layouts. The white tint
                // keeps it visible on the navy background.
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = Color.White)
            }
            Text(
                text = "App Architecture",
                style = MaterialTheme.typography.titleLarge.copy(color = Color.White, fontWeight = FontWeight.Bold)
            )
        }

        // Each Pair is destructured into its heading and body lines, giving one card per pair, so
        // nine entries yield nine cards. An entry with an empty line list still draws a card
        // holding only its heading.
        architectureSections.forEach { (heading, lines) ->
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp),
                colors = CardDefaults.cardColors(containerColor = CardDark),
                border = BorderStroke(1.dp, BorderDark)
            ) {
                // The inner column gives 14 dp of padding inside the card border and 4 dp between
                // the heading and each body line.
                Column(modifier = Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Text(
                        text = heading,
                        style = MaterialTheme.typography.titleSmall.copy(color = FlameOrange, fontWeight = FontWeight.Bold)
                    )
                    // Each string becomes its own paragraph. No maxLines is set, so long lines
                    // wrap within the card width and are not truncated.
                    lines.forEach { line ->
                        Text(text = line, style = MaterialTheme.typography.bodySmall.copy(color = Slate300))
                    }
                }
            }
        }
    }
}
