/*
 * Builds an advance for a worker with a trimmed note and the active creator tag, records it
 * through the repository, then emits a confirmation.
 */
package com.example.ui.viewmodel

import com.example.data.model.AdvancePurpose
import com.example.data.model.AdvanceTransaction
import com.example.data.model.PaymentMode

/**
 * Issue a cash advance to a worker
 */
suspend fun MainViewModel.giveCashAdvance(
    workerId: Long,
    date: String,
    amount: Double,
    purpose: AdvancePurpose,
    paymentMode: PaymentMode,
    note: String
) {
    // A blank date means the selected date.
    val tx = AdvanceTransaction(
        workerId = workerId,
        date = date.ifEmpty { _selectedDate.value },
        amount = amount,
        purpose = purpose,
        paymentMode = paymentMode,
        note = note.trim(),
        createdBy = getActiveCreatorTag()
    )
    repository.recordAdvance(tx)
    // Sent only after recordAdvance returns; if it throws, no message is emitted.
    _userMessage.emit("Recorded advance of ₹${amount.toInt()} successfully")
}
