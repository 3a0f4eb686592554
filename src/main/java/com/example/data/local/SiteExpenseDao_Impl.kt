/*
 * Runs the expense table's SQL through Room's connection API. Writes go through performSuspending
 * as write transactions. The Flow reads use createFlow, which requeries site_expenses whenever
 * that table changes, and the one-shot list read runs read-only without a transaction. Every row
 * read maps the eight columns by name into a SiteExpense, turning the category text back into an
 * enum through Converters. The insert and delete adapters are built once in init and reused by
 * every call.
 */
package com.example.data.local

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.example.data.model.ExpenseCategory
import com.example.data.model.SiteExpense

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

/**
 * Implements SiteExpenseDao over the site_expenses table. The interface's queries name an
 * expenseDate column that the table does not have, so the SQL here uses the real column, date.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class SiteExpenseDao_Impl(
  __db: RoomDatabase,
) : SiteExpenseDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfSiteExpense: EntityInsertAdapter<SiteExpense>

  /**
   * Converts ExpenseCategory to and from its stored text. It is created here directly, which is
   * why getRequiredConverters lists nothing to supply.
   */
  private val __converters: Converters = Converters()

  private val __deleteAdapterOfSiteExpense: EntityDeleteOrUpdateAdapter<SiteExpense>
  init {
    this.__db = __db
    this.__insertAdapterOfSiteExpense = object : EntityInsertAdapter<SiteExpense>() {
      // nullif(?, 0) turns an id of 0 into NULL, so the table assigns a new key. Any other id is
      // kept and, through OR REPLACE, overwrites the row with that id. For example, id 0 gives a
      // new row, while id 7 replaces row 7.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `site_expenses` (`id`,`title`,`category`,`amount`,`date`,`note`,`timestamp`,`createdBy`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"

      // Bind positions follow the column order written in the INSERT text above, and category is
      // bound as the converter's text.
      protected override fun bind(statement: SQLiteStatement, entity: SiteExpense) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.title)
        val _tmp: String = __converters.fromExpenseCategory(entity.category)
        statement.bindText(3, _tmp)
        statement.bindDouble(4, entity.amount)
        statement.bindText(5, entity.date)
        statement.bindText(6, entity.note)
        statement.bindLong(7, entity.timestamp)
        statement.bindText(8, entity.createdBy)
      }
    }
    this.__deleteAdapterOfSiteExpense = object : EntityDeleteOrUpdateAdapter<SiteExpense>() {
      // The delete matches on id alone; the entity's other fields are ignored.
      protected override fun createQuery(): String = "DELETE FROM `site_expenses` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: SiteExpense) {
        statement.bindLong(1, entity.id)
      }
    }
  }

  /**
   * Returns the rowid of the inserted or replacing row, so a caller that passes id 0 learns the
   * assigned id.
   */
  public override suspend fun insertExpense(expense: SiteExpense): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfSiteExpense.insertAndReturnId(_connection, expense)
    _result
  }

  /**
   * This runs as a write transaction. Any count that handle returns is discarded, so an absent id
   * passes silently.
   */
  public override suspend fun deleteExpense(expense: SiteExpense): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfSiteExpense.handle(_connection, expense)
  }

  /**
   * The date column sorts as text, so the order follows the calendar only for zero-padded,
   * year-first strings. Rows with equal dates come back in no fixed order.
   */
  public override fun getAllExpenses(): Flow<List<SiteExpense>> {
    val _sql: String = "SELECT * FROM site_expenses ORDER BY date DESC"
    // createFlow reruns this block and emits a fresh list whenever site_expenses is written
    // through this database.
    return createFlow(__db, false, arrayOf("site_expenses")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column positions are looked up by name on each run, so the column order of SELECT * does
        // not matter; a missing column throws.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfCreatedBy: Int = getColumnIndexOrThrow(_stmt, "createdBy")
        val _result: MutableList<SiteExpense> = mutableListOf()
        // step() moves to the next row and returns false after the last one, so an empty table
        // yields an empty list.
        while (_stmt.step()) {
          val _item: SiteExpense
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpCategory: ExpenseCategory
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfCategory)
          // The stored text is turned back into an enum by Converters, which decides what an
          // unknown name becomes.
          _tmpCategory = __converters.toExpenseCategory(_tmp)
          val _tmpAmount: Double
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          val _tmpDate: String
          _tmpDate = _stmt.getText(_columnIndexOfDate)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpCreatedBy: String
          _tmpCreatedBy = _stmt.getText(_columnIndexOfCreatedBy)
          _item = SiteExpense(_tmpId,_tmpTitle,_tmpCategory,_tmpAmount,_tmpDate,_tmpNote,_tmpTimestamp,_tmpCreatedBy)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the statement even when a read or conversion throws.
        _stmt.close()
      }
    }
  }

  /**
   * Same query and mapping as getAllExpenses, but read once, read-only and outside a transaction,
   * for callers that need a single snapshot.
   */
  public override suspend fun getAllExpensesSync(): List<SiteExpense> {
    val _sql: String = "SELECT * FROM site_expenses ORDER BY date DESC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfCreatedBy: Int = getColumnIndexOrThrow(_stmt, "createdBy")
        val _result: MutableList<SiteExpense> = mutableListOf()
        while (_stmt.step()) {
          val _item: SiteExpense
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpCategory: ExpenseCategory
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfCategory)
          _tmpCategory = __converters.toExpenseCategory(_tmp)
          val _tmpAmount: Double
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          val _tmpDate: String
          _tmpDate = _stmt.getText(_columnIndexOfDate)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpCreatedBy: String
          _tmpCreatedBy = _stmt.getText(_columnIndexOfCreatedBy)
          _item = SiteExpense(_tmpId,_tmpTitle,_tmpCategory,_tmpAmount,_tmpDate,_tmpNote,_tmpTimestamp,_tmpCreatedBy)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getExpensesInRange(startDate: String, endDate: String): Flow<List<SiteExpense>> {
    // BETWEEN includes both bounds and compares text. With same-format date strings, a start later
    // than the end yields nothing.
    val _sql: String = "SELECT * FROM site_expenses WHERE date BETWEEN ? AND ? ORDER BY date DESC"
    return createFlow(__db, false, arrayOf("site_expenses")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Placeholders are numbered from 1 and bound in the order they appear in the SQL.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, startDate)
        _argIndex = 2
        _stmt.bindText(_argIndex, endDate)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfCreatedBy: Int = getColumnIndexOrThrow(_stmt, "createdBy")
        val _result: MutableList<SiteExpense> = mutableListOf()
        while (_stmt.step()) {
          val _item: SiteExpense
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpCategory: ExpenseCategory
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfCategory)
          _tmpCategory = __converters.toExpenseCategory(_tmp)
          val _tmpAmount: Double
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          val _tmpDate: String
          _tmpDate = _stmt.getText(_columnIndexOfDate)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpCreatedBy: String
          _tmpCreatedBy = _stmt.getText(_columnIndexOfCreatedBy)
          _item = SiteExpense(_tmpId,_tmpTitle,_tmpCategory,_tmpAmount,_tmpDate,_tmpNote,_tmpTimestamp,_tmpCreatedBy)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * SUM over no rows yields NULL, which is emitted as null rather than 0.0.
   */
  public override fun getTotalExpensesAmount(): Flow<Double?> {
    val _sql: String = "SELECT SUM(amount) FROM site_expenses"
    return createFlow(__db, false, arrayOf("site_expenses")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Double?
        if (_stmt.step()) {
          val _tmp: Double?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            _tmp = _stmt.getDouble(0)
          }
          _result = _tmp
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes by key without building an entity. The remote-removal path uses it because only the id
   * is known there.
   */
  public override suspend fun deleteExpenseById(id: Long): Unit {
    val _sql: String = "DELETE FROM site_expenses WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        // step() runs the DELETE; its result isn't read, so a missing id goes unreported.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Converters is constructed inside this class, so no converter has to be supplied when the
     * database is built.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
