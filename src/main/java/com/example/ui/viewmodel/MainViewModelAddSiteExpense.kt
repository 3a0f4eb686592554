/*
 * Builds a site expense with trimmed title and note, the selected date for an empty date and the
 * active creator tag, then records it and announces it.
 */
package com.example.ui.viewmodel

import com.example.data.model.ExpenseCategory
import com.example.data.model.SiteExpense

/**
 * Add site expense
 */
suspend fun MainViewModel.addSiteExpense(
    title: String,
    category: ExpenseCategory,
    amount: Double,
    date: String,
    note: String
) {
    val entry = SiteExpense(
        title = title.trim(),
        category = category,
        amount = amount,
        date = date.ifEmpty { _selectedDate.value },
        note = note.trim(),
        createdBy = getActiveCreatorTag()
    )
    repository.recordExpense(entry)
    // The amount is truncated for display (1250.75 shows as ₹1250), and the title shown is the
    // untrimmed input.
    _userMessage.emit("Recorded site expense: ₹${amount.toInt()} for $title")
}
