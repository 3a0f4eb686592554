package com.example.ui.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class AttendanceTransform(private val model: MainViewModel) {
    suspend operator fun invoke(collector: FlowCollector<Any?>, date: String?) {
        // A null date throws NullPointerException here, so callers must supply one.
        collector.emitAll(model.repository.getAttendanceForDate(date!!))
    }
}
