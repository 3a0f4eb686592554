/*
 * Merges workers, attendance logs and advances into one display row per worker, in worker order,
 * matching logs and advances by worker id. A worker without a log gets null status, zero hours, an
 * empty note and a non-mandatory day.
 */
package com.example.ui.viewmodel

import com.example.data.model.AdvanceTransaction
import com.example.data.model.AttendanceLog
import com.example.data.model.AttendanceStatus
import com.example.data.model.Designation
import com.example.data.model.Worker

// ======================= Merged attendance live roster rows calculations =========================

fun attendanceRows(
    workers: List<Worker>,
    logs: List<AttendanceLog>,
    advances: List<AdvanceTransaction>
): List<WorkerAttendanceRow> {
    // associateBy keeps the last log for a worker id, so duplicate logs for one worker collapse to
    // the later one.
    val logMap = logs.associateBy { it.workerId }
    // Adds up every advance per worker, e.g. 500 and 300 give 800; workers with none fall back to
    // 0.0.
    val advancesByWorker = advances.groupBy { it.workerId }.mapValues { entry -> entry.value.sumOf { it.amount } }
    return workers.map { worker ->
        val log = logMap[worker.id]
        val status = log?.status
        val normalHrs = log?.normalOtHours ?: 0.0
        val firststandHrs = log?.firststandOtHours ?: 0.0
        val helperHrs = log?.helperOtHours ?: 0.0
        // Burrymen with split overtime use the sum of the parts instead of the single total
        val totalOtHours = if (worker.designation == Designation.BURRYMAN && log != null && (normalHrs > 0.0 || firststandHrs > 0.0 || helperHrs > 0.0)) {
            // E.g. parts of 1.5, 2.0 and 0.5 give 4.0, whatever overtimeHours holds.
            normalHrs + firststandHrs + helperHrs
        } else {
            // Non-burrymen, and burrymen whose three parts are all zero, use the log's single
            // total.
            log?.overtimeHours ?: 0.0
        }

        val rowNote = log?.note ?: ""
        val isMandatoryDay = log?.isMandatoryDay ?: false
        val unsettledAdvance = advancesByWorker[worker.id] ?: 0.0

        // Irregular means absent on a mandatory day; a missing log is never irregular because its
        // status is null.
        WorkerAttendanceRow(
            worker = worker,
            attendanceLog = log,
            status = status,
            overtimeHours = totalOtHours,
            note = rowNote,
            isMandatory = isMandatoryDay,
            unsettledAdvance = unsettledAdvance,
            isIrregular = (status == AttendanceStatus.ABSENT) && isMandatoryDay,
            normalOtHours = normalHrs,
            firststandOtHours = firststandHrs,
            helperOtHours = helperHrs
        )
    }
}
