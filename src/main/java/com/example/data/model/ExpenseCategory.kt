/*
 * Enumerates expense categories, each paired with a fixed display label.
 */
package com.example.data.model

enum class ExpenseCategory(val displayName: String) {
    MEDICAL("Medical"),
    VEGETABLE("Vegetable"),
    RASON("Rason"),
    AUTO_CHARGE("Auto charge"),
    SHOES("Shoes"),
    OTHER("Other")
}
