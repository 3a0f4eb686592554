/*
 * Enumerates payment modes, each with the label string shown for it.
 */
package com.example.data.model

enum class PaymentMode(val displayName: String) {
    CASH("On-Site Cash"),
    UPI("UPI Transfer"),
    BANK_NEFT("Bank NEFT/RTGS")
}
