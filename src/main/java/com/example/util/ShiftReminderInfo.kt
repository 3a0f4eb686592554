/*
 * One daily reminder: id, time of day, texts and labels.
 */
package com.example.util

data class ShiftReminderInfo(
    val id: Int,
    val hour: Int,
    val minute: Int,
    val title: String,
    val timeLabel: String,
    val description: String,
    val category: String
)
