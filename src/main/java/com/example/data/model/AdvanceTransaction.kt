/*
 * Records one advance paid to a worker, linked by workerId and tagged with an AdvancePurpose.
 */
package com.example.data.model

/**
 * Unless set, id is 0, paymentMode is CASH, isSettled is false and settlementId is null.
 */
data class AdvanceTransaction(
    val id: Long = 0,
    val workerId: Long,
    val date: String,
    val amount: Double,
    val purpose: AdvancePurpose,
    val paymentMode: PaymentMode = PaymentMode.CASH,
    val note: String = "",
    val isSettled: Boolean = false,
    val settlementId: Long? = null,
    val timestamp: Long = System.currentTimeMillis(),
    val createdBy: String = ""
)
