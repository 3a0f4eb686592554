/*
 * Lists workers, narrows them by text, designation and shift, and routes each row's actions. The
 * status toggle and delete go to the ViewModel, while advance and payroll go to the caller's
 * navigation callbacks. Search and chip taps write straight into the ViewModel's flows, and the
 * collected values recompose the screen, which recomputes the filtered list on every pass.
 * Deletion takes two steps: a row only records the worker in pendingDelete, and the dialog at the
 * bottom deletes on confirmation.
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
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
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
import androidx.compose.ui.unit.dp
import com.example.data.model.Designation
import com.example.data.model.ShiftType
import com.example.data.model.Worker
import com.example.ui.components.WorkerAvatar
import com.example.ui.theme.CardDark
import com.example.ui.theme.FlameOrange
import com.example.ui.theme.MoltenAmber
import com.example.ui.theme.Slate300
import com.example.ui.theme.Slate400
import com.example.ui.theme.SteelCrimson
import com.example.ui.theme.SteelEmerald
import com.example.ui.viewmodel.MainViewModel

/**
 * Worker directory. Search text and the two filters live in the ViewModel's MutableStateFlows;
 * the filtering itself happens here over allWorkers (inactive workers included).
 */
@Composable
fun WorkerManagementScreen(
    viewModel: MainViewModel,
    onBack: () -> Unit,
    onGiveAdvanceTriggered: (Worker) -> Unit,
    onOpenPayroll: (Worker) -> Unit
) {
    val workers by viewModel.allWorkers.collectAsState()
    val query by viewModel.workerSearchQuery.collectAsState()
    val designationFilter by viewModel.selectedDesignationFilter.collectAsState()
    val shiftFilter by viewModel.selectedShiftFilter.collectAsState()
    // A non-null value means the delete confirmation dialog is showing for that worker.
    var pendingDelete by remember { mutableStateOf<Worker?>(null) }

    // Only filtering uses the trimmed query; the field keeps the raw text. All three conditions
    // must hold, and an empty query or a null filter matches everyone. For example, " 98 " trims
    // to "98", which matches a worker whose name, mobile number or employee code contains 98,
    // provided both filters also pass.
    val q = query.trim()
    val filtered = workers.filter { w ->
        (q.isEmpty() || w.fullName.contains(q, ignoreCase = true) ||
            w.mobileNumber.contains(q, ignoreCase = true) || w.employeeCode.contains(q, ignoreCase = true)) &&
            (designationFilter == null || w.designation == designationFilter) &&
            (shiftFilter == null || w.shiftType == shiftFilter)
    }

    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack, modifier = Modifier.testTag("workers_back")) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = Color.White)
            }
            Text("Workers", color = Color.White, style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
        }

        OutlinedTextField(
            value = query,
            onValueChange = { viewModel.workerSearchQuery.value = it },
            label = { Text("Search name, mobile or code") },
            singleLine = true,
            modifier = Modifier.fillMaxWidth().testTag("worker_search_input")
        )

        Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // The All chip sets null, which the filter treats as no restriction. One chip follows
            // per enum entry, so new designations appear without edits here.
            SelectionChip("All", designationFilter == null, "designation_filter_all") {
                viewModel.selectedDesignationFilter.value = null
            }
            Designation.entries.forEach { d ->
                SelectionChip(d.displayName, designationFilter == d, "designation_filter_${d.name}") {
                    viewModel.selectedDesignationFilter.value = d
                }
            }
        }
        Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // Shift type uses the same pattern: null for All, then one chip per ShiftType entry.
            SelectionChip("All", shiftFilter == null, "shift_filter_all") {
                viewModel.selectedShiftFilter.value = null
            }
            ShiftType.entries.forEach { s ->
                SelectionChip(s.displayName, shiftFilter == s, "shift_filter_${s.name}") {
                    viewModel.selectedShiftFilter.value = s
                }
            }
        }

        // This counts the filtered workers, not all workers.
        Text("${filtered.size} workers", color = Slate400, modifier = Modifier.testTag("worker_count"))

        // Toggle acts at once, unlike delete, which only stores the worker for the dialog below.
        filtered.forEach { worker ->
            WorkerManagementRow(
                worker = worker,
                onToggle = { viewModel.toggleWorkerStatus(worker) },
                onDelete = { pendingDelete = worker },
                onAdvance = { onGiveAdvanceTriggered(worker) },
                onPayroll = { onOpenPayroll(worker) }
            )
        }
    }

    // The dialog sits outside the scrolling Column so it overlays the screen. Confirm, cancel and
    // outside dismiss all reset pendingDelete to null, which closes it. Confirm deletes the worker
    // captured when Delete was tapped.
    pendingDelete?.let { worker ->
        AlertDialog(
            onDismissRequest = { pendingDelete = null },
            containerColor = CardDark,
            title = { Text("Delete worker?", color = Color.White) },
            text = { Text("Delete ${worker.fullName} (${worker.employeeCode})? This cannot be undone.", color = Slate300) },
            confirmButton = {
                TextButton(
                    onClick = { viewModel.deleteWorker(worker); pendingDelete = null },
                    modifier = Modifier.testTag("confirm_delete_worker")
                ) { Text("Delete", color = SteelCrimson, fontWeight = FontWeight.Bold) }
            },
            dismissButton = {
                TextButton(onClick = { pendingDelete = null }, modifier = Modifier.testTag("cancel_delete_worker")) {
                    Text("Cancel", color = Slate400)
                }
            }
        )
    }
}

