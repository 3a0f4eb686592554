/*
 * Shows and edits one day's attendance. The date, the status counts and the row list all come from
 * MainViewModel flows, and every button or field hands its change back to the ViewModel without
 * updating anything locally. AttendanceScreen owns the date strip, the bulk-mark buttons and the
 * summary line. AttendanceRowCard draws one worker with a status selector, quick-status buttons
 * and overtime entry, and AttendanceOtField is the shared numeric text field. Overtime text is
 * held in local Compose state and parsed only when Save OT is pressed, so typing never writes to
 * the ViewModel.
 */
package com.example.ui.screens

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.example.data.model.AttendanceStatus
import com.example.data.model.Designation
import com.example.ui.components.AttendanceStatusBadge
import com.example.ui.components.AttendanceStatusSelector
import com.example.ui.components.WorkerAvatar
import com.example.ui.theme.CardDark
import com.example.ui.theme.FlameOrange
import com.example.ui.theme.IndustrialIndigo
import com.example.ui.theme.MoltenAmber
import com.example.ui.theme.Slate300
import com.example.ui.theme.Slate400
import com.example.ui.theme.SteelCrimson
import com.example.ui.theme.SteelEmerald
import com.example.ui.viewmodel.MainViewModel
import com.example.ui.viewmodel.WorkerAttendanceRow

/**
 * Daily attendance register for the ViewModel's selected date: one card per active worker.
 * Blank or unparsable OT entries count as 0 hours.
 */
@Composable
fun AttendanceScreen(
    viewModel: MainViewModel,
    onBack: () -> Unit
) {
    // Both flows are collected here, so any change to the selected date or its rows recomposes the
    // whole screen, including the counts below.
    val selectedDate by viewModel.selectedDate.collectAsState()
    val rows by viewModel.attendanceRows.collectAsState()

    // OVERTIME is a full present day, so it counts as present here.
    val present = rows.count { it.status == AttendanceStatus.PRESENT || it.status == AttendanceStatus.OVERTIME }
    // Counts are recomputed from rows on every recomposition. Example: rows with statuses PRESENT,
    // OVERTIME, ABSENT and null give Present 2, Absent 1, Half Day 0, Unmarked 1.
    val absent = rows.count { it.status == AttendanceStatus.ABSENT }
    val halfDay = rows.count { it.status == AttendanceStatus.HALF_DAY }
    val unmarked = rows.count { it.status == null }

    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack, modifier = Modifier.testTag("attendance_back")) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = Color.White)
            }
            Text(
                "Attendance",
                color = Color.White,
                style = MaterialTheme.typography.titleLarge,
                maxLines = 1,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.weight(1f)
            )
            // Date stepping is delegated to the ViewModel with a signed day offset. The new date
            // and its rows come back through the two collected flows.
            IconButton(onClick = { viewModel.changeDateByDays(-1) }, modifier = Modifier.testTag("prev_day")) {
                Icon(Icons.AutoMirrored.Filled.KeyboardArrowLeft, contentDescription = "Previous day", tint = FlameOrange)
            }
            Text(selectedDate, color = MoltenAmber, fontWeight = FontWeight.SemiBold, modifier = Modifier.testTag("attendance_date"))
            IconButton(onClick = { viewModel.changeDateByDays(1) }, modifier = Modifier.testTag("next_day")) {
                Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = "Next day", tint = FlameOrange)
            }
        }

        // The bulk buttons pass a single status to markAllAttendance. Each button takes half the
        // row width through weight(1f).
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Button(
                onClick = { viewModel.markAllAttendance(AttendanceStatus.PRESENT) },
                colors = ButtonDefaults.buttonColors(containerColor = SteelEmerald),
                modifier = Modifier.weight(1f).testTag("mark_all_present")
            ) { Text("Mark All Present", color = Color.White) }
            Button(
                onClick = { viewModel.markAllAttendance(AttendanceStatus.ABSENT) },
                colors = ButtonDefaults.buttonColors(containerColor = SteelCrimson),
                modifier = Modifier.weight(1f).testTag("mark_all_absent")
            ) { Text("Mark All Absent", color = Color.White) }
        }

        Text(
            "Present: $present  Absent: $absent  Half Day: $halfDay  Unmarked: $unmarked",
            color = Slate300,
            modifier = Modifier.testTag("attendance_summary")
        )

        // Shown when there are no rows. The header, the bulk buttons and an all-zero summary still
        // render above it.
        if (rows.isEmpty()) {
            Text("No active workers", color = Slate400)
        }

        // Cards are placed directly in the scrolling Column, not in a lazy list, so every row is
        // composed at once even when off screen.
        rows.forEach { row -> AttendanceRowCard(row, viewModel) }
    }
}

/**
 * One worker's card. BURRYMAN workers enter overtime in three tiers (normal, firststand, helper),
 * and the sum of the tiers is saved as the total. Every other designation enters a single OT
 * figure. Status changes apply on tap, while overtime applies only on Save OT.
 */
