/*
 * Records a single site expense with its category and amount; the timestamp defaults to
 * construction time.
 */
package com.example.data.model

data class SiteExpense(
    val id: Long = 0,
    val title: String,
    val category: ExpenseCategory,
    val amount: Double,
    val date: String,
    val note: String = "",
    val timestamp: Long = System.currentTimeMillis(),
    val createdBy: String = ""
)