/**
 * Each worker gets one card with avatar and details, a status label coloured by isActive, and an
 * action row whose first button flips between Deactivate and Activate. Every button's test tag
 * carries the worker id.
 */
@Composable
private fun WorkerManagementRow(
    worker: Worker,
    onToggle: () -> Unit,
    onDelete: () -> Unit,
    onAdvance: () -> Unit,
    onPayroll: () -> Unit
) {
    Card(
        modifier = Modifier.fillMaxWidth().testTag("worker_row_${worker.id}"),
        colors = CardDefaults.cardColors(containerColor = CardDark)
    ) {
        Column(Modifier.padding(12.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                WorkerAvatar(name = worker.fullName, designation = worker.designation)
                Spacer(Modifier.width(12.dp))
                Column(Modifier.weight(1f)) {
                    Text(worker.fullName, color = Color.White, fontWeight = FontWeight.Bold)
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        Text(worker.employeeCode, color = Slate400, style = MaterialTheme.typography.bodySmall)
                        Text(worker.designation.displayName, color = Slate300, style = MaterialTheme.typography.bodySmall)
                        Text(worker.shiftType.displayName, color = Slate300, style = MaterialTheme.typography.bodySmall)
                    }
                    Text("₹${worker.monthlySalary}/month", color = MoltenAmber, style = MaterialTheme.typography.bodySmall)
                }
                Text(
                    if (worker.isActive) "Active" else "Inactive",
                    color = if (worker.isActive) SteelEmerald else SteelCrimson,
                    style = MaterialTheme.typography.labelMedium
                )
            }
            // The row scrolls sideways so all four actions stay reachable on narrow screens.
            Row(Modifier.horizontalScroll(rememberScrollState())) {
                TextButton(onClick = onToggle, modifier = Modifier.testTag("toggle_worker_${worker.id}")) {
                    Text(if (worker.isActive) "Deactivate" else "Activate", color = MoltenAmber)
                }
                TextButton(onClick = onDelete, modifier = Modifier.testTag("delete_worker_${worker.id}")) {
                    Text("Delete", color = SteelCrimson)
                }
                TextButton(onClick = onAdvance, modifier = Modifier.testTag("advance_worker_${worker.id}")) {
                    Text("Advance", color = FlameOrange)
                }
                TextButton(onClick = onPayroll, modifier = Modifier.testTag("payroll_worker_${worker.id}")) {
                    Text("Payroll", color = SteelEmerald)
                }
            }
        }
    }
}

