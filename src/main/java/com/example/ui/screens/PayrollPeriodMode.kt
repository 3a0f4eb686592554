/*
 * Two-value flag choosing a month-year period or a custom date range.
 */
package com.example.ui.screens

enum class PayrollPeriodMode {
    MONTH_YEAR, CUSTOM_RANGE
}