@Composable
private fun AttendanceRowCard(row: WorkerAttendanceRow, viewModel: MainViewModel) {
    val id = row.worker.id
    val isBurryman = row.worker.designation == Designation.BURRYMAN
    // Formats stored hours for a field. Zero or less gives an empty field, so the label shows; 2.5
    // gives "2.5".
    fun hrs(v: Double) = if (v > 0.0) v.toString() else ""
    // Turns field text into hours. Surrounding spaces are trimmed, then anything unparsable,
    // infinite, NaN or negative becomes 0.0. Examples: " 3.5 " gives 3.5, while "abc", "-2" and
    // "NaN" each give 0.0.
    fun parse(s: String) = s.trim().toDoubleOrNull()?.takeIf { it.isFinite() && it >= 0.0 } ?: 0.0

    // Field text is reset whenever the stored hours for this row change.
    var otText by remember(id, row.overtimeHours) { mutableStateOf(hrs(row.overtimeHours)) }
    // Like otText, keyed on the worker id and the stored tier value. When a save or a date change
    // alters that value, the remembered text is rebuilt and any unsaved typing is dropped.
    var normalText by remember(id, row.normalOtHours) { mutableStateOf(hrs(row.normalOtHours)) }
    var firststandText by remember(id, row.firststandOtHours) { mutableStateOf(hrs(row.firststandOtHours)) }
    var helperText by remember(id, row.helperOtHours) { mutableStateOf(hrs(row.helperOtHours)) }

    Card(
        modifier = Modifier.fillMaxWidth().testTag("attendance_row_$id"),
        colors = CardDefaults.cardColors(containerColor = CardDark)
    ) {
        Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                WorkerAvatar(name = row.worker.fullName, designation = row.worker.designation)
                Spacer(Modifier.width(12.dp))
                Column(Modifier.weight(1f)) {
                    Text(row.worker.fullName, color = Color.White, fontWeight = FontWeight.Bold)
                    Text(row.worker.designation.displayName, color = Slate400, style = MaterialTheme.typography.bodySmall)
                }
                AttendanceStatusBadge(row.status)
            }

            // A choice in the selector goes straight to updateAttendanceStatus. The selector also
            // receives the worker id.
            AttendanceStatusSelector(
                selectedStatus = row.status,
                onStatusSelected = { viewModel.updateAttendanceStatus(id, it) },
                modifier = Modifier.fillMaxWidth(),
                workerId = id
            )

            // The quick buttons sit in a horizontally scrolling row, so all three stay reachable
            // on narrow screens.
            Row(Modifier.horizontalScroll(rememberScrollState())) {
                TextButton(
                    onClick = { viewModel.updateAttendanceStatus(id, AttendanceStatus.HALF_DAY) },
                    modifier = Modifier.testTag("half_day_$id")
                ) { Text("Half Day", color = MoltenAmber) }
                TextButton(
                    onClick = { viewModel.updateAttendanceStatus(id, AttendanceStatus.OVERTIME) },
                    modifier = Modifier.testTag("overtime_$id")
                ) { Text("Overtime", color = IndustrialIndigo) }
                // Clear calls a separate ViewModel method; it does not pass a null status to
                // updateAttendanceStatus.
                TextButton(
                    onClick = { viewModel.clearAttendanceStatus(id) },
                    modifier = Modifier.testTag("clear_$id")
                ) { Text("Clear", color = Slate400) }
            }

            // Shows the stored total, not the field text, so this line changes only after a save
            // comes back through the rows flow.
            Text("OT: ${row.overtimeHours} h", color = Slate300, modifier = Modifier.testTag("ot_display_$id"))
            if (isBurryman) {
                Text(
                    "Normal: ${row.normalOtHours} h  Firststand: ${row.firststandOtHours} h  Helper: ${row.helperOtHours} h",
                    color = Slate400,
                    style = MaterialTheme.typography.bodySmall,
                    modifier = Modifier.testTag("ot_tiers_$id")
                )
                // Each tier field writes only its own local text. Nothing reaches the ViewModel
                // until Save OT is pressed.
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    AttendanceOtField(normalText, { normalText = it }, "Normal", "normal_ot_$id", Modifier.weight(1f))
                    AttendanceOtField(firststandText, { firststandText = it }, "Firststand", "firststand_ot_$id", Modifier.weight(1f))
                    AttendanceOtField(helperText, { helperText = it }, "Helper", "helper_ot_$id", Modifier.weight(1f))
                }
            } else {
                AttendanceOtField(otText, { otText = it }, "OT hours", "ot_hours_$id", Modifier.fillMaxWidth())
            }
            Button(
                onClick = {
                    if (isBurryman) {
                        val n = parse(normalText)
                        val f = parse(firststandText)
                        val h = parse(helperText)
                        // The total is the sum of the tiers. For example, normal "2", firststand
                        // "1.5" and helper "" give 2.0 + 1.5 + 0.0 = 3.5, sent along with the
                        // three tier values.
                        viewModel.updateOvertimeHours(id, n + f + h, n, f, h)
                    } else {
                        // Non-burryman rows use the two-argument form and pass only the total.
                        viewModel.updateOvertimeHours(id, parse(otText))
                    }
                },
                colors = ButtonDefaults.buttonColors(containerColor = FlameOrange),
                modifier = Modifier.testTag("save_ot_$id")
            ) { Text("Save OT", color = Color.White) }
        }
    }
}

/**
 * Single-line decimal field shared by the total and tier inputs. The caller supplies the test tag,
 * which carries the worker id, so tests can target one row's field.
 */
@Composable
private fun AttendanceOtField(value: String, onChange: (String) -> Unit, label: String, tag: String, modifier: Modifier) {
    OutlinedTextField(
        value = value,
        onValueChange = onChange,
        label = { Text(label) },
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
        modifier = modifier.testTag(tag)
    )
}
