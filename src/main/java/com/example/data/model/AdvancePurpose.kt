/*
 * Fixed set of reasons an advance can be given for, each paired with a readable label.
 */
package com.example.data.model

enum class AdvancePurpose(val displayName: String) {
    EMERGENCY("Medical / Emergency"),
    RATION("Ration / Groceries"),
    FESTIVAL("Festival Advance"),
    HOME_EXPENSE("Home Remittance"),
    TRAVEL("Travel / Transport"),
    EQUIPMENT("Safety Gear / Boots"),
    OTHER("General Purpose")
}
