/*
 * Enumerates deduction kinds, each constant carrying a label string separate from its enum name.
 */
package com.example.data.model

enum class DeductionType(val displayName: String) {
    UNEXCUSED_ABSENCE("Unexcused Absence Fine"),
    EQUIPMENT_DAMAGE("Equipment / Crucible Damage"),
    SAFETY_VIOLATION("Safety Protocol Violation"),
    LATE_PENALTY("Severe Late Coming"),
    OTHER("Disciplinary Deduction")
}
