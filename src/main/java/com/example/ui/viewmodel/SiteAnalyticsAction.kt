/*
 * Condenses a worker list and its attendance rows into a SiteAnalyticsSummary. The summary holds
 * counts by status, overtime totals, an absenteeism percentage and the salary liability. The
 * advance and expense totals pass through unchanged.
 */
package com.example.ui.viewmodel

import com.example.data.model.AttendanceStatus
import com.example.data.model.Worker

internal class SiteAnalyticsAction {
    suspend operator fun invoke(workers: List<Worker>, rows: List<WorkerAttendanceRow>, totalAdvance: Double, totalExpenses: Double): SiteAnalyticsSummary {
            val totalReg = workers.size
            // Marked plus unmarked always equals rows.size, which can differ from totalWorkers
            // because that figure comes from the worker list.
            val markedNum = rows.count { it.status != null }
            val unmarkedNum = rows.count { it.status == null }
            // OVERTIME rows count as present.
            val presentNum = rows.count { it.status == AttendanceStatus.PRESENT || it.status == AttendanceStatus.OVERTIME }
            val absentNum = rows.count { it.status == AttendanceStatus.ABSENT }
            val halfDayNum = rows.count { it.status == AttendanceStatus.HALF_DAY }
            // Rows with positive hours count under any status, so one row can appear in both the
            // present and OT counts.
            val otNum = rows.count { it.status == AttendanceStatus.OVERTIME || it.overtimeHours > 0.0 }
            val totalHrs = rows.sumOf { it.overtimeHours }
            // Only marked rows form the base; for example, 3 absent of 12 marked gives 25.0, and
            // no marked rows gives 0.0 instead of dividing by zero.
            val absPercent = if (markedNum > 0) (absentNum.toDouble() / markedNum) * 100 else 0.0
            // The sum covers every worker passed in, whatever their active flag.
            val liability = workers.sumOf { it.monthlySalary }

            return SiteAnalyticsSummary(
                totalWorkers = totalReg,
                markedCount = markedNum,
                unmarkedCount = unmarkedNum,
                presentCount = presentNum,
                absentCount = absentNum,
                halfDayCount = halfDayNum,
                otCount = otNum,
                absenteeismRate = absPercent,
                totalOvertimeHours = totalHrs,
                totalOutstandingAdvances = totalAdvance,
                totalSiteExpenses = totalExpenses,
                monthlyPayrollLiability = liability
            )
        }
    }
