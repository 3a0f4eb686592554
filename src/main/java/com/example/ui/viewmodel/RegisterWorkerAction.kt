/*
 * Builds a new active Worker on monthly wages from the form inputs. It derives the worker's daily
 * wage, a default overtime rate and an AS- employee code, and stores the worker through the view
 * model's repository. It then emits a confirmation on the view model's user message flow.
 */
package com.example.ui.viewmodel

import com.example.data.model.Designation
import com.example.data.model.ShiftType
import com.example.data.model.WageStructure
import com.example.data.model.Worker

import java.util.Date

internal class RegisterWorkerAction(
    private val monthlySalary: Double,
        private val fullName: String,
        private val mobileNumber: String,
        private val otRatePerHour: Double,
        private val model: MainViewModel,
        private val designation: Designation,
        private val shiftType: ShiftType,
        private val emergencyContact: String,
        private val bloodGroup: String,
        private val normalOtRate: Double?,
        private val firststandOtRate: Double?,
        private val helperOtRate: Double?
) {
        suspend operator fun invoke() {
            val codeSuffix = System.currentTimeMillis() % 10000 // Short clock-based suffix for the generated "AS-" code
            // The daily wage is a flat thirtieth of the monthly salary, whatever the month's
            // length; for example, 30000 gives 1000.
            val daily = monthlySalary / 30.0
            // Name and mobile are trimmed, but emergency contact and blood group are stored as
            // given. An OT rate of zero or below falls back to daily / 12 * 1.5, so a daily wage
            // of 1000 gives 125. The code suffix runs from 0 to 9999, so codes span AS-1000 to
            // AS-10999.
            val worker = Worker(
                fullName = fullName.trim(),
                mobileNumber = mobileNumber.trim(),
                designation = designation,
                shiftType = shiftType,
                monthlySalary = monthlySalary,
                dailyWage = daily,
                standardOtRate = if (otRatePerHour > 0) otRatePerHour else (daily / 12.0 * 1.5),
                wageStructure = WageStructure.MONTHLY,
                isActive = true,
                joinDate = model.dateFormat.format(Date()),
                emergencyContact = emergencyContact,
                bloodGroup = bloodGroup,
                employeeCode = "AS-${1000 + codeSuffix}",
                normalOtRate = normalOtRate,
                firststandOtRate = firststandOtRate,
                helperOtRate = helperOtRate,
                createdBy = model.getActiveCreatorTag(),
                createdAt = System.currentTimeMillis()
            )
            // The message is emitted only after the insert returns, so an insert that throws
            // produces no success message.
            model.repository.insertWorker(worker)
            model._userMessage.emit("Registered worker ${worker.fullName} successfully")
        }
    }
