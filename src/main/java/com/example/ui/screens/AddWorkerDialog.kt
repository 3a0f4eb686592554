package com.example.ui.screens

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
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
import com.example.data.model.Designation
import com.example.data.model.ShiftType
import com.example.ui.theme.CardDark
import com.example.ui.theme.FlameOrange
import com.example.ui.theme.Slate300
import com.example.ui.theme.Slate400
import com.example.ui.theme.SteelCrimson

/**
 * Registration form for a new worker. Nothing is handed to onAdd until the name is non-blank and
 * the monthly salary parses to a finite number above zero; otherwise a red error line is shown.
 * The three Burryman tier rates are only shown, and only passed on, for Designation.BURRYMAN.
 */
@Composable
fun AddWorkerDialog(
    onDismiss: () -> Unit,
    onAdd: (
        name: String,
        mobile: String,
        designation: Designation,
        shift: ShiftType,
        monthlySalary: Double,
        otRate: Double,
        normalOt: Double?,
        firststandOt: Double?,
        helperOt: Double?
    ) -> Unit
) {
    var name by remember { mutableStateOf("") }
    var mobile by remember { mutableStateOf("") }
    var designation by remember { mutableStateOf(Designation.OTHER) }
    var shift by remember { mutableStateOf(ShiftType.DAY) }
    var salary by remember { mutableStateOf("") }
    var otRate by remember { mutableStateOf("") }
    var normalOt by remember { mutableStateOf("") }
    var firststandOt by remember { mutableStateOf("") }
    var helperOt by remember { mutableStateOf("") }
    var error by remember { mutableStateOf<String?>(null) }

    // Blank or unparsable optional rates become null; negatives and NaN/Infinity are rejected too.
    fun rateOrNull(s: String): Double? = s.trim().toDoubleOrNull()?.takeIf { it.isFinite() && it >= 0.0 }

    AlertDialog(
        onDismissRequest = onDismiss,
        containerColor = CardDark,
        title = { Text("Register Worker", color = Color.White, fontWeight = FontWeight.Bold) },
        text = {
            Column(
                modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                OutlinedTextField(
                    value = name,
                    onValueChange = { name = it; error = null },
                    label = { Text("Full name") },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth().testTag("worker_name_input")
                )
                OutlinedTextField(
                    value = mobile,
                    onValueChange = { mobile = it },
                    label = { Text("Mobile number") },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                    modifier = Modifier.fillMaxWidth().testTag("worker_mobile_input")
                )

                Text("Designation", color = Slate300, style = MaterialTheme.typography.labelMedium)
                Row(
                    modifier = Modifier.horizontalScroll(rememberScrollState()),
                    horizontalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    Designation.entries.forEach { d ->
                        SelectionChip(d.displayName, designation == d, "designation_chip_${d.name}") { designation = d }
                    }
                }

                Text("Shift", color = Slate300, style = MaterialTheme.typography.labelMedium)
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    ShiftType.entries.forEach { s ->
                        SelectionChip(s.displayName, shift == s, "shift_chip_${s.name}") { shift = s }
                    }
                }

                OutlinedTextField(
                    value = salary,
                    onValueChange = { salary = it; error = null },
                    label = { Text("Monthly salary (₹)") },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                    modifier = Modifier.fillMaxWidth().testTag("worker_salary_input")
                )
                OutlinedTextField(
                    value = otRate,
                    onValueChange = { otRate = it },
                    label = { Text("OT rate per hour (₹)") },
                    supportingText = { Text("0 or blank = default rate", color = Slate400) },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                    modifier = Modifier.fillMaxWidth().testTag("worker_ot_rate_input")
                )

                if (designation == Designation.BURRYMAN) {
                    Text("Burryman OT rates (₹/hour, blank = default)", color = Slate300, style = MaterialTheme.typography.labelMedium)
                    OutlinedTextField(
                        value = normalOt,
                        onValueChange = { normalOt = it },
                        label = { Text("Normal OT rate") },
                        singleLine = true,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                        modifier = Modifier.fillMaxWidth().testTag("worker_normal_ot_input")
                    )
                    OutlinedTextField(
                        value = firststandOt,
                        onValueChange = { firststandOt = it },
                        label = { Text("Firststand OT rate") },
                        singleLine = true,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                        modifier = Modifier.fillMaxWidth().testTag("worker_firststand_ot_input")
                    )
                    OutlinedTextField(
                        value = helperOt,
                        onValueChange = { helperOt = it },
                        label = { Text("Helper OT rate") },
                        singleLine = true,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                        modifier = Modifier.fillMaxWidth().testTag("worker_helper_ot_input")
                    )
                }

                error?.let {
                    Text(it, color = SteelCrimson, modifier = Modifier.testTag("worker_form_error"))
                }
            }
        },
        confirmButton = {
            TextButton(
                onClick = {
                    val parsedSalary = salary.trim().toDoubleOrNull()
                    when {
                        name.isBlank() -> error = "Enter the worker's full name"
                        parsedSalary == null || !parsedSalary.isFinite() || parsedSalary <= 0.0 ->
                            error = "Enter a valid monthly salary greater than 0"
                        else -> {
                            error = null
                            val isBurryman = designation == Designation.BURRYMAN
                            onAdd(
                                name.trim(),
                                mobile.trim(),
                                designation,
                                shift,
                                parsedSalary,
                                rateOrNull(otRate) ?: 0.0,
                                if (isBurryman) rateOrNull(normalOt) else null,
                                if (isBurryman) rateOrNull(firststandOt) else null,
                                if (isBurryman) rateOrNull(helperOt) else null
                            )
                        }
                    }
                },
                modifier = Modifier.testTag("worker_submit_button")
            ) { Text("Register", color = FlameOrange, fontWeight = FontWeight.Bold) }
        },
        dismissButton = {
            TextButton(onClick = onDismiss, modifier = Modifier.testTag("worker_cancel_button")) {
                Text("Cancel", color = Slate400)
            }
        }
    )
}

