/*
 * Holds one worker's profile and pay terms as an immutable record, filling in the daily wage and
 * standard overtime rate from the monthly salary when they are not supplied.
 */
package com.example.data.model

/**
 * For a monthly salary of 25000, the daily wage defaults to about 833.33 and the standard overtime
 * rate to 833.33 / 12 × 1.5, about 104.17. With the default id of 0, the employee code is
 * "AS-1000". Calling copy() with only a new salary keeps the old derived rates.
 */
data class Worker(
    val id: Long = 0,
    val fullName: String,
    val mobileNumber: String,
    val designation: Designation,
    val shiftType: ShiftType,
    val monthlySalary: Double, // e.g. 25000 (Salary for 30 days)
    val dailyWage: Double = monthlySalary / 30.0,
    val standardOtRate: Double = (monthlySalary / 30.0) / 12.0 * 1.5,
    val wageStructure: WageStructure = WageStructure.MONTHLY,
    val isActive: Boolean = true,
    val joinDate: String = "",
    val emergencyContact: String = "",
    val bloodGroup: String = "O+",
    val employeeCode: String = "AS-${1000 + id}",
    val normalOtRate: Double? = null,
    val firststandOtRate: Double? = null,
    val helperOtRate: Double? = null,
    val createdBy: String = "Arun Mehra (Plant Lead)",
    val createdAt: Long = System.currentTimeMillis()
)
