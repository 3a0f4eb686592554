/*
 * Immutable holder for site-wide attendance counts and money totals; it computes nothing, so any
 * agreement between fields rests with whoever builds it.
 */
package com.example.ui.viewmodel

data class SiteAnalyticsSummary(
    val totalWorkers: Int,
    val markedCount: Int,
    val unmarkedCount: Int,
    val presentCount: Int,
    val absentCount: Int,
    val halfDayCount: Int,
    val otCount: Int,
    val absenteeismRate: Double,
    val totalOvertimeHours: Double,
    val totalOutstandingAdvances: Double,
    val totalSiteExpenses: Double,
    val monthlyPayrollLiability: Double
)
