/*
 * Stores and reads payroll settlement records in the payroll_settlements table through Room,
 * mapping each 24-column row to and from a PayrollSettlement. Writes go through one shared insert
 * adapter inside a write transaction. One-shot reads run as suspending read-only calls, while
 * three queries are exposed as Flows that rerun whenever that table changes. Every read prepares a
 * statement, looks up column positions by name, steps through the rows and closes the statement in
 * a finally block. The payment mode is the only field that passes through the shared Converters
 * instance in both directions; every other field maps directly to a long, double or text binding.
 */
package com.example.data.local

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.example.data.model.PaymentMode
import com.example.data.model.PayrollSettlement

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

/**
 * Silences unchecked-cast and deprecation warnings for the whole class, so new warnings of those
 * two kinds added by edits here will not show up either.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
class PayrollDao_Impl(
  private val __db: RoomDatabase,
) : PayrollDao {
  /**
   * One Converters instance is shared by the insert adapter and every row mapper, so the text that
   * fromPaymentMode writes for a PaymentMode must be turned back into that same value by
   * toPaymentMode. Otherwise a saved settlement reads back with a different mode.
   */
  private val __converters: Converters = Converters()

  /**
   * The single insert statement used by both insert methods; the adapter binds each entity into
   * its 24 placeholders.
   */
  private val __insertAdapterOfPayrollSettlement: EntityInsertAdapter<PayrollSettlement> = object : EntityInsertAdapter<PayrollSettlement>() {
    // INSERT OR REPLACE deletes any row whose primary or unique key collides and writes the new
    // one in its place, so saving a settlement with an existing id overwrites it instead of
    // failing. nullif(?, 0) sends an id of 0 as NULL, which leaves the key for the table to fill
    // in. For example, id 0 becomes NULL, while id 7 stays 7 and replaces row 7 if one exists.
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `payroll_settlements` (`id`,`workerId`,`workerName`,`designation`,`periodStart`,`periodEnd`,`daysWorked`,`presentCount`,`halfDayCount`,`absentCount`,`overtimeHours`,`dailyWageRate`,`otHourlyRate`,`basePay`,`overtimePay`,`grossSalary`,`advancesDeducted`,`penaltiesDeducted`,`netPayable`,`paymentMode`,`settledAt`,`transactionRef`,`remarks`,`createdBy`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    // Binding positions are 1-based and follow the column list in the query text exactly, so
    // adding, removing or reordering a column means changing the query and these indices together.
    // A mismatch writes values into the wrong columns whenever the types happen to be compatible.
    protected override fun bind(statement: SQLiteStatement, entity: PayrollSettlement) {
      // The raw id is bound here, including 0; the nullif in the query, not this line, is what
      // turns 0 into NULL.
      statement.bindLong(1, entity.id)
      statement.bindLong(2, entity.workerId)
      statement.bindText(3, entity.workerName)
      statement.bindText(4, entity.designation)
      statement.bindText(5, entity.periodStart)
      statement.bindText(6, entity.periodEnd)
      statement.bindDouble(7, entity.daysWorked)
      // The three day counts are Ints widened to Long for binding; the read queries narrow them
      // back with toInt.
      statement.bindLong(8, entity.presentCount.toLong())
      statement.bindLong(9, entity.halfDayCount.toLong())
      statement.bindLong(10, entity.absentCount.toLong())
      statement.bindDouble(11, entity.overtimeHours)
      statement.bindDouble(12, entity.dailyWageRate)
      statement.bindDouble(13, entity.otHourlyRate)
      statement.bindDouble(14, entity.basePay)
      statement.bindDouble(15, entity.overtimePay)
      statement.bindDouble(16, entity.grossSalary)
      statement.bindDouble(17, entity.advancesDeducted)
      statement.bindDouble(18, entity.penaltiesDeducted)
      statement.bindDouble(19, entity.netPayable)
      // paymentMode is stored as the text returned by fromPaymentMode, and that same text is what
      // every read query later hands to toPaymentMode.
      val _tmp: String = __converters.fromPaymentMode(entity.paymentMode)
      statement.bindText(20, _tmp)
      statement.bindText(21, entity.settledAt)
      statement.bindText(22, entity.transactionRef)
      statement.bindText(23, entity.remarks)
      statement.bindText(24, entity.createdBy)
    }
  }

  /**
   * Runs with read-only false and transaction true, and returns the row id that the adapter
   * reports for the inserted row.
   */
  public override suspend fun insertPayrollSettlement(settlement: PayrollSettlement): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfPayrollSettlement.insertAndReturnId(_connection, settlement)
    _result
  }

  /**
   * The whole list is inserted inside one transaction, so an exception on any element rolls back
   * the earlier ones from the same call, and an empty list writes nothing. Each element follows
   * the same replace-on-conflict and id-0 rules as the single insert, so when two elements share a
   * nonzero id, only the later one remains.
   */
  public override suspend fun insertPayrollSettlements(settlements: List<PayrollSettlement>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPayrollSettlement.insert(_connection, settlements)
  }

  /**
   * Returns a Flow that reruns this query and emits a freshly built list each time
   * payroll_settlements is reported changed; rows come highest id first.
   */
  public override fun getAllPayrollSettlements(): Flow<List<PayrollSettlement>> {
    val _sql: String = "SELECT * FROM payroll_settlements ORDER BY id DESC"
    // Only changes to the tables named in this array trigger a rerun, so a query that also read
    // another table would need to list it here too.
    return createFlow(__db, false, arrayOf("payroll_settlements")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column positions are looked up by name once per run, before stepping, so SELECT * works
        // whatever the table's column order is; a missing column throws instead of reading the
        // wrong field.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfWorkerId: Int = getColumnIndexOrThrow(_stmt, "workerId")
        val _columnIndexOfWorkerName: Int = getColumnIndexOrThrow(_stmt, "workerName")
        val _columnIndexOfDesignation: Int = getColumnIndexOrThrow(_stmt, "designation")
        val _columnIndexOfPeriodStart: Int = getColumnIndexOrThrow(_stmt, "periodStart")
        val _columnIndexOfPeriodEnd: Int = getColumnIndexOrThrow(_stmt, "periodEnd")
        val _columnIndexOfDaysWorked: Int = getColumnIndexOrThrow(_stmt, "daysWorked")
        val _columnIndexOfPresentCount: Int = getColumnIndexOrThrow(_stmt, "presentCount")
        val _columnIndexOfHalfDayCount: Int = getColumnIndexOrThrow(_stmt, "halfDayCount")
        val _columnIndexOfAbsentCount: Int = getColumnIndexOrThrow(_stmt, "absentCount")
        val _columnIndexOfOvertimeHours: Int = getColumnIndexOrThrow(_stmt, "overtimeHours")
        val _columnIndexOfDailyWageRate: Int = getColumnIndexOrThrow(_stmt, "dailyWageRate")
        val _columnIndexOfOtHourlyRate: Int = getColumnIndexOrThrow(_stmt, "otHourlyRate")
        val _columnIndexOfBasePay: Int = getColumnIndexOrThrow(_stmt, "basePay")
        val _columnIndexOfOvertimePay: Int = getColumnIndexOrThrow(_stmt, "overtimePay")
        val _columnIndexOfGrossSalary: Int = getColumnIndexOrThrow(_stmt, "grossSalary")
        val _columnIndexOfAdvancesDeducted: Int = getColumnIndexOrThrow(_stmt, "advancesDeducted")
        val _columnIndexOfPenaltiesDeducted: Int = getColumnIndexOrThrow(_stmt, "penaltiesDeducted")
        val _columnIndexOfNetPayable: Int = getColumnIndexOrThrow(_stmt, "netPayable")
        val _columnIndexOfPaymentMode: Int = getColumnIndexOrThrow(_stmt, "paymentMode")
        val _columnIndexOfSettledAt: Int = getColumnIndexOrThrow(_stmt, "settledAt")
        val _columnIndexOfTransactionRef: Int = getColumnIndexOrThrow(_stmt, "transactionRef")
        val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
        val _columnIndexOfCreatedBy: Int = getColumnIndexOrThrow(_stmt, "createdBy")
        // Starts empty, so when no rows exist the Flow emits an empty list, never null.
        val _result: MutableList<PayrollSettlement> = mutableListOf()
        // step returns true while a row is available and false after the last one, so each pass
        // maps exactly one row.
        while (_stmt.step()) {
          val _item: PayrollSettlement
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpWorkerId: Long
          _tmpWorkerId = _stmt.getLong(_columnIndexOfWorkerId)
          val _tmpWorkerName: String
          _tmpWorkerName = _stmt.getText(_columnIndexOfWorkerName)
          val _tmpDesignation: String
          _tmpDesignation = _stmt.getText(_columnIndexOfDesignation)
          val _tmpPeriodStart: String
          _tmpPeriodStart = _stmt.getText(_columnIndexOfPeriodStart)
          val _tmpPeriodEnd: String
          _tmpPeriodEnd = _stmt.getText(_columnIndexOfPeriodEnd)
          val _tmpDaysWorked: Double
          _tmpDaysWorked = _stmt.getDouble(_columnIndexOfDaysWorked)
          val _tmpPresentCount: Int
          // The stored 64-bit integer is narrowed with toInt, which keeps only the low 32 bits; a
          // stored 2147483648 would come back as -2147483648.
          _tmpPresentCount = _stmt.getLong(_columnIndexOfPresentCount).toInt()
          val _tmpHalfDayCount: Int
          _tmpHalfDayCount = _stmt.getLong(_columnIndexOfHalfDayCount).toInt()
          val _tmpAbsentCount: Int
          _tmpAbsentCount = _stmt.getLong(_columnIndexOfAbsentCount).toInt()
          val _tmpOvertimeHours: Double
          _tmpOvertimeHours = _stmt.getDouble(_columnIndexOfOvertimeHours)
          val _tmpDailyWageRate: Double
          _tmpDailyWageRate = _stmt.getDouble(_columnIndexOfDailyWageRate)
          val _tmpOtHourlyRate: Double
          _tmpOtHourlyRate = _stmt.getDouble(_columnIndexOfOtHourlyRate)
          val _tmpBasePay: Double
          _tmpBasePay = _stmt.getDouble(_columnIndexOfBasePay)
          val _tmpOvertimePay: Double
          _tmpOvertimePay = _stmt.getDouble(_columnIndexOfOvertimePay)
          val _tmpGrossSalary: Double
          _tmpGrossSalary = _stmt.getDouble(_columnIndexOfGrossSalary)
          val _tmpAdvancesDeducted: Double
          _tmpAdvancesDeducted = _stmt.getDouble(_columnIndexOfAdvancesDeducted)
          val _tmpPenaltiesDeducted: Double
          _tmpPenaltiesDeducted = _stmt.getDouble(_columnIndexOfPenaltiesDeducted)
          val _tmpNetPayable: Double
          _tmpNetPayable = _stmt.getDouble(_columnIndexOfNetPayable)
          val _tmpPaymentMode: PaymentMode
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfPaymentMode)
          // The text is turned back into the enum. If toPaymentMode throws for some row, the
          // exception leaves the loop and this run produces no list.
          _tmpPaymentMode = __converters.toPaymentMode(_tmp)
          val _tmpSettledAt: String
          _tmpSettledAt = _stmt.getText(_columnIndexOfSettledAt)
          val _tmpTransactionRef: String
          _tmpTransactionRef = _stmt.getText(_columnIndexOfTransactionRef)
          val _tmpRemarks: String
          _tmpRemarks = _stmt.getText(_columnIndexOfRemarks)
          val _tmpCreatedBy: String
          _tmpCreatedBy = _stmt.getText(_columnIndexOfCreatedBy)
          // Arguments are positional, so their order must match PayrollSettlement's constructor
          // parameters. Adjacent fields of the same type, such as basePay and overtimePay, would
          // still compile if swapped.
          _item = PayrollSettlement(_tmpId,_tmpWorkerId,_tmpWorkerName,_tmpDesignation,_tmpPeriodStart,_tmpPeriodEnd,_tmpDaysWorked,_tmpPresentCount,_tmpHalfDayCount,_tmpAbsentCount,_tmpOvertimeHours,_tmpDailyWageRate,_tmpOtHourlyRate,_tmpBasePay,_tmpOvertimePay,_tmpGrossSalary,_tmpAdvancesDeducted,_tmpPenaltiesDeducted,_tmpNetPayable,_tmpPaymentMode,_tmpSettledAt,_tmpTransactionRef,_tmpRemarks,_tmpCreatedBy)
          _result.add(_item)
        }
        // The finished list is the value of this block, which the Flow emits for this run.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Uses the same mapping as the full list but filtered to one worker, still highest id first. It
   * emits again on any change to payroll_settlements, including changes to other workers' rows,
   * and a workerId with no settlements yields an empty list.
   */
  public override fun getPayrollForWorker(workerId: Long): Flow<List<PayrollSettlement>> {
    val _sql: String = "SELECT * FROM payroll_settlements WHERE workerId = ? ORDER BY id DESC"
    return createFlow(__db, false, arrayOf("payroll_settlements")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Placeholders are numbered from 1, so the single workerId goes in slot 1. It must be
        // bound before stepping; an unbound parameter is NULL, and workerId = NULL matches no row.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, workerId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfWorkerId: Int = getColumnIndexOrThrow(_stmt, "workerId")
        val _columnIndexOfWorkerName: Int = getColumnIndexOrThrow(_stmt, "workerName")
        val _columnIndexOfDesignation: Int = getColumnIndexOrThrow(_stmt, "designation")
        val _columnIndexOfPeriodStart: Int = getColumnIndexOrThrow(_stmt, "periodStart")
        val _columnIndexOfPeriodEnd: Int = getColumnIndexOrThrow(_stmt, "periodEnd")
        val _columnIndexOfDaysWorked: Int = getColumnIndexOrThrow(_stmt, "daysWorked")
        val _columnIndexOfPresentCount: Int = getColumnIndexOrThrow(_stmt, "presentCount")
        val _columnIndexOfHalfDayCount: Int = getColumnIndexOrThrow(_stmt, "halfDayCount")
        val _columnIndexOfAbsentCount: Int = getColumnIndexOrThrow(_stmt, "absentCount")
        val _columnIndexOfOvertimeHours: Int = getColumnIndexOrThrow(_stmt, "overtimeHours")
        val _columnIndexOfDailyWageRate: Int = getColumnIndexOrThrow(_stmt, "dailyWageRate")
        val _columnIndexOfOtHourlyRate: Int = getColumnIndexOrThrow(_stmt, "otHourlyRate")
        val _columnIndexOfBasePay: Int = getColumnIndexOrThrow(_stmt, "basePay")
        val _columnIndexOfOvertimePay: Int = getColumnIndexOrThrow(_stmt, "overtimePay")
        val _columnIndexOfGrossSalary: Int = getColumnIndexOrThrow(_stmt, "grossSalary")
        val _columnIndexOfAdvancesDeducted: Int = getColumnIndexOrThrow(_stmt, "advancesDeducted")
        val _columnIndexOfPenaltiesDeducted: Int = getColumnIndexOrThrow(_stmt, "penaltiesDeducted")
        val _columnIndexOfNetPayable: Int = getColumnIndexOrThrow(_stmt, "netPayable")
        val _columnIndexOfPaymentMode: Int = getColumnIndexOrThrow(_stmt, "paymentMode")
        val _columnIndexOfSettledAt: Int = getColumnIndexOrThrow(_stmt, "settledAt")
        val _columnIndexOfTransactionRef: Int = getColumnIndexOrThrow(_stmt, "transactionRef")
        val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
        val _columnIndexOfCreatedBy: Int = getColumnIndexOrThrow(_stmt, "createdBy")
        val _result: MutableList<PayrollSettlement> = mutableListOf()
        while (_stmt.step()) {
          val _item: PayrollSettlement
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpWorkerId: Long
          _tmpWorkerId = _stmt.getLong(_columnIndexOfWorkerId)
          val _tmpWorkerName: String
          _tmpWorkerName = _stmt.getText(_columnIndexOfWorkerName)
          val _tmpDesignation: String
          _tmpDesignation = _stmt.getText(_columnIndexOfDesignation)
          val _tmpPeriodStart: String
          _tmpPeriodStart = _stmt.getText(_columnIndexOfPeriodStart)
          val _tmpPeriodEnd: String
          _tmpPeriodEnd = _stmt.getText(_columnIndexOfPeriodEnd)
          val _tmpDaysWorked: Double
          _tmpDaysWorked = _stmt.getDouble(_columnIndexOfDaysWorked)
          val _tmpPresentCount: Int
          _tmpPresentCount = _stmt.getLong(_columnIndexOfPresentCount).toInt()
          val _tmpHalfDayCount: Int
          _tmpHalfDayCount = _stmt.getLong(_columnIndexOfHalfDayCount).toInt()
          val _tmpAbsentCount: Int
          _tmpAbsentCount = _stmt.getLong(_columnIndexOfAbsentCount).toInt()
          val _tmpOvertimeHours: Double
          _tmpOvertimeHours = _stmt.getDouble(_columnIndexOfOvertimeHours)
          val _tmpDailyWageRate: Double
          _tmpDailyWageRate = _stmt.getDouble(_columnIndexOfDailyWageRate)
          val _tmpOtHourlyRate: Double
          _tmpOtHourlyRate = _stmt.getDouble(_columnIndexOfOtHourlyRate)
          val _tmpBasePay: Double
          _tmpBasePay = _stmt.getDouble(_columnIndexOfBasePay)
          val _tmpOvertimePay: Double
          _tmpOvertimePay = _stmt.getDouble(_columnIndexOfOvertimePay)
          val _tmpGrossSalary: Double
          _tmpGrossSalary = _stmt.getDouble(_columnIndexOfGrossSalary)
          val _tmpAdvancesDeducted: Double
          _tmpAdvancesDeducted = _stmt.getDouble(_columnIndexOfAdvancesDeducted)
          val _tmpPenaltiesDeducted: Double
          _tmpPenaltiesDeducted = _stmt.getDouble(_columnIndexOfPenaltiesDeducted)
          val _tmpNetPayable: Double
          _tmpNetPayable = _stmt.getDouble(_columnIndexOfNetPayable)
          val _tmpPaymentMode: PaymentMode
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfPaymentMode)
          _tmpPaymentMode = __converters.toPaymentMode(_tmp)
          val _tmpSettledAt: String
          _tmpSettledAt = _stmt.getText(_columnIndexOfSettledAt)
          val _tmpTransactionRef: String
          _tmpTransactionRef = _stmt.getText(_columnIndexOfTransactionRef)
          val _tmpRemarks: String
          _tmpRemarks = _stmt.getText(_columnIndexOfRemarks)
          val _tmpCreatedBy: String
          _tmpCreatedBy = _stmt.getText(_columnIndexOfCreatedBy)
          // This is the same positional construction as in the full-list query, so all three row
          // mappers must be edited together when PayrollSettlement changes.
          _item = PayrollSettlement(_tmpId,_tmpWorkerId,_tmpWorkerName,_tmpDesignation,_tmpPeriodStart,_tmpPeriodEnd,_tmpDaysWorked,_tmpPresentCount,_tmpHalfDayCount,_tmpAbsentCount,_tmpOvertimeHours,_tmpDailyWageRate,_tmpOtHourlyRate,_tmpBasePay,_tmpOvertimePay,_tmpGrossSalary,_tmpAdvancesDeducted,_tmpPenaltiesDeducted,_tmpNetPayable,_tmpPaymentMode,_tmpSettledAt,_tmpTransactionRef,_tmpRemarks,_tmpCreatedBy)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * A one-shot read that runs read-only with no transaction and returns null when no row has this
   * id.
   */
  public override suspend fun getPayrollById(id: Long): PayrollSettlement? {
    val _sql: String = "SELECT * FROM payroll_settlements WHERE id = ?"
    // The statement is stepped only once, so at most one settlement is returned even if several
    // rows matched.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfWorkerId: Int = getColumnIndexOrThrow(_stmt, "workerId")
        val _columnIndexOfWorkerName: Int = getColumnIndexOrThrow(_stmt, "workerName")
        val _columnIndexOfDesignation: Int = getColumnIndexOrThrow(_stmt, "designation")
        val _columnIndexOfPeriodStart: Int = getColumnIndexOrThrow(_stmt, "periodStart")
        val _columnIndexOfPeriodEnd: Int = getColumnIndexOrThrow(_stmt, "periodEnd")
        val _columnIndexOfDaysWorked: Int = getColumnIndexOrThrow(_stmt, "daysWorked")
        val _columnIndexOfPresentCount: Int = getColumnIndexOrThrow(_stmt, "presentCount")
        val _columnIndexOfHalfDayCount: Int = getColumnIndexOrThrow(_stmt, "halfDayCount")
        val _columnIndexOfAbsentCount: Int = getColumnIndexOrThrow(_stmt, "absentCount")
        val _columnIndexOfOvertimeHours: Int = getColumnIndexOrThrow(_stmt, "overtimeHours")
        val _columnIndexOfDailyWageRate: Int = getColumnIndexOrThrow(_stmt, "dailyWageRate")
        val _columnIndexOfOtHourlyRate: Int = getColumnIndexOrThrow(_stmt, "otHourlyRate")
        val _columnIndexOfBasePay: Int = getColumnIndexOrThrow(_stmt, "basePay")
        val _columnIndexOfOvertimePay: Int = getColumnIndexOrThrow(_stmt, "overtimePay")
        val _columnIndexOfGrossSalary: Int = getColumnIndexOrThrow(_stmt, "grossSalary")
        val _columnIndexOfAdvancesDeducted: Int = getColumnIndexOrThrow(_stmt, "advancesDeducted")
        val _columnIndexOfPenaltiesDeducted: Int = getColumnIndexOrThrow(_stmt, "penaltiesDeducted")
        val _columnIndexOfNetPayable: Int = getColumnIndexOrThrow(_stmt, "netPayable")
        val _columnIndexOfPaymentMode: Int = getColumnIndexOrThrow(_stmt, "paymentMode")
        val _columnIndexOfSettledAt: Int = getColumnIndexOrThrow(_stmt, "settledAt")
        val _columnIndexOfTransactionRef: Int = getColumnIndexOrThrow(_stmt, "transactionRef")
        val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
        val _columnIndexOfCreatedBy: Int = getColumnIndexOrThrow(_stmt, "createdBy")
        val _result: PayrollSettlement?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpWorkerId: Long
          _tmpWorkerId = _stmt.getLong(_columnIndexOfWorkerId)
          val _tmpWorkerName: String
          _tmpWorkerName = _stmt.getText(_columnIndexOfWorkerName)
          val _tmpDesignation: String
          _tmpDesignation = _stmt.getText(_columnIndexOfDesignation)
          val _tmpPeriodStart: String
          _tmpPeriodStart = _stmt.getText(_columnIndexOfPeriodStart)
          val _tmpPeriodEnd: String
          _tmpPeriodEnd = _stmt.getText(_columnIndexOfPeriodEnd)
          val _tmpDaysWorked: Double
          _tmpDaysWorked = _stmt.getDouble(_columnIndexOfDaysWorked)
          val _tmpPresentCount: Int
          _tmpPresentCount = _stmt.getLong(_columnIndexOfPresentCount).toInt()
          val _tmpHalfDayCount: Int
          _tmpHalfDayCount = _stmt.getLong(_columnIndexOfHalfDayCount).toInt()
          val _tmpAbsentCount: Int
          _tmpAbsentCount = _stmt.getLong(_columnIndexOfAbsentCount).toInt()
          val _tmpOvertimeHours: Double
          _tmpOvertimeHours = _stmt.getDouble(_columnIndexOfOvertimeHours)
          val _tmpDailyWageRate: Double
          _tmpDailyWageRate = _stmt.getDouble(_columnIndexOfDailyWageRate)
          val _tmpOtHourlyRate: Double
          _tmpOtHourlyRate = _stmt.getDouble(_columnIndexOfOtHourlyRate)
          val _tmpBasePay: Double
          _tmpBasePay = _stmt.getDouble(_columnIndexOfBasePay)
          val _tmpOvertimePay: Double
          _tmpOvertimePay = _stmt.getDouble(_columnIndexOfOvertimePay)
          val _tmpGrossSalary: Double
          _tmpGrossSalary = _stmt.getDouble(_columnIndexOfGrossSalary)
          val _tmpAdvancesDeducted: Double
          _tmpAdvancesDeducted = _stmt.getDouble(_columnIndexOfAdvancesDeducted)
          val _tmpPenaltiesDeducted: Double
          _tmpPenaltiesDeducted = _stmt.getDouble(_columnIndexOfPenaltiesDeducted)
          val _tmpNetPayable: Double
          _tmpNetPayable = _stmt.getDouble(_columnIndexOfNetPayable)
          val _tmpPaymentMode: PaymentMode
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfPaymentMode)
          _tmpPaymentMode = __converters.toPaymentMode(_tmp)
          val _tmpSettledAt: String
          _tmpSettledAt = _stmt.getText(_columnIndexOfSettledAt)
          val _tmpTransactionRef: String
          _tmpTransactionRef = _stmt.getText(_columnIndexOfTransactionRef)
          val _tmpRemarks: String
          _tmpRemarks = _stmt.getText(_columnIndexOfRemarks)
          val _tmpCreatedBy: String
          _tmpCreatedBy = _stmt.getText(_columnIndexOfCreatedBy)
          _result = PayrollSettlement(_tmpId,_tmpWorkerId,_tmpWorkerName,_tmpDesignation,_tmpPeriodStart,_tmpPeriodEnd,_tmpDaysWorked,_tmpPresentCount,_tmpHalfDayCount,_tmpAbsentCount,_tmpOvertimeHours,_tmpDailyWageRate,_tmpOtHourlyRate,_tmpBasePay,_tmpOvertimePay,_tmpGrossSalary,_tmpAdvancesDeducted,_tmpPenaltiesDeducted,_tmpNetPayable,_tmpPaymentMode,_tmpSettledAt,_tmpTransactionRef,_tmpRemarks,_tmpCreatedBy)
        } else {
          // A missing id, including one that was deleted, yields null rather than an exception.
          _result = null
        }
        // The nullable value is the block's result and becomes this suspend function's return
        // value.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits the sum of netPayable over settlements whose periodStart is at or after startPeriod,
   * recomputed on every change to the table.
   */
  public override fun getTotalPaidInPeriod(startPeriod: String): Flow<Double> {
    // SUM over zero rows gives NULL in SQL, and COALESCE turns that into 0.0. For example,
    // matching rows of 1200.5 and 800.0 give 2000.5, and no matching rows give 0.0. The >=
    // compares text character by character, so "10" sorts before "9". It orders periods correctly
    // only when every periodStart uses the same fixed-width, zero-padded format.
    val _sql: String = "SELECT COALESCE(SUM(netPayable), 0.0) FROM payroll_settlements WHERE periodStart >= ?"
    return createFlow(__db, false, arrayOf("payroll_settlements")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, startPeriod)
        val _result: Double
        // An aggregate query without GROUP BY returns one row, so this branch is the normal path;
        // the else value simply matches the COALESCE default.
        if (_stmt.step()) {
          val _tmp: Double
          // Index 0 is read directly because the query selects exactly one unnamed expression, so
          // there is no column name to look up.
          _tmp = _stmt.getDouble(0)
          _result = _tmp
        } else {
          _result = 0.0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * A one-shot snapshot of every settlement, read-only and outside a transaction; unlike the Flow
   * version it does not update afterwards. The query has no ORDER BY, so callers cannot rely on
   * the row order.
   */
  public override suspend fun getAllPayrollSettlementsSync(): List<PayrollSettlement> {
    val _sql: String = "SELECT * FROM payroll_settlements"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfWorkerId: Int = getColumnIndexOrThrow(_stmt, "workerId")
        val _columnIndexOfWorkerName: Int = getColumnIndexOrThrow(_stmt, "workerName")
        val _columnIndexOfDesignation: Int = getColumnIndexOrThrow(_stmt, "designation")
        val _columnIndexOfPeriodStart: Int = getColumnIndexOrThrow(_stmt, "periodStart")
        val _columnIndexOfPeriodEnd: Int = getColumnIndexOrThrow(_stmt, "periodEnd")
        val _columnIndexOfDaysWorked: Int = getColumnIndexOrThrow(_stmt, "daysWorked")
        val _columnIndexOfPresentCount: Int = getColumnIndexOrThrow(_stmt, "presentCount")
        val _columnIndexOfHalfDayCount: Int = getColumnIndexOrThrow(_stmt, "halfDayCount")
        val _columnIndexOfAbsentCount: Int = getColumnIndexOrThrow(_stmt, "absentCount")
        val _columnIndexOfOvertimeHours: Int = getColumnIndexOrThrow(_stmt, "overtimeHours")
        val _columnIndexOfDailyWageRate: Int = getColumnIndexOrThrow(_stmt, "dailyWageRate")
        val _columnIndexOfOtHourlyRate: Int = getColumnIndexOrThrow(_stmt, "otHourlyRate")
        val _columnIndexOfBasePay: Int = getColumnIndexOrThrow(_stmt, "basePay")
        val _columnIndexOfOvertimePay: Int = getColumnIndexOrThrow(_stmt, "overtimePay")
        val _columnIndexOfGrossSalary: Int = getColumnIndexOrThrow(_stmt, "grossSalary")
        val _columnIndexOfAdvancesDeducted: Int = getColumnIndexOrThrow(_stmt, "advancesDeducted")
        val _columnIndexOfPenaltiesDeducted: Int = getColumnIndexOrThrow(_stmt, "penaltiesDeducted")
        val _columnIndexOfNetPayable: Int = getColumnIndexOrThrow(_stmt, "netPayable")
        val _columnIndexOfPaymentMode: Int = getColumnIndexOrThrow(_stmt, "paymentMode")
        val _columnIndexOfSettledAt: Int = getColumnIndexOrThrow(_stmt, "settledAt")
        val _columnIndexOfTransactionRef: Int = getColumnIndexOrThrow(_stmt, "transactionRef")
        val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
        val _columnIndexOfCreatedBy: Int = getColumnIndexOrThrow(_stmt, "createdBy")
        // An empty table gives an empty list rather than null.
        val _result: MutableList<PayrollSettlement> = mutableListOf()
        while (_stmt.step()) {
          val _item: PayrollSettlement
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpWorkerId: Long
          _tmpWorkerId = _stmt.getLong(_columnIndexOfWorkerId)
          val _tmpWorkerName: String
          _tmpWorkerName = _stmt.getText(_columnIndexOfWorkerName)
          val _tmpDesignation: String
          _tmpDesignation = _stmt.getText(_columnIndexOfDesignation)
          val _tmpPeriodStart: String
          _tmpPeriodStart = _stmt.getText(_columnIndexOfPeriodStart)
          val _tmpPeriodEnd: String
          _tmpPeriodEnd = _stmt.getText(_columnIndexOfPeriodEnd)
          val _tmpDaysWorked: Double
          _tmpDaysWorked = _stmt.getDouble(_columnIndexOfDaysWorked)
          val _tmpPresentCount: Int
          _tmpPresentCount = _stmt.getLong(_columnIndexOfPresentCount).toInt()
          val _tmpHalfDayCount: Int
          _tmpHalfDayCount = _stmt.getLong(_columnIndexOfHalfDayCount).toInt()
          val _tmpAbsentCount: Int
          _tmpAbsentCount = _stmt.getLong(_columnIndexOfAbsentCount).toInt()
          val _tmpOvertimeHours: Double
          _tmpOvertimeHours = _stmt.getDouble(_columnIndexOfOvertimeHours)
          val _tmpDailyWageRate: Double
          _tmpDailyWageRate = _stmt.getDouble(_columnIndexOfDailyWageRate)
          val _tmpOtHourlyRate: Double
          _tmpOtHourlyRate = _stmt.getDouble(_columnIndexOfOtHourlyRate)
          val _tmpBasePay: Double
          _tmpBasePay = _stmt.getDouble(_columnIndexOfBasePay)
          val _tmpOvertimePay: Double
          _tmpOvertimePay = _stmt.getDouble(_columnIndexOfOvertimePay)
          val _tmpGrossSalary: Double
          _tmpGrossSalary = _stmt.getDouble(_columnIndexOfGrossSalary)
          val _tmpAdvancesDeducted: Double
          _tmpAdvancesDeducted = _stmt.getDouble(_columnIndexOfAdvancesDeducted)
          val _tmpPenaltiesDeducted: Double
          _tmpPenaltiesDeducted = _stmt.getDouble(_columnIndexOfPenaltiesDeducted)
          val _tmpNetPayable: Double
          _tmpNetPayable = _stmt.getDouble(_columnIndexOfNetPayable)
          val _tmpPaymentMode: PaymentMode
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfPaymentMode)
          _tmpPaymentMode = __converters.toPaymentMode(_tmp)
          val _tmpSettledAt: String
          _tmpSettledAt = _stmt.getText(_columnIndexOfSettledAt)
          val _tmpTransactionRef: String
          _tmpTransactionRef = _stmt.getText(_columnIndexOfTransactionRef)
          val _tmpRemarks: String
          _tmpRemarks = _stmt.getText(_columnIndexOfRemarks)
          val _tmpCreatedBy: String
          _tmpCreatedBy = _stmt.getText(_columnIndexOfCreatedBy)
          // Uses the same positional mapping as the other list readers, which keeps this snapshot
          // field-for-field identical to the Flow results.
          _item = PayrollSettlement(_tmpId,_tmpWorkerId,_tmpWorkerName,_tmpDesignation,_tmpPeriodStart,_tmpPeriodEnd,_tmpDaysWorked,_tmpPresentCount,_tmpHalfDayCount,_tmpAbsentCount,_tmpOvertimeHours,_tmpDailyWageRate,_tmpOtHourlyRate,_tmpBasePay,_tmpOvertimePay,_tmpGrossSalary,_tmpAdvancesDeducted,_tmpPenaltiesDeducted,_tmpNetPayable,_tmpPaymentMode,_tmpSettledAt,_tmpTransactionRef,_tmpRemarks,_tmpCreatedBy)
          _result.add(_item)
        }
        // The list is returned as the suspend function's result once the loop has consumed every
        // row.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes the row with this id inside a write transaction. An id with no row deletes nothing and
   * raises no error, while an actual delete makes the Flows above rerun their queries.
   */
  public override suspend fun deletePayrollSettlementById(id: Long): Unit {
    val _sql: String = "DELETE FROM payroll_settlements WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        // A DELETE produces no rows, so one step runs the statement to completion, and its boolean
        // result is not needed.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Lists no converter classes for the database to supply from outside; this class creates its
     * own Converters instance in the field near the top.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
