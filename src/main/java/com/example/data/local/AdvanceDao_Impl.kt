/*
 * Implements AdvanceDao on top of a RoomDatabase for two tables, advance_transactions and
 * deductions_penalties. Writes either go through entity adapters built once in init, or prepare a
 * statement by hand; both run inside performSuspending with a writable connection in a
 * transaction. Reads either run once as suspend functions on a read-only connection, or return
 * Flows from createFlow, which run the query again whenever a listed table is invalidated. Every
 * row read maps columns by name into a constructor call: enum columns pass through the shared
 * Converters, isSettled is kept as an integer 0/1, and settlementId may be NULL. Settlement uses
 * the unsettled lists and outstanding sums, then the mark...SettledForWorker updates stamp those
 * same rows with a settlementId.
 */
package com.example.data.local

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.example.data.model.AdvancePurpose
import com.example.data.model.AdvanceTransaction
import com.example.data.model.DeductionPenalty
import com.example.data.model.DeductionType
import com.example.data.model.PaymentMode

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

/**
 * Takes the RoomDatabase that every method below runs against; the constructor argument is stored
 * in the field of the same name in init.
 */
@Suppress("UNCHECKED_CAST", "RedundantVisibilityModifier")
public class AdvanceDao_Impl(
  __db: RoomDatabase,
) : AdvanceDao {
  /**
   * Shared by all operations: passed to performSuspending for one-shot work and to createFlow for
   * observed queries.
   */
  private val __db: RoomDatabase

  /**
   * One Converters instance used both when writing (fromAdvancePurpose, fromPaymentMode,
   * fromDeductionType) and when reading (toAdvancePurpose, toPaymentMode, toDeductionType), so the
   * text stored in the enum columns must round-trip through this pair.
   */
  private val __converters: Converters = Converters()

  /**
   * Used for the single and list inserts of advances; its SQL replaces a row whose key already
   * exists.
   */
  private val __insertAdapterOfAdvanceTransaction: EntityInsertAdapter<AdvanceTransaction>

  /**
   * Deduction counterpart of the advance insert adapter, with the same replace-on-conflict SQL.
   */
  private val __insertAdapterOfDeductionPenalty: EntityInsertAdapter<DeductionPenalty>

  /**
   * Deletes by primary key only; the other fields of the entity passed in are ignored.
   */
  private val __deleteAdapterOfAdvanceTransaction: EntityDeleteOrUpdateAdapter<AdvanceTransaction>

  /**
   * Deletes a deduction row by its id, in the same way as the advance delete adapter.
   */
  private val __deleteAdapterOfDeductionPenalty: EntityDeleteOrUpdateAdapter<DeductionPenalty>

  /**
   * Full-row update for advances. There is no update adapter for deductions, so DeductionPenalty
   * rows change only through insert-with-replace or the settle query.
   */
  private val __updateAdapterOfAdvanceTransaction: EntityDeleteOrUpdateAdapter<AdvanceTransaction>
  /**
   * Assigns every adapter before any method can run; each adapter pairs a fixed SQL string with a
   * bind that fills its placeholders in column order.
   */
  init {
    this.__db = __db
    // Placeholder numbers in bind must follow the column list of createQuery exactly. Adding or
    // reordering a column means renumbering every later bindX call.
    this.__insertAdapterOfAdvanceTransaction = object : EntityInsertAdapter<AdvanceTransaction>() {
      // nullif(?, 0) turns a bound id of 0 into NULL, so a new entity with id 0 gets a key chosen
      // by SQLite when id is an integer primary key. A nonzero id is stored as given, and INSERT
      // OR REPLACE then overwrites any existing row with that key.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `advance_transactions` (`id`,`workerId`,`date`,`amount`,`purpose`,`paymentMode`,`note`,`isSettled`,`settlementId`,`timestamp`,`createdBy`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)"

      // Fills the 11 placeholders from the entity; only settlementId is nullable, so it is the one
      // field with a null branch.
      protected override fun bind(statement: SQLiteStatement, entity: AdvanceTransaction) {
        // Position 1 feeds nullif, so 0 here means "assign a new id", not a real key of 0.
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.workerId)
        statement.bindText(3, entity.date)
        statement.bindDouble(4, entity.amount)
        // Enums are stored as the text the converter returns; reading them back depends on
        // toAdvancePurpose accepting the same text.
        val _tmp: String = __converters.fromAdvancePurpose(entity.purpose)
        statement.bindText(5, _tmp)
        val _tmp_1: String = __converters.fromPaymentMode(entity.paymentMode)
        statement.bindText(6, _tmp_1)
        statement.bindText(7, entity.note)
        // Stores the flag as an integer: true becomes 1 and false becomes 0. The settled and
        // unsettled queries compare against these values.
        val _tmp_2: Int = if (entity.isSettled) 1 else 0
        statement.bindLong(8, _tmp_2.toLong())
        // A null settlementId is bound as SQL NULL rather than a number, so unsettled rows carry
        // no settlement key.
        val _tmpSettlementId: Long? = entity.settlementId
        if (_tmpSettlementId == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmpSettlementId)
        }
        // timestamp is bound as a Long; the list queries use it only to break ties between rows
        // with equal date.
        statement.bindLong(10, entity.timestamp)
        statement.bindText(11, entity.createdBy)
      }
    }
    // Same pattern as the advance insert, over 10 columns, because deductions have type and reason
    // instead of purpose, paymentMode and note.
    this.__insertAdapterOfDeductionPenalty = object : EntityInsertAdapter<DeductionPenalty>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `deductions_penalties` (`id`,`workerId`,`date`,`amount`,`type`,`reason`,`isSettled`,`settlementId`,`timestamp`,`createdBy`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)"

      // With one column fewer than advances, isSettled is at position 7 and settlementId at 8; the
      // numbers here must not be copied from the advance bind.
      protected override fun bind(statement: SQLiteStatement, entity: DeductionPenalty) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.workerId)
        statement.bindText(3, entity.date)
        statement.bindDouble(4, entity.amount)
        val _tmp: String = __converters.fromDeductionType(entity.type)
        statement.bindText(5, _tmp)
        statement.bindText(6, entity.reason)
        val _tmp_1: Int = if (entity.isSettled) 1 else 0
        statement.bindLong(7, _tmp_1.toLong())
        val _tmpSettlementId: Long? = entity.settlementId
        if (_tmpSettlementId == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpSettlementId)
        }
        statement.bindLong(9, entity.timestamp)
        statement.bindText(10, entity.createdBy)
      }
    }
    // Binds only entity.id; deleting an entity whose id matches no row changes nothing and does
    // not throw.
    this.__deleteAdapterOfAdvanceTransaction = object :
        EntityDeleteOrUpdateAdapter<AdvanceTransaction>() {
      protected override fun createQuery(): String =
          "DELETE FROM `advance_transactions` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: AdvanceTransaction) {
        statement.bindLong(1, entity.id)
      }
    }
    // Same id-only delete as for advances, against deductions_penalties.
    this.__deleteAdapterOfDeductionPenalty = object :
        EntityDeleteOrUpdateAdapter<DeductionPenalty>() {
      protected override fun createQuery(): String =
          "DELETE FROM `deductions_penalties` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: DeductionPenalty) {
        statement.bindLong(1, entity.id)
      }
    }
    // Rewrites every column of the row matched by the entity's current id.
    this.__updateAdapterOfAdvanceTransaction = object :
        EntityDeleteOrUpdateAdapter<AdvanceTransaction>() {
      // UPDATE OR ABORT stops the statement on a constraint conflict and undoes its changes; a
      // missing id matches no row and is not an error.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `advance_transactions` SET `id` = ?,`workerId` = ?,`date` = ?,`amount` = ?,`purpose` = ?,`paymentMode` = ?,`note` = ?,`isSettled` = ?,`settlementId` = ?,`timestamp` = ?,`createdBy` = ? WHERE `id` = ?"

      // Positions 1–11 are the SET values in the same order as the insert; position 12 is the
      // WHERE key.
      protected override fun bind(statement: SQLiteStatement, entity: AdvanceTransaction) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.workerId)
        statement.bindText(3, entity.date)
        statement.bindDouble(4, entity.amount)
        val _tmp: String = __converters.fromAdvancePurpose(entity.purpose)
        statement.bindText(5, _tmp)
        val _tmp_1: String = __converters.fromPaymentMode(entity.paymentMode)
        statement.bindText(6, _tmp_1)
        statement.bindText(7, entity.note)
        val _tmp_2: Int = if (entity.isSettled) 1 else 0
        statement.bindLong(8, _tmp_2.toLong())
        val _tmpSettlementId: Long? = entity.settlementId
        if (_tmpSettlementId == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmpSettlementId)
        }
        statement.bindLong(10, entity.timestamp)
        statement.bindText(11, entity.createdBy)
        // The id is bound a second time for WHERE, so the SET id = ? at position 1 writes back the
        // same key and the update cannot move a row to a new id.
        statement.bindLong(12, entity.id)
      }
    }
  }

  /**
   * Returns the rowid of the inserted or replaced row. For example, inserting an advance with id 0
   * into a table whose largest id is 4 typically returns 5, which callers can use as the new key.
   */
  public override suspend fun insertAdvance(advance: AdvanceTransaction): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfAdvanceTransaction.insertAndReturnId(_connection, advance)
    _result
  }

  /**
   * Inserts the whole list in one transaction, each element with replace-on-conflict; an empty
   * list writes nothing.
   */
  public override suspend fun insertAdvances(advances: List<AdvanceTransaction>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfAdvanceTransaction.insert(_connection, advances)
  }

  /**
   * Returns the rowid of the stored deduction, with the same id-0 rule as insertAdvance.
   */
  public override suspend fun insertDeduction(deduction: DeductionPenalty): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfDeductionPenalty.insertAndReturnId(_connection, deduction)
    _result
  }

  /**
   * List form of insertDeduction inside a single transaction; ids are not returned.
   */
  public override suspend fun insertDeductions(deductions: List<DeductionPenalty>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDeductionPenalty.insert(_connection, deductions)
  }

  /**
   * Delete through the adapter, which matches on id alone.
   */
  public override suspend fun deleteAdvance(advance: AdvanceTransaction): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfAdvanceTransaction.handle(_connection, advance)
  }

  /**
   * Delete through the deduction adapter by id.
   */
  public override suspend fun deleteDeduction(deduction: DeductionPenalty): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfDeductionPenalty.handle(_connection, deduction)
  }

  /**
   * Runs the full-row update in a write transaction; when no row has advance.id, nothing changes.
   */
  public override suspend fun updateAdvance(advance: AdvanceTransaction): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfAdvanceTransaction.handle(_connection, advance)
  }

  /**
   * Observable list of every advance, newest date first; each table change produces a fresh, fully
   * mapped list.
   */
  public override fun getAllAdvances(): Flow<List<AdvanceTransaction>> {
    // Rows with the same date are ordered by timestamp descending, so the most recent entry within
    // a day comes first.
    val _sql: String = "SELECT * FROM advance_transactions ORDER BY date DESC, timestamp DESC"
    // Only changes to advance_transactions trigger this Flow to query again; the second argument
    // false means the query runs outside a transaction.
    return createFlow(__db, false, arrayOf("advance_transactions")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The try/finally closes the statement even when column lookup or a converter throws partway
      // through the rows.
      try {
        // Columns are looked up by name in the SELECT * result, so column order in the table does
        // not matter; a missing column throws before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfWorkerId: Int = getColumnIndexOrThrow(_stmt, "workerId")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfPurpose: Int = getColumnIndexOrThrow(_stmt, "purpose")
        val _columnIndexOfPaymentMode: Int = getColumnIndexOrThrow(_stmt, "paymentMode")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfIsSettled: Int = getColumnIndexOrThrow(_stmt, "isSettled")
        val _columnIndexOfSettlementId: Int = getColumnIndexOrThrow(_stmt, "settlementId")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfCreatedBy: Int = getColumnIndexOrThrow(_stmt, "createdBy")
        val _result: MutableList<AdvanceTransaction> = mutableListOf()
        // step() advances one row at a time and returns false after the last one; with no matching
        // rows the loop body never runs and an empty list is returned.
        while (_stmt.step()) {
          val _item: AdvanceTransaction
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpWorkerId: Long
          _tmpWorkerId = _stmt.getLong(_columnIndexOfWorkerId)
          val _tmpDate: String
          _tmpDate = _stmt.getText(_columnIndexOfDate)
          val _tmpAmount: Double
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          val _tmpPurpose: AdvancePurpose
          val _tmp: String
          // Enum text is read first and then converted; a stored value the converter does not
          // recognise fails here for the whole query.
          _tmp = _stmt.getText(_columnIndexOfPurpose)
          _tmpPurpose = __converters.toAdvancePurpose(_tmp)
          val _tmpPaymentMode: PaymentMode
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfPaymentMode)
          _tmpPaymentMode = __converters.toPaymentMode(_tmp_1)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpIsSettled: Boolean
          val _tmp_2: Int
          // Any nonzero integer counts as settled, so a stored 2 reads back as true, the same as
          // 1.
          _tmp_2 = _stmt.getLong(_columnIndexOfIsSettled).toInt()
          _tmpIsSettled = _tmp_2 != 0
          // The NULL check comes before getLong because reading a NULL column as an integer yields
          // 0, which would be indistinguishable from a real settlement id of 0.
          val _tmpSettlementId: Long?
          if (_stmt.isNull(_columnIndexOfSettlementId)) {
            _tmpSettlementId = null
          } else {
            _tmpSettlementId = _stmt.getLong(_columnIndexOfSettlementId)
          }
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpCreatedBy: String
          _tmpCreatedBy = _stmt.getText(_columnIndexOfCreatedBy)
          // Arguments are positional and must follow the constructor's parameter order; passing
          // the wrong local in a slot would still compile when the types match.
          _item = AdvanceTransaction(_tmpId,_tmpWorkerId,_tmpDate,_tmpAmount,_tmpPurpose,_tmpPaymentMode,_tmpNote,_tmpIsSettled,_tmpSettlementId,_tmpTimestamp,_tmpCreatedBy)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing after each run matters because a Flow prepares a new statement every time it
        // re-queries.
        _stmt.close()
      }
    }
  }

  /**
   * Observable advances for one worker; like getAllAdvances it re-runs on any change to
   * advance_transactions, even rows of other workers.
   */
  public override fun getAdvancesForWorker(workerId: Long): Flow<List<AdvanceTransaction>> {
    // Only date is ordered, so rows on the same date come back in an order SQLite does not define;
    // getAllAdvances also sorts by timestamp.
    val _sql: String = "SELECT * FROM advance_transactions WHERE workerId = ? ORDER BY date DESC"
    return createFlow(__db, false, arrayOf("advance_transactions")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        // The single placeholder takes workerId; _argIndex stays 1 throughout.
        _stmt.bindLong(_argIndex, workerId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfWorkerId: Int = getColumnIndexOrThrow(_stmt, "workerId")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfPurpose: Int = getColumnIndexOrThrow(_stmt, "purpose")
        val _columnIndexOfPaymentMode: Int = getColumnIndexOrThrow(_stmt, "paymentMode")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfIsSettled: Int = getColumnIndexOrThrow(_stmt, "isSettled")
        val _columnIndexOfSettlementId: Int = getColumnIndexOrThrow(_stmt, "settlementId")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfCreatedBy: Int = getColumnIndexOrThrow(_stmt, "createdBy")
        val _result: MutableList<AdvanceTransaction> = mutableListOf()
        while (_stmt.step()) {
          val _item: AdvanceTransaction
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpWorkerId: Long
          _tmpWorkerId = _stmt.getLong(_columnIndexOfWorkerId)
          val _tmpDate: String
          _tmpDate = _stmt.getText(_columnIndexOfDate)
          val _tmpAmount: Double
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          val _tmpPurpose: AdvancePurpose
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfPurpose)
          _tmpPurpose = __converters.toAdvancePurpose(_tmp)
          val _tmpPaymentMode: PaymentMode
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfPaymentMode)
          _tmpPaymentMode = __converters.toPaymentMode(_tmp_1)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpIsSettled: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsSettled).toInt()
          _tmpIsSettled = _tmp_2 != 0
          val _tmpSettlementId: Long?
          if (_stmt.isNull(_columnIndexOfSettlementId)) {
            _tmpSettlementId = null
          } else {
            _tmpSettlementId = _stmt.getLong(_columnIndexOfSettlementId)
          }
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpCreatedBy: String
          _tmpCreatedBy = _stmt.getText(_columnIndexOfCreatedBy)
          _item = AdvanceTransaction(_tmpId,_tmpWorkerId,_tmpDate,_tmpAmount,_tmpPurpose,_tmpPaymentMode,_tmpNote,_tmpIsSettled,_tmpSettlementId,_tmpTimestamp,_tmpCreatedBy)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * One-shot list of the worker's advances with isSettled 0, in no defined order; these are the
   * rows markAdvancesSettledForWorker will later flag.
   */
  public override suspend fun getUnsettledAdvancesForWorker(workerId: Long): List<AdvanceTransaction> {
    val _sql: String = "SELECT * FROM advance_transactions WHERE workerId = ? AND isSettled = 0"
    // Read-only connection without a transaction; the result is a snapshot and does not update
    // later.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindLong(_argIndex, workerId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfWorkerId: Int = getColumnIndexOrThrow(_stmt, "workerId")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfPurpose: Int = getColumnIndexOrThrow(_stmt, "purpose")
        val _columnIndexOfPaymentMode: Int = getColumnIndexOrThrow(_stmt, "paymentMode")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfIsSettled: Int = getColumnIndexOrThrow(_stmt, "isSettled")
        val _columnIndexOfSettlementId: Int = getColumnIndexOrThrow(_stmt, "settlementId")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfCreatedBy: Int = getColumnIndexOrThrow(_stmt, "createdBy")
        val _result: MutableList<AdvanceTransaction> = mutableListOf()
        while (_stmt.step()) {
          val _item: AdvanceTransaction
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpWorkerId: Long
          _tmpWorkerId = _stmt.getLong(_columnIndexOfWorkerId)
          val _tmpDate: String
          _tmpDate = _stmt.getText(_columnIndexOfDate)
          val _tmpAmount: Double
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          val _tmpPurpose: AdvancePurpose
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfPurpose)
          _tmpPurpose = __converters.toAdvancePurpose(_tmp)
          val _tmpPaymentMode: PaymentMode
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfPaymentMode)
          _tmpPaymentMode = __converters.toPaymentMode(_tmp_1)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpIsSettled: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsSettled).toInt()
          _tmpIsSettled = _tmp_2 != 0
          val _tmpSettlementId: Long?
          if (_stmt.isNull(_columnIndexOfSettlementId)) {
            _tmpSettlementId = null
          } else {
            _tmpSettlementId = _stmt.getLong(_columnIndexOfSettlementId)
          }
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpCreatedBy: String
          _tmpCreatedBy = _stmt.getText(_columnIndexOfCreatedBy)
          _item = AdvanceTransaction(_tmpId,_tmpWorkerId,_tmpDate,_tmpAmount,_tmpPurpose,_tmpPaymentMode,_tmpNote,_tmpIsSettled,_tmpSettlementId,_tmpTimestamp,_tmpCreatedBy)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * One-shot read of a worker's advances with dates in a closed range, oldest first.
   */
  public override suspend fun getAdvancesForWorkerInRange(
    workerId: Long,
    startDate: String,
    endDate: String,
  ): List<AdvanceTransaction> {
    // BETWEEN includes both ends and compares the date text as strings, so the range only matches
    // calendar order if the stored date strings sort in that order; startDate greater than endDate
    // returns nothing.
    val _sql: String = "SELECT * FROM advance_transactions WHERE workerId = ? AND date BETWEEN ? AND ? ORDER BY date ASC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Placeholders are bound in SQL order: workerId, then startDate, then endDate.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, workerId)
        _argIndex = 2
        _stmt.bindText(_argIndex, startDate)
        _argIndex = 3
        _stmt.bindText(_argIndex, endDate)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfWorkerId: Int = getColumnIndexOrThrow(_stmt, "workerId")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfPurpose: Int = getColumnIndexOrThrow(_stmt, "purpose")
        val _columnIndexOfPaymentMode: Int = getColumnIndexOrThrow(_stmt, "paymentMode")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfIsSettled: Int = getColumnIndexOrThrow(_stmt, "isSettled")
        val _columnIndexOfSettlementId: Int = getColumnIndexOrThrow(_stmt, "settlementId")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfCreatedBy: Int = getColumnIndexOrThrow(_stmt, "createdBy")
        val _result: MutableList<AdvanceTransaction> = mutableListOf()
        while (_stmt.step()) {
          val _item: AdvanceTransaction
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpWorkerId: Long
          _tmpWorkerId = _stmt.getLong(_columnIndexOfWorkerId)
          val _tmpDate: String
          _tmpDate = _stmt.getText(_columnIndexOfDate)
          val _tmpAmount: Double
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          val _tmpPurpose: AdvancePurpose
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfPurpose)
          _tmpPurpose = __converters.toAdvancePurpose(_tmp)
          val _tmpPaymentMode: PaymentMode
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfPaymentMode)
          _tmpPaymentMode = __converters.toPaymentMode(_tmp_1)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpIsSettled: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsSettled).toInt()
          _tmpIsSettled = _tmp_2 != 0
          val _tmpSettlementId: Long?
          if (_stmt.isNull(_columnIndexOfSettlementId)) {
            _tmpSettlementId = null
          } else {
            _tmpSettlementId = _stmt.getLong(_columnIndexOfSettlementId)
          }
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpCreatedBy: String
          _tmpCreatedBy = _stmt.getText(_columnIndexOfCreatedBy)
          _item = AdvanceTransaction(_tmpId,_tmpWorkerId,_tmpDate,_tmpAmount,_tmpPurpose,_tmpPaymentMode,_tmpNote,_tmpIsSettled,_tmpSettlementId,_tmpTimestamp,_tmpCreatedBy)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Observable list of every unsettled advance across all workers, in no defined order.
   */
  public override fun getAllUnsettledAdvances(): Flow<List<AdvanceTransaction>> {
    val _sql: String = "SELECT * FROM advance_transactions WHERE isSettled = 0"
    return createFlow(__db, false, arrayOf("advance_transactions")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfWorkerId: Int = getColumnIndexOrThrow(_stmt, "workerId")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfPurpose: Int = getColumnIndexOrThrow(_stmt, "purpose")
        val _columnIndexOfPaymentMode: Int = getColumnIndexOrThrow(_stmt, "paymentMode")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfIsSettled: Int = getColumnIndexOrThrow(_stmt, "isSettled")
        val _columnIndexOfSettlementId: Int = getColumnIndexOrThrow(_stmt, "settlementId")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfCreatedBy: Int = getColumnIndexOrThrow(_stmt, "createdBy")
        val _result: MutableList<AdvanceTransaction> = mutableListOf()
        while (_stmt.step()) {
          val _item: AdvanceTransaction
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpWorkerId: Long
          _tmpWorkerId = _stmt.getLong(_columnIndexOfWorkerId)
          val _tmpDate: String
          _tmpDate = _stmt.getText(_columnIndexOfDate)
          val _tmpAmount: Double
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          val _tmpPurpose: AdvancePurpose
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfPurpose)
          _tmpPurpose = __converters.toAdvancePurpose(_tmp)
          val _tmpPaymentMode: PaymentMode
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfPaymentMode)
          _tmpPaymentMode = __converters.toPaymentMode(_tmp_1)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpIsSettled: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsSettled).toInt()
          _tmpIsSettled = _tmp_2 != 0
          val _tmpSettlementId: Long?
          if (_stmt.isNull(_columnIndexOfSettlementId)) {
            _tmpSettlementId = null
          } else {
            _tmpSettlementId = _stmt.getLong(_columnIndexOfSettlementId)
          }
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpCreatedBy: String
          _tmpCreatedBy = _stmt.getText(_columnIndexOfCreatedBy)
          _item = AdvanceTransaction(_tmpId,_tmpWorkerId,_tmpDate,_tmpAmount,_tmpPurpose,_tmpPaymentMode,_tmpNote,_tmpIsSettled,_tmpSettlementId,_tmpTimestamp,_tmpCreatedBy)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Observable total of all unsettled advance amounts across workers. For example, unsettled
   * amounts 100.0 and 250.5 give 350.5.
   */
  public override fun getTotalOutstandingAdvanceAmount(): Flow<Double> {
    // SUM over no rows is NULL in SQL; COALESCE turns that into 0.0, so getDouble never reads a
    // NULL.
    val _sql: String = "SELECT COALESCE(SUM(amount), 0.0) FROM advance_transactions WHERE isSettled = 0"
    return createFlow(__db, false, arrayOf("advance_transactions")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Double
        // An aggregate without GROUP BY yields one row, read at index 0; if no row came back the
        // result falls back to 0.0.
        if (_stmt.step()) {
          val _tmp: Double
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
   * Same sum limited to one worker: if worker 3 has unsettled advances of 40.0 and 60.0 and a
   * settled one of 500.0, the result is 100.0.
   */
  public override fun getOutstandingAdvanceForWorker(workerId: Long): Flow<Double> {
    val _sql: String = "SELECT COALESCE(SUM(amount), 0.0) FROM advance_transactions WHERE workerId = ? AND isSettled = 0"
    return createFlow(__db, false, arrayOf("advance_transactions")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindLong(_argIndex, workerId)
        val _result: Double
        if (_stmt.step()) {
          val _tmp: Double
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
   * One-shot, unordered snapshot of every advance row, settled or not.
   */
  public override suspend fun getAllAdvancesSync(): List<AdvanceTransaction> {
    val _sql: String = "SELECT * FROM advance_transactions"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfWorkerId: Int = getColumnIndexOrThrow(_stmt, "workerId")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfPurpose: Int = getColumnIndexOrThrow(_stmt, "purpose")
        val _columnIndexOfPaymentMode: Int = getColumnIndexOrThrow(_stmt, "paymentMode")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfIsSettled: Int = getColumnIndexOrThrow(_stmt, "isSettled")
        val _columnIndexOfSettlementId: Int = getColumnIndexOrThrow(_stmt, "settlementId")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfCreatedBy: Int = getColumnIndexOrThrow(_stmt, "createdBy")
        val _result: MutableList<AdvanceTransaction> = mutableListOf()
        while (_stmt.step()) {
          val _item: AdvanceTransaction
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpWorkerId: Long
          _tmpWorkerId = _stmt.getLong(_columnIndexOfWorkerId)
          val _tmpDate: String
          _tmpDate = _stmt.getText(_columnIndexOfDate)
          val _tmpAmount: Double
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          val _tmpPurpose: AdvancePurpose
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfPurpose)
          _tmpPurpose = __converters.toAdvancePurpose(_tmp)
          val _tmpPaymentMode: PaymentMode
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfPaymentMode)
          _tmpPaymentMode = __converters.toPaymentMode(_tmp_1)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpIsSettled: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsSettled).toInt()
          _tmpIsSettled = _tmp_2 != 0
          val _tmpSettlementId: Long?
          if (_stmt.isNull(_columnIndexOfSettlementId)) {
            _tmpSettlementId = null
          } else {
            _tmpSettlementId = _stmt.getLong(_columnIndexOfSettlementId)
          }
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpCreatedBy: String
          _tmpCreatedBy = _stmt.getText(_columnIndexOfCreatedBy)
          _item = AdvanceTransaction(_tmpId,_tmpWorkerId,_tmpDate,_tmpAmount,_tmpPurpose,_tmpPaymentMode,_tmpNote,_tmpIsSettled,_tmpSettlementId,_tmpTimestamp,_tmpCreatedBy)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Observable list of all deductions and penalties, newest date first with ties broken by
   * timestamp, mirroring getAllAdvances.
   */
  public override fun getAllDeductions(): Flow<List<DeductionPenalty>> {
    val _sql: String = "SELECT * FROM deductions_penalties ORDER BY date DESC, timestamp DESC"
    return createFlow(__db, false, arrayOf("deductions_penalties")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfWorkerId: Int = getColumnIndexOrThrow(_stmt, "workerId")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        // type and reason take the places of purpose, paymentMode and note in the advance mapping.
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfReason: Int = getColumnIndexOrThrow(_stmt, "reason")
        val _columnIndexOfIsSettled: Int = getColumnIndexOrThrow(_stmt, "isSettled")
        val _columnIndexOfSettlementId: Int = getColumnIndexOrThrow(_stmt, "settlementId")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfCreatedBy: Int = getColumnIndexOrThrow(_stmt, "createdBy")
        val _result: MutableList<DeductionPenalty> = mutableListOf()
        while (_stmt.step()) {
          val _item: DeductionPenalty
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpWorkerId: Long
          _tmpWorkerId = _stmt.getLong(_columnIndexOfWorkerId)
          val _tmpDate: String
          _tmpDate = _stmt.getText(_columnIndexOfDate)
          val _tmpAmount: Double
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          val _tmpType: DeductionType
          val _tmp: String
          // Converts stored type text back to a DeductionType; unknown text fails the whole query.
          _tmp = _stmt.getText(_columnIndexOfType)
          _tmpType = __converters.toDeductionType(_tmp)
          val _tmpReason: String
          _tmpReason = _stmt.getText(_columnIndexOfReason)
          val _tmpIsSettled: Boolean
          val _tmp_1: Int
          // Here the integer temporary is _tmp_1, because deductions have one converted enum where
          // advances have two.
          _tmp_1 = _stmt.getLong(_columnIndexOfIsSettled).toInt()
          _tmpIsSettled = _tmp_1 != 0
          val _tmpSettlementId: Long?
          if (_stmt.isNull(_columnIndexOfSettlementId)) {
            _tmpSettlementId = null
          } else {
            _tmpSettlementId = _stmt.getLong(_columnIndexOfSettlementId)
          }
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpCreatedBy: String
          _tmpCreatedBy = _stmt.getText(_columnIndexOfCreatedBy)
          // Positional constructor call in DeductionPenalty's parameter order; the argument order
          // differs from the advance one after amount.
          _item = DeductionPenalty(_tmpId,_tmpWorkerId,_tmpDate,_tmpAmount,_tmpType,_tmpReason,_tmpIsSettled,_tmpSettlementId,_tmpTimestamp,_tmpCreatedBy)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Observable deductions for one worker, ordered by date only; it re-runs on any change to
   * deductions_penalties.
   */
  public override fun getDeductionsForWorker(workerId: Long): Flow<List<DeductionPenalty>> {
    val _sql: String = "SELECT * FROM deductions_penalties WHERE workerId = ? ORDER BY date DESC"
    return createFlow(__db, false, arrayOf("deductions_penalties")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, workerId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfWorkerId: Int = getColumnIndexOrThrow(_stmt, "workerId")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfReason: Int = getColumnIndexOrThrow(_stmt, "reason")
        val _columnIndexOfIsSettled: Int = getColumnIndexOrThrow(_stmt, "isSettled")
        val _columnIndexOfSettlementId: Int = getColumnIndexOrThrow(_stmt, "settlementId")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfCreatedBy: Int = getColumnIndexOrThrow(_stmt, "createdBy")
        val _result: MutableList<DeductionPenalty> = mutableListOf()
        while (_stmt.step()) {
          val _item: DeductionPenalty
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpWorkerId: Long
          _tmpWorkerId = _stmt.getLong(_columnIndexOfWorkerId)
          val _tmpDate: String
          _tmpDate = _stmt.getText(_columnIndexOfDate)
          val _tmpAmount: Double
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          val _tmpType: DeductionType
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfType)
          _tmpType = __converters.toDeductionType(_tmp)
          val _tmpReason: String
          _tmpReason = _stmt.getText(_columnIndexOfReason)
          val _tmpIsSettled: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsSettled).toInt()
          _tmpIsSettled = _tmp_1 != 0
          val _tmpSettlementId: Long?
          if (_stmt.isNull(_columnIndexOfSettlementId)) {
            _tmpSettlementId = null
          } else {
            _tmpSettlementId = _stmt.getLong(_columnIndexOfSettlementId)
          }
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpCreatedBy: String
          _tmpCreatedBy = _stmt.getText(_columnIndexOfCreatedBy)
          _item = DeductionPenalty(_tmpId,_tmpWorkerId,_tmpDate,_tmpAmount,_tmpType,_tmpReason,_tmpIsSettled,_tmpSettlementId,_tmpTimestamp,_tmpCreatedBy)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * One-shot list of a worker's unsettled deductions, in no defined order; the settle update later
   * flags exactly these rows.
   */
  public override suspend fun getUnsettledDeductionsForWorker(workerId: Long): List<DeductionPenalty> {
    val _sql: String = "SELECT * FROM deductions_penalties WHERE workerId = ? AND isSettled = 0"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, workerId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfWorkerId: Int = getColumnIndexOrThrow(_stmt, "workerId")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfReason: Int = getColumnIndexOrThrow(_stmt, "reason")
        val _columnIndexOfIsSettled: Int = getColumnIndexOrThrow(_stmt, "isSettled")
        val _columnIndexOfSettlementId: Int = getColumnIndexOrThrow(_stmt, "settlementId")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfCreatedBy: Int = getColumnIndexOrThrow(_stmt, "createdBy")
        val _result: MutableList<DeductionPenalty> = mutableListOf()
        while (_stmt.step()) {
          val _item: DeductionPenalty
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpWorkerId: Long
          _tmpWorkerId = _stmt.getLong(_columnIndexOfWorkerId)
          val _tmpDate: String
          _tmpDate = _stmt.getText(_columnIndexOfDate)
          val _tmpAmount: Double
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          val _tmpType: DeductionType
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfType)
          _tmpType = __converters.toDeductionType(_tmp)
          val _tmpReason: String
          _tmpReason = _stmt.getText(_columnIndexOfReason)
          val _tmpIsSettled: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsSettled).toInt()
          _tmpIsSettled = _tmp_1 != 0
          val _tmpSettlementId: Long?
          if (_stmt.isNull(_columnIndexOfSettlementId)) {
            _tmpSettlementId = null
          } else {
            _tmpSettlementId = _stmt.getLong(_columnIndexOfSettlementId)
          }
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpCreatedBy: String
          _tmpCreatedBy = _stmt.getText(_columnIndexOfCreatedBy)
          _item = DeductionPenalty(_tmpId,_tmpWorkerId,_tmpDate,_tmpAmount,_tmpType,_tmpReason,_tmpIsSettled,_tmpSettlementId,_tmpTimestamp,_tmpCreatedBy)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Inclusive date-range read for one worker's deductions, oldest first, with the same text
   * comparison as the advance range query.
   */
  public override suspend fun getDeductionsForWorkerInRange(
    workerId: Long,
    startDate: String,
    endDate: String,
  ): List<DeductionPenalty> {
    val _sql: String = "SELECT * FROM deductions_penalties WHERE workerId = ? AND date BETWEEN ? AND ? ORDER BY date ASC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, workerId)
        _argIndex = 2
        _stmt.bindText(_argIndex, startDate)
        _argIndex = 3
        _stmt.bindText(_argIndex, endDate)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfWorkerId: Int = getColumnIndexOrThrow(_stmt, "workerId")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfReason: Int = getColumnIndexOrThrow(_stmt, "reason")
        val _columnIndexOfIsSettled: Int = getColumnIndexOrThrow(_stmt, "isSettled")
        val _columnIndexOfSettlementId: Int = getColumnIndexOrThrow(_stmt, "settlementId")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfCreatedBy: Int = getColumnIndexOrThrow(_stmt, "createdBy")
        val _result: MutableList<DeductionPenalty> = mutableListOf()
        while (_stmt.step()) {
          val _item: DeductionPenalty
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpWorkerId: Long
          _tmpWorkerId = _stmt.getLong(_columnIndexOfWorkerId)
          val _tmpDate: String
          _tmpDate = _stmt.getText(_columnIndexOfDate)
          val _tmpAmount: Double
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          val _tmpType: DeductionType
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfType)
          _tmpType = __converters.toDeductionType(_tmp)
          val _tmpReason: String
          _tmpReason = _stmt.getText(_columnIndexOfReason)
          val _tmpIsSettled: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsSettled).toInt()
          _tmpIsSettled = _tmp_1 != 0
          val _tmpSettlementId: Long?
          if (_stmt.isNull(_columnIndexOfSettlementId)) {
            _tmpSettlementId = null
          } else {
            _tmpSettlementId = _stmt.getLong(_columnIndexOfSettlementId)
          }
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpCreatedBy: String
          _tmpCreatedBy = _stmt.getText(_columnIndexOfCreatedBy)
          _item = DeductionPenalty(_tmpId,_tmpWorkerId,_tmpDate,_tmpAmount,_tmpType,_tmpReason,_tmpIsSettled,_tmpSettlementId,_tmpTimestamp,_tmpCreatedBy)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sums unsettled rows for the worker without filtering on type, so every DeductionType adds to
   * the total; no rows gives 0.0. For example, unsettled amounts 20.0 and 5.0 of different types
   * return 25.0.
   */
  public override fun getOutstandingPenaltiesForWorker(workerId: Long): Flow<Double> {
    val _sql: String = "SELECT COALESCE(SUM(amount), 0.0) FROM deductions_penalties WHERE workerId = ? AND isSettled = 0"
    return createFlow(__db, false, arrayOf("deductions_penalties")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindLong(_argIndex, workerId)
        val _result: Double
        if (_stmt.step()) {
          val _tmp: Double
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
   * One-shot, unordered snapshot of every deduction row.
   */
  public override suspend fun getAllDeductionsSync(): List<DeductionPenalty> {
    val _sql: String = "SELECT * FROM deductions_penalties"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfWorkerId: Int = getColumnIndexOrThrow(_stmt, "workerId")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfReason: Int = getColumnIndexOrThrow(_stmt, "reason")
        val _columnIndexOfIsSettled: Int = getColumnIndexOrThrow(_stmt, "isSettled")
        val _columnIndexOfSettlementId: Int = getColumnIndexOrThrow(_stmt, "settlementId")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfCreatedBy: Int = getColumnIndexOrThrow(_stmt, "createdBy")
        val _result: MutableList<DeductionPenalty> = mutableListOf()
        while (_stmt.step()) {
          val _item: DeductionPenalty
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpWorkerId: Long
          _tmpWorkerId = _stmt.getLong(_columnIndexOfWorkerId)
          val _tmpDate: String
          _tmpDate = _stmt.getText(_columnIndexOfDate)
          val _tmpAmount: Double
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          val _tmpType: DeductionType
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfType)
          _tmpType = __converters.toDeductionType(_tmp)
          val _tmpReason: String
          _tmpReason = _stmt.getText(_columnIndexOfReason)
          val _tmpIsSettled: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsSettled).toInt()
          _tmpIsSettled = _tmp_1 != 0
          val _tmpSettlementId: Long?
          if (_stmt.isNull(_columnIndexOfSettlementId)) {
            _tmpSettlementId = null
          } else {
            _tmpSettlementId = _stmt.getLong(_columnIndexOfSettlementId)
          }
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpCreatedBy: String
          _tmpCreatedBy = _stmt.getText(_columnIndexOfCreatedBy)
          _item = DeductionPenalty(_tmpId,_tmpWorkerId,_tmpDate,_tmpAmount,_tmpType,_tmpReason,_tmpIsSettled,_tmpSettlementId,_tmpTimestamp,_tmpCreatedBy)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes by key without needing an entity; an id that matches no row is a no-op.
   */
  public override suspend fun deleteAdvanceById(id: Long): Unit {
    val _sql: String = "DELETE FROM advance_transactions WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindLong(_argIndex, id)
        // A single step executes the DELETE; no row count is returned to the caller.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Flags all of a worker's open advances as settled under one settlementId, in a write
   * transaction.
   */
  public override suspend fun markAdvancesSettledForWorker(workerId: Long, settlementId: Long):
      Unit {
    // The isSettled = 0 filter leaves already-settled rows, and the settlementId they already
    // have, untouched. Running it again for the same worker with a new settlementId affects only
    // advances added since the last run.
    val _sql: String = "UPDATE advance_transactions SET isSettled = 1, settlementId = ? WHERE workerId = ? AND isSettled = 0"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        // Placeholder 1 is in the SET clause, so settlementId is bound before workerId; swapping
        // them would settle the wrong worker's rows.
        _stmt.bindLong(_argIndex, settlementId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, workerId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Key-only delete for a deduction, matching deleteDeduction without needing the entity.
   */
  public override suspend fun deleteDeductionById(id: Long): Unit {
    val _sql: String = "DELETE FROM deductions_penalties WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deduction counterpart of markAdvancesSettledForWorker, with the same
   * settlementId-then-workerId binding order and the same isSettled = 0 filter.
   */
  public override suspend fun markDeductionsSettledForWorker(workerId: Long, settlementId: Long):
      Unit {
    val _sql: String = "UPDATE deductions_penalties SET isSettled = 1, settlementId = ? WHERE workerId = ? AND isSettled = 0"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindLong(_argIndex, settlementId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, workerId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Companion that tells the database which converter types this DAO needs supplied.
   */
  public companion object {
    /**
     * The list is empty, so the database supplies no converter instances; this class builds its
     * own Converters in the field above.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
