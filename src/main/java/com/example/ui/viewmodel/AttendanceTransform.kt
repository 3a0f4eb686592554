/*
 * Forwards every attendance log list the repository emits for one date into the caller's
 * collector, suspending until that source flow completes.
 */
package com.example.ui.viewmodel

import com.example.data.model.AttendanceLog
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class AttendanceTransform(private val model: MainViewModel) {
    suspend operator fun invoke(collector: FlowCollector<List<AttendanceLog>>, date: String) {
        collector.emitAll(model.repository.getAttendanceForDate(date))
    }
}
