/*
 * Records one deduction charged to a worker, typed by DeductionType, with a reason that must
 * always be given.
 */
package com.example.data.model

data class DeductionPenalty(
    val id: Long = 0,
    val workerId: Long,
    val date: String,
    val amount: Double,
    val type: DeductionType,
    val reason: String,
    val isSettled: Boolean = false,
    val settlementId: Long? = null,
    val timestamp: Long = System.currentTimeMillis(),
    val createdBy: String = ""
)
