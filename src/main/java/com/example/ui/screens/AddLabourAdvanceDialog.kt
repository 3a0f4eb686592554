/*
 * Collects a cash advance in a scrollable dialog: a tappable list of active workers, an amount, a
 * date that defaults to today, and a free note. Input lives in remembered state and is checked
 * only when the submit button is pressed. The first failing check sets an error text, and editing
 * the worker, amount or date clears it. onSubmit receives trimmed values, and submitting doesn't
 * hide the dialog; the caller decides when to stop showing it.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.example.data.model.Worker
import com.example.ui.theme.CardDark
import com.example.ui.theme.FlameOrange
import com.example.ui.theme.MoltenAmber
import com.example.ui.theme.Slate300
import com.example.ui.theme.Slate400
import com.example.ui.theme.SteelCrimson
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Cash advance form. The worker choice is keyed on preselectedWorker, so a new preselection
 * resets it. Nothing is submitted unless a worker is chosen, the amount is a number above zero
 * and the date is a valid yyyy-MM-dd.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddLabourAdvanceDialog(
    activeWorkers: List<Worker>,
    preselectedWorker: Worker?,
    onDismiss: () -> Unit,
    onSubmit: (workerId: Long, amount: Double, date: String, note: String) -> Unit
) {
    // Starts as the preselected worker's id, or null when none is given.
    var selectedId by remember(preselectedWorker) { mutableStateOf(preselectedWorker?.id) }
    var amount by remember { mutableStateOf("") }
    // Today's date in the device time zone, formatted with Locale.US so the digits are ASCII. It
    // is computed once and kept across recompositions.
    var date by remember { mutableStateOf(SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())) }
    var note by remember { mutableStateOf("") }
    var error by remember { mutableStateOf<String?>(null) }
    // Falls back to the preselected worker when it is absent from activeWorkers. Once another chip
    // is picked, the ids differ and the fallback drops out.
    val selectedWorker = activeWorkers.find { it.id == selectedId }
        ?: preselectedWorker?.takeIf { it.id == selectedId }

    AlertDialog(
        onDismissRequest = onDismiss,
        containerColor = CardDark,
        title = { Text("Give Cash Advance", color = Color.White, fontWeight = FontWeight.Bold) },
        text = {
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Text(
                    text = "Selected: ${selectedWorker?.fullName ?: "none"}",
                    color = if (selectedWorker != null) MoltenAmber else Slate400,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.testTag("advance_selected_worker")
                )
                // With an empty list, the only possible choice is the preselected worker, if there
                // is one.
                if (activeWorkers.isEmpty()) Text("No active workers", color = Slate400)
                activeWorkers.forEach { w ->
                    SelectionChip(w.fullName, w.id == selectedId, "advance_worker_${w.id}", Modifier.fillMaxWidth()) {
                        // Picking a worker clears any shown error so a stale message doesn't
                        // linger.
                        selectedId = w.id; error = null
                    }
                }
                // The decimal keyboard only suggests input; any text is accepted here and parsed
                // on submit.
                OutlinedTextField(
                    value = amount,
                    onValueChange = { amount = it; error = null },
                    label = { Text("Amount (₹)") },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                    modifier = Modifier.fillMaxWidth().testTag("advance_amount_input")
                )
                OutlinedTextField(
                    value = date,
                    onValueChange = { date = it; error = null },
                    label = { Text("Date (yyyy-MM-dd)") },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth().testTag("advance_date_input")
                )
                // Editing the note leaves the error in place, since the note is never validated.
                OutlinedTextField(
                    value = note,
                    onValueChange = { note = it },
                    label = { Text("Note") },
                    modifier = Modifier.fillMaxWidth().testTag("advance_note_input")
                )
                error?.let {
                    Text(it, color = SteelCrimson, modifier = Modifier.testTag("advance_form_error"))
                }
            }
        },
        confirmButton = {
            Button(
                onClick = {
                    val value = amount.trim().toDoubleOrNull()
                    val worker = selectedWorker
                    error = when {
                        // Checks run in this order and only the first failure is shown. For
                        // example, with no worker and an amount of 0, only "Choose a worker"
                        // appears.
                        worker == null -> "Choose a worker"
                        value == null || value.isNaN() || value <= 0.0 -> "Enter an amount above zero"
                        // The date is trimmed before the check, and the same trimmed text is what
                        // onSubmit receives.
                        !isValidDate(date.trim()) -> "Enter the date as yyyy-MM-dd"
                        else -> null
                    }
                    if (error == null && worker != null && value != null) {
                        // worker and value are checked for null again only so the compiler can
                        // smart-cast them; error == null already implies both are set.
                        onSubmit(worker.id, value, date.trim(), note.trim())
                    }
                },
                colors = ButtonDefaults.buttonColors(containerColor = FlameOrange),
                modifier = Modifier.testTag("advance_submit_button")
            ) { Text("Give Advance") }
        },
        dismissButton = {
            TextButton(onClick = onDismiss, modifier = Modifier.testTag("advance_cancel_button")) {
                Text("Cancel", color = Slate300)
            }
        }
    )
}

/** True for a real calendar date written as yyyy-MM-dd; the advance dialog and the payroll period use it. */
internal fun isValidDate(s: String): Boolean =
    Regex("\\d{4}-\\d{2}-\\d{2}").matches(s) &&
        runCatching { SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { isLenient = false }.parse(s) }.getOrNull() != null
