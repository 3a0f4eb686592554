package com.example.ui.viewmodel

import com.example.data.model.DeductionPenalty
import com.example.data.model.DeductionType

/**
 * Record a deduction or fine for a worker
 */
suspend fun MainViewModel.logDeductionOrFine(
    workerId: Long,
    date: String,
    amount: Double,
    type: DeductionType,
    reason: String
) {
    // A blank date means the selected date.
    val deduction = DeductionPenalty(
        workerId = workerId,
        date = date.ifEmpty { _selectedDate.value },
        amount = amount,
        type = type,
        reason = reason.trim(),
        createdBy = getActiveCreatorTag()
    )
    repository.recordDeduction(deduction)
    _userMessage.emit("Recorded penalty of ₹${amount.toInt()}")
}
