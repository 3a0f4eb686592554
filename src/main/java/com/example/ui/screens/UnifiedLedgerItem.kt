package com.example.ui.screens

import com.example.data.model.AdvanceTransaction
import com.example.data.model.SiteExpense
import com.example.data.model.Worker

// Sealed class to unify both Advances and Expenses in one ledger list
sealed class UnifiedLedgerItem {
    /**
     * worker may be null, so list code must handle an advance with no Worker attached.
     */
    data class Advance(
        val transaction: AdvanceTransaction,
        val worker: Worker?
    ) : UnifiedLedgerItem()

    /**
     * Holds no worker reference.
     */
    data class Expense(
        val expense: SiteExpense
    ) : UnifiedLedgerItem()
}
