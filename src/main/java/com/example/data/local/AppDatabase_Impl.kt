package com.example.data.local

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class AppDatabase_Impl : AppDatabase() {
  private val _workerDao: Lazy<WorkerDao> = lazy {
    WorkerDao_Impl(this)
  }

  private val _attendanceDao: Lazy<AttendanceDao> = lazy {
    AttendanceDao_Impl(this)
  }

  private val _advanceDao: Lazy<AdvanceDao> = lazy {
    AdvanceDao_Impl(this)
  }

  private val _payrollDao: Lazy<PayrollDao> = lazy {
    PayrollDao_Impl(this)
  }

  private val _siteExpenseDao: Lazy<SiteExpenseDao> = lazy {
    SiteExpenseDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(4,
        "635a9ba5404461b3bbdcbe114292f6ef", "f4cb6f75e3ece181637980dd288b3b44") {
      public override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `workers` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fullName` TEXT NOT NULL, `mobileNumber` TEXT NOT NULL, `designation` TEXT NOT NULL, `shiftType` TEXT NOT NULL, `monthlySalary` REAL NOT NULL, `dailyWage` REAL NOT NULL, `standardOtRate` REAL NOT NULL, `wageStructure` TEXT NOT NULL, `isActive` INTEGER NOT NULL, `joinDate` TEXT NOT NULL, `emergencyContact` TEXT NOT NULL, `bloodGroup` TEXT NOT NULL, `employeeCode` TEXT NOT NULL, `normalOtRate` REAL, `firststandOtRate` REAL, `helperOtRate` REAL, `createdBy` TEXT NOT NULL, `createdAt` INTEGER NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `attendance_logs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `workerId` INTEGER NOT NULL, `date` TEXT NOT NULL, `status` TEXT NOT NULL, `overtimeHours` REAL NOT NULL, `note` TEXT NOT NULL, `isMandatoryDay` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `normalOtHours` REAL NOT NULL, `firststandOtHours` REAL NOT NULL, `helperOtHours` REAL NOT NULL, `createdBy` TEXT NOT NULL)")
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_attendance_logs_workerId_date` ON `attendance_logs` (`workerId`, `date`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_attendance_logs_date` ON `attendance_logs` (`date`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `advance_transactions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `workerId` INTEGER NOT NULL, `date` TEXT NOT NULL, `amount` REAL NOT NULL, `purpose` TEXT NOT NULL, `paymentMode` TEXT NOT NULL, `note` TEXT NOT NULL, `isSettled` INTEGER NOT NULL, `settlementId` INTEGER, `timestamp` INTEGER NOT NULL, `createdBy` TEXT NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `deductions_penalties` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `workerId` INTEGER NOT NULL, `date` TEXT NOT NULL, `amount` REAL NOT NULL, `type` TEXT NOT NULL, `reason` TEXT NOT NULL, `isSettled` INTEGER NOT NULL, `settlementId` INTEGER, `timestamp` INTEGER NOT NULL, `createdBy` TEXT NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `payroll_settlements` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `workerId` INTEGER NOT NULL, `workerName` TEXT NOT NULL, `designation` TEXT NOT NULL, `periodStart` TEXT NOT NULL, `periodEnd` TEXT NOT NULL, `daysWorked` REAL NOT NULL, `presentCount` INTEGER NOT NULL, `halfDayCount` INTEGER NOT NULL, `absentCount` INTEGER NOT NULL, `overtimeHours` REAL NOT NULL, `dailyWageRate` REAL NOT NULL, `otHourlyRate` REAL NOT NULL, `basePay` REAL NOT NULL, `overtimePay` REAL NOT NULL, `grossSalary` REAL NOT NULL, `advancesDeducted` REAL NOT NULL, `penaltiesDeducted` REAL NOT NULL, `netPayable` REAL NOT NULL, `paymentMode` TEXT NOT NULL, `settledAt` TEXT NOT NULL, `transactionRef` TEXT NOT NULL, `remarks` TEXT NOT NULL, `createdBy` TEXT NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `site_expenses` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `category` TEXT NOT NULL, `amount` REAL NOT NULL, `date` TEXT NOT NULL, `note` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `createdBy` TEXT NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '635a9ba5404461b3bbdcbe114292f6ef')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `workers`")
        connection.execSQL("DROP TABLE IF EXISTS `attendance_logs`")
        connection.execSQL("DROP TABLE IF EXISTS `advance_transactions`")
        connection.execSQL("DROP TABLE IF EXISTS `deductions_penalties`")
        connection.execSQL("DROP TABLE IF EXISTS `payroll_settlements`")
        connection.execSQL("DROP TABLE IF EXISTS `site_expenses`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onValidateSchema(connection: SQLiteConnection):
          RoomOpenDelegate.ValidationResult {
        val _columnsWorkers: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsWorkers.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWorkers.put("fullName", TableInfo.Column("fullName", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWorkers.put("mobileNumber", TableInfo.Column("mobileNumber", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWorkers.put("designation", TableInfo.Column("designation", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWorkers.put("shiftType", TableInfo.Column("shiftType", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWorkers.put("monthlySalary", TableInfo.Column("monthlySalary", "REAL", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWorkers.put("dailyWage", TableInfo.Column("dailyWage", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWorkers.put("standardOtRate", TableInfo.Column("standardOtRate", "REAL", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWorkers.put("wageStructure", TableInfo.Column("wageStructure", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWorkers.put("isActive", TableInfo.Column("isActive", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWorkers.put("joinDate", TableInfo.Column("joinDate", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWorkers.put("emergencyContact", TableInfo.Column("emergencyContact", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWorkers.put("bloodGroup", TableInfo.Column("bloodGroup", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWorkers.put("employeeCode", TableInfo.Column("employeeCode", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWorkers.put("normalOtRate", TableInfo.Column("normalOtRate", "REAL", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWorkers.put("firststandOtRate", TableInfo.Column("firststandOtRate", "REAL", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWorkers.put("helperOtRate", TableInfo.Column("helperOtRate", "REAL", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWorkers.put("createdBy", TableInfo.Column("createdBy", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWorkers.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysWorkers: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesWorkers: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoWorkers: TableInfo = TableInfo("workers", _columnsWorkers, _foreignKeysWorkers,
            _indicesWorkers)
        val _existingWorkers: TableInfo = read(connection, "workers")
        if (!_infoWorkers.equals(_existingWorkers)) {
          return RoomOpenDelegate.ValidationResult(false,
              "workers(com.example.data.model.Worker).\n Expected:\n${_infoWorkers}\n Found:\n${_existingWorkers}")
        }
        val _columnsAttendanceLogs: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsAttendanceLogs.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAttendanceLogs.put("workerId", TableInfo.Column("workerId", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAttendanceLogs.put("date", TableInfo.Column("date", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAttendanceLogs.put("status", TableInfo.Column("status", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAttendanceLogs.put("overtimeHours", TableInfo.Column("overtimeHours", "REAL", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAttendanceLogs.put("note", TableInfo.Column("note", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAttendanceLogs.put("isMandatoryDay", TableInfo.Column("isMandatoryDay", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAttendanceLogs.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAttendanceLogs.put("normalOtHours", TableInfo.Column("normalOtHours", "REAL", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAttendanceLogs.put("firststandOtHours", TableInfo.Column("firststandOtHours",
            "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAttendanceLogs.put("helperOtHours", TableInfo.Column("helperOtHours", "REAL", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAttendanceLogs.put("createdBy", TableInfo.Column("createdBy", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysAttendanceLogs: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAttendanceLogs: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesAttendanceLogs.add(TableInfo.Index("index_attendance_logs_workerId_date", true,
            listOf("workerId", "date"), listOf("ASC", "ASC")))
        _indicesAttendanceLogs.add(TableInfo.Index("index_attendance_logs_date", false,
            listOf("date"), listOf("ASC")))
        val _infoAttendanceLogs: TableInfo = TableInfo("attendance_logs", _columnsAttendanceLogs,
            _foreignKeysAttendanceLogs, _indicesAttendanceLogs)
        val _existingAttendanceLogs: TableInfo = read(connection, "attendance_logs")
        if (!_infoAttendanceLogs.equals(_existingAttendanceLogs)) {
          return RoomOpenDelegate.ValidationResult(false,
              "attendance_logs(com.example.data.model.AttendanceLog).\n Expected:\n${_infoAttendanceLogs}\n Found:\n${_existingAttendanceLogs}")
        }
        val _columnsAdvanceTransactions: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsAdvanceTransactions.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAdvanceTransactions.put("workerId", TableInfo.Column("workerId", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAdvanceTransactions.put("date", TableInfo.Column("date", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAdvanceTransactions.put("amount", TableInfo.Column("amount", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAdvanceTransactions.put("purpose", TableInfo.Column("purpose", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAdvanceTransactions.put("paymentMode", TableInfo.Column("paymentMode", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAdvanceTransactions.put("note", TableInfo.Column("note", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAdvanceTransactions.put("isSettled", TableInfo.Column("isSettled", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAdvanceTransactions.put("settlementId", TableInfo.Column("settlementId", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAdvanceTransactions.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAdvanceTransactions.put("createdBy", TableInfo.Column("createdBy", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysAdvanceTransactions: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAdvanceTransactions: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoAdvanceTransactions: TableInfo = TableInfo("advance_transactions",
            _columnsAdvanceTransactions, _foreignKeysAdvanceTransactions, _indicesAdvanceTransactions)
        val _existingAdvanceTransactions: TableInfo = read(connection, "advance_transactions")
        if (!_infoAdvanceTransactions.equals(_existingAdvanceTransactions)) {
          return RoomOpenDelegate.ValidationResult(false,
              "advance_transactions(com.example.data.model.AdvanceTransaction).\n Expected:\n${_infoAdvanceTransactions}\n Found:\n${_existingAdvanceTransactions}")
        }
        val _columnsDeductionsPenalties: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsDeductionsPenalties.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDeductionsPenalties.put("workerId", TableInfo.Column("workerId", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDeductionsPenalties.put("date", TableInfo.Column("date", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDeductionsPenalties.put("amount", TableInfo.Column("amount", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDeductionsPenalties.put("type", TableInfo.Column("type", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDeductionsPenalties.put("reason", TableInfo.Column("reason", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDeductionsPenalties.put("isSettled", TableInfo.Column("isSettled", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDeductionsPenalties.put("settlementId", TableInfo.Column("settlementId", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDeductionsPenalties.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDeductionsPenalties.put("createdBy", TableInfo.Column("createdBy", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDeductionsPenalties: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDeductionsPenalties: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoDeductionsPenalties: TableInfo = TableInfo("deductions_penalties",
            _columnsDeductionsPenalties, _foreignKeysDeductionsPenalties,
            _indicesDeductionsPenalties)
        val _existingDeductionsPenalties: TableInfo = read(connection, "deductions_penalties")
        if (!_infoDeductionsPenalties.equals(_existingDeductionsPenalties)) {
          return RoomOpenDelegate.ValidationResult(false,
              "deductions_penalties(com.example.data.model.DeductionPenalty).\n Expected:\n${_infoDeductionsPenalties}\n Found:\n${_existingDeductionsPenalties}")
        }
        val _columnsPayrollSettlements: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPayrollSettlements.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPayrollSettlements.put("workerId", TableInfo.Column("workerId", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPayrollSettlements.put("workerName", TableInfo.Column("workerName", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPayrollSettlements.put("designation", TableInfo.Column("designation", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPayrollSettlements.put("periodStart", TableInfo.Column("periodStart", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPayrollSettlements.put("periodEnd", TableInfo.Column("periodEnd", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPayrollSettlements.put("daysWorked", TableInfo.Column("daysWorked", "REAL", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPayrollSettlements.put("presentCount", TableInfo.Column("presentCount", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPayrollSettlements.put("halfDayCount", TableInfo.Column("halfDayCount", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPayrollSettlements.put("absentCount", TableInfo.Column("absentCount", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPayrollSettlements.put("overtimeHours", TableInfo.Column("overtimeHours", "REAL",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPayrollSettlements.put("dailyWageRate", TableInfo.Column("dailyWageRate", "REAL",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPayrollSettlements.put("otHourlyRate", TableInfo.Column("otHourlyRate", "REAL", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPayrollSettlements.put("basePay", TableInfo.Column("basePay", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPayrollSettlements.put("overtimePay", TableInfo.Column("overtimePay", "REAL", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPayrollSettlements.put("grossSalary", TableInfo.Column("grossSalary", "REAL", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPayrollSettlements.put("advancesDeducted", TableInfo.Column("advancesDeducted",
            "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPayrollSettlements.put("penaltiesDeducted", TableInfo.Column("penaltiesDeducted",
            "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPayrollSettlements.put("netPayable", TableInfo.Column("netPayable", "REAL", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPayrollSettlements.put("paymentMode", TableInfo.Column("paymentMode", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPayrollSettlements.put("settledAt", TableInfo.Column("settledAt", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPayrollSettlements.put("transactionRef", TableInfo.Column("transactionRef", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPayrollSettlements.put("remarks", TableInfo.Column("remarks", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPayrollSettlements.put("createdBy", TableInfo.Column("createdBy", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPayrollSettlements: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPayrollSettlements: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPayrollSettlements: TableInfo = TableInfo("payroll_settlements",
            _columnsPayrollSettlements, _foreignKeysPayrollSettlements, _indicesPayrollSettlements)
        val _existingPayrollSettlements: TableInfo = read(connection, "payroll_settlements")
        if (!_infoPayrollSettlements.equals(_existingPayrollSettlements)) {
          return RoomOpenDelegate.ValidationResult(false,
              "payroll_settlements(com.example.data.model.PayrollSettlement).\n Expected:\n${_infoPayrollSettlements}\n Found:\n${_existingPayrollSettlements}")
        }
        val _columnsSiteExpenses: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsSiteExpenses.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSiteExpenses.put("title", TableInfo.Column("title", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSiteExpenses.put("category", TableInfo.Column("category", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSiteExpenses.put("amount", TableInfo.Column("amount", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSiteExpenses.put("date", TableInfo.Column("date", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSiteExpenses.put("note", TableInfo.Column("note", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSiteExpenses.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSiteExpenses.put("createdBy", TableInfo.Column("createdBy", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSiteExpenses: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSiteExpenses: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSiteExpenses: TableInfo = TableInfo("site_expenses", _columnsSiteExpenses,
            _foreignKeysSiteExpenses, _indicesSiteExpenses)
        val _existingSiteExpenses: TableInfo = read(connection, "site_expenses")
        if (!_infoSiteExpenses.equals(_existingSiteExpenses)) {
          return RoomOpenDelegate.ValidationResult(false,
              "site_expenses(com.example.data.model.SiteExpense).\n Expected:\n${_infoSiteExpenses}\n Found:\n${_existingSiteExpenses}")
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "workers", "attendance_logs",
        "advance_transactions", "deductions_penalties", "payroll_settlements", "site_expenses")
  }

  public override fun clearAllTables() {
    super.performClear(false, "workers", "attendance_logs", "advance_transactions",
        "deductions_penalties", "payroll_settlements", "site_expenses")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(WorkerDao::class, WorkerDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(AttendanceDao::class, AttendanceDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(AdvanceDao::class, AdvanceDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PayrollDao::class, PayrollDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(SiteExpenseDao::class, SiteExpenseDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun workerDao(): WorkerDao = _workerDao.value

  public override fun attendanceDao(): AttendanceDao = _attendanceDao.value

  public override fun advanceDao(): AdvanceDao = _advanceDao.value

  public override fun payrollDao(): PayrollDao = _payrollDao.value

  public override fun siteExpenseDao(): SiteExpenseDao = _siteExpenseDao.value
}
