/*
 * Room type converters that store each enum column as its constant name and read it back. Every
 * reader wraps valueOf in runCatching, so an unknown stored string falls back to a fixed default
 * for that enum instead of throwing. Defaults differ per type, for example OTHER, DAY, MONTHLY,
 * PRESENT or CASH.
 */
package com.example.data.local

import androidx.room.TypeConverter

import com.example.data.model.AdvancePurpose
import com.example.data.model.AttendanceStatus
import com.example.data.model.DeductionType
import com.example.data.model.Designation
import com.example.data.model.ExpenseCategory
import com.example.data.model.PaymentMode
import com.example.data.model.ShiftType
import com.example.data.model.WageStructure

class Converters {
    @TypeConverter
    fun fromDesignation(value: Designation): String = value.name

    /**
     * For example, a stored "XYZ" makes valueOf throw IllegalArgumentException. runCatching
     * catches it and the column reads as Designation.OTHER.
     */
    @TypeConverter
    fun toDesignation(value: String): Designation =
        runCatching { Designation.valueOf(value) }.getOrDefault(Designation.OTHER)

    @TypeConverter
    fun fromShiftType(value: ShiftType): String = value.name

    @TypeConverter
    fun toShiftType(value: String): ShiftType =
        runCatching { ShiftType.valueOf(value) }.getOrDefault(ShiftType.DAY)

    @TypeConverter
    fun fromWageStructure(value: WageStructure): String = value.name

    @TypeConverter
    fun toWageStructure(value: String): WageStructure =
        runCatching { WageStructure.valueOf(value) }.getOrDefault(WageStructure.MONTHLY)

    @TypeConverter
    fun fromAttendanceStatus(value: AttendanceStatus): String = value.name

    /**
     * An unreadable status reads as PRESENT, which also makes the row match
     * getPresentWorkersForDate.
     */
    @TypeConverter
    fun toAttendanceStatus(value: String): AttendanceStatus =
        runCatching { AttendanceStatus.valueOf(value) }.getOrDefault(AttendanceStatus.PRESENT)

    @TypeConverter
    fun fromAdvancePurpose(value: AdvancePurpose): String = value.name

    @TypeConverter
    fun toAdvancePurpose(value: String): AdvancePurpose =
        runCatching { AdvancePurpose.valueOf(value) }.getOrDefault(AdvancePurpose.OTHER)

    @TypeConverter
    fun fromPaymentMode(value: PaymentMode): String = value.name

    @TypeConverter
    fun toPaymentMode(value: String): PaymentMode =
        runCatching { PaymentMode.valueOf(value) }.getOrDefault(PaymentMode.CASH)

    @TypeConverter
    fun fromDeductionType(value: DeductionType): String = value.name

    @TypeConverter
    fun toDeductionType(value: String): DeductionType =
        runCatching { DeductionType.valueOf(value) }.getOrDefault(DeductionType.OTHER)

    @TypeConverter
    fun fromExpenseCategory(value: ExpenseCategory): String = value.name

    @TypeConverter
    fun toExpenseCategory(value: String): ExpenseCategory =
        runCatching { 
            // The stored text AUTO_CHARGES is read as AUTO_CHARGE. Any other unknown text reads as
            // OTHER. Writing always uses value.name, so a re-saved row stores AUTO_CHARGE.
            if (value == "AUTO_CHARGES") ExpenseCategory.AUTO_CHARGE 
            else ExpenseCategory.valueOf(value) 
        }.getOrDefault(ExpenseCategory.OTHER)
}
