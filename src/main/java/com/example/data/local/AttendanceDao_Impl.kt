/*
 * Maps rows of the attendance_logs table to and from AttendanceLog objects for the AttendanceDao
 * interface, using a Room database. Writes go through one shared insert adapter that binds twelve
 * fields into an INSERT OR REPLACE statement. Every read prepares a SELECT, looks up columns by
 * name and rebuilds each row into an AttendanceLog in a fixed argument order. Status values pass
 * through a single Converters instance in both directions, and the boolean flag is stored as 0 or
 * 1. Queries that return a Flow run again whenever attendance_logs changes, so a write made
 * through any method here reaches their collectors; suspend queries return one snapshot.
 */
package com.example.data.local

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.example.data.model.AttendanceLog
import com.example.data.model.AttendanceStatus
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * Takes the RoomDatabase whose connections run every statement below; the object holds no other
 * mutable state, so one instance can serve many callers.
 */
class AttendanceDao_Impl(
  __db: RoomDatabase,
) : AttendanceDao {
  /**
   * Assigned in init from the constructor argument and passed to every performSuspending and
   * createFlow call, which borrow a connection from it for each operation.
   */
  private val __db: RoomDatabase

  /**
   * One instance serves both the insert adapter and all readers, so text written by
   * fromAttendanceStatus is parsed back by toAttendanceStatus from the same class. The status
   * literals in getPresentWorkersForDate also depend on that stored text.
   */
  private val __converters: Converters = Converters()

  /**
   * Built once in init and reused by both insert methods, so the SQL text and its bind order live
   * in one place.
   */
  private val __insertAdapterOfAttendanceLog: EntityInsertAdapter<AttendanceLog>
  init {
    this.__db = __db
    // The anonymous adapter supplies the SQL and the binding. Both insertOrUpdateAttendance and
    // insertOrUpdateAttendanceList run it on the connection that performSuspending hands them.
    this.__insertAdapterOfAttendanceLog = object : EntityInsertAdapter<AttendanceLog>() {
      // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh rowid: a log with id 0
      // becomes a new row. Any other id is kept as given. With OR REPLACE, an existing row that
      // clashes on a unique or primary key constraint is deleted and the new row takes its place.
      override fun createQuery(): String = "INSERT OR REPLACE INTO `attendance_logs` (`id`,`workerId`,`date`,`status`,`overtimeHours`,`note`,`isMandatoryDay`,`timestamp`,`normalOtHours`,`firststandOtHours`,`helperOtHours`,`createdBy`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)"

      // Placeholder positions 1 to 12 must follow the column list in createQuery exactly; a new
      // column needs its own placeholder and bind call at the matching position, or values land in
      // the wrong columns.
      override fun bind(statement: SQLiteStatement, entity: AttendanceLog) {
        // The id is bound even when it is 0; the nullif in the SQL handles that case, not this
        // code.
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.workerId)
        statement.bindText(3, entity.date)
        // Status is stored as text produced by the converter, never as an ordinal, so the value
        // written here is what the status filter in getPresentWorkersForDate compares against.
        val _tmp: String = __converters.fromAttendanceStatus(entity.status)
        statement.bindText(4, _tmp)
        statement.bindDouble(5, entity.overtimeHours)
        statement.bindText(6, entity.note)
        // SQLite has no boolean type, so true is stored as 1 and false as 0. Readers treat any
        // non-zero value as true.
        val _tmp_1: Int = if (entity.isMandatoryDay) 1 else 0
        statement.bindLong(7, _tmp_1.toLong())
        statement.bindLong(8, entity.timestamp)
        statement.bindDouble(9, entity.normalOtHours)
        statement.bindDouble(10, entity.firststandOtHours)
        statement.bindDouble(11, entity.helperOtHours)
        statement.bindText(12, entity.createdBy)
      }
    }
  }

  /**
   * The flags mark this as a write (not read-only) that runs inside a transaction. The returned
   * Long is the rowid of the inserted row, which for a log passed with id 0 is the newly assigned
   * one.
   */
  public override suspend fun insertOrUpdateAttendance(log: AttendanceLog): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfAttendanceLog.insertAndReturnId(_connection, log)
    _result
  }

  /**
   * All rows are written in one transaction: an empty list changes nothing, and an exception on
   * any element stops the whole call. Two logs sharing a non-zero id both hit OR REPLACE, so the
   * later one in the list is the one that remains.
   */
  public override suspend fun insertOrUpdateAttendanceList(logs: List<AttendanceLog>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfAttendanceLog.insert(_connection, logs)
  }

  /**
   * Returns a Flow that reruns this query each time attendance_logs is written through the
   * database. There is no ORDER BY, so the list order is whatever SQLite yields.
   */
  public override fun getAttendanceForDate(date: String): Flow<List<AttendanceLog>> {
    val _sql: String = "SELECT * FROM attendance_logs WHERE date = ?"
    // The false flag keeps the read outside a transaction. The table array lists the only table
    // whose changes make the flow run the block again.
    return createFlow(__db, false, arrayOf("attendance_logs")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        // Binds parameter 1. The date matches by exact text equality, so a string formatted
        // differently from the stored one finds nothing.
        _stmt.bindText(_argIndex, date)
        // Columns are found by name, so the column order of SELECT * does not matter. A column
        // missing from the table throws here, before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfWorkerId: Int = getColumnIndexOrThrow(_stmt, "workerId")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfOvertimeHours: Int = getColumnIndexOrThrow(_stmt, "overtimeHours")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfIsMandatoryDay: Int = getColumnIndexOrThrow(_stmt, "isMandatoryDay")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfNormalOtHours: Int = getColumnIndexOrThrow(_stmt, "normalOtHours")
        val _columnIndexOfFirststandOtHours: Int = getColumnIndexOrThrow(_stmt, "firststandOtHours")
        val _columnIndexOfHelperOtHours: Int = getColumnIndexOrThrow(_stmt, "helperOtHours")
        val _columnIndexOfCreatedBy: Int = getColumnIndexOrThrow(_stmt, "createdBy")
        // Stays empty when no row matches, so callers get an empty list rather than null.
        val _result: MutableList<AttendanceLog> = mutableListOf()
        // step() moves to the next row and returns false once the rows run out, which ends the
        // loop.
        while (_stmt.step()) {
          val _item: AttendanceLog
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpWorkerId: Long
          _tmpWorkerId = _stmt.getLong(_columnIndexOfWorkerId)
          val _tmpDate: String
          _tmpDate = _stmt.getText(_columnIndexOfDate)
          val _tmpStatus: AttendanceStatus
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfStatus)
          // The stored text goes back through the converter, so every status string in the table
          // must be one that toAttendanceStatus can read.
          _tmpStatus = __converters.toAttendanceStatus(_tmp)
          val _tmpOvertimeHours: Double
          _tmpOvertimeHours = _stmt.getDouble(_columnIndexOfOvertimeHours)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpIsMandatoryDay: Boolean
          val _tmp_1: Int
          // The 0 or 1 written by the insert adapter is read back here; any non-zero integer also
          // yields true.
          _tmp_1 = _stmt.getLong(_columnIndexOfIsMandatoryDay).toInt()
          _tmpIsMandatoryDay = _tmp_1 != 0
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpNormalOtHours: Double
          _tmpNormalOtHours = _stmt.getDouble(_columnIndexOfNormalOtHours)
          val _tmpFirststandOtHours: Double
          _tmpFirststandOtHours = _stmt.getDouble(_columnIndexOfFirststandOtHours)
          val _tmpHelperOtHours: Double
          _tmpHelperOtHours = _stmt.getDouble(_columnIndexOfHelperOtHours)
          val _tmpCreatedBy: String
          _tmpCreatedBy = _stmt.getText(_columnIndexOfCreatedBy)
          // Arguments are positional, so their order must match the AttendanceLog constructor. The
          // four Double hour fields and the three String fields could be swapped with no compile
          // error, so a reorder here silently mixes up values.
          _item = AttendanceLog(_tmpId,_tmpWorkerId,_tmpDate,_tmpStatus,_tmpOvertimeHours,_tmpNote,_tmpIsMandatoryDay,_tmpTimestamp,_tmpNormalOtHours,_tmpFirststandOtHours,_tmpHelperOtHours,_tmpCreatedBy)
          _result.add(_item)
        }
        _result
      } finally {
        // Runs even when a column lookup or the converter throws, so the prepared statement is
        // always released before the exception leaves the block.
        _stmt.close()
      }
    }
  }

  /**
   * Same query and mapping as getAttendanceForDate, but it returns a single snapshot. The flags
   * mark it read-only and outside a transaction, and later writes do not update the returned list.
   */
  public override suspend fun getAttendanceForDateSync(date: String): List<AttendanceLog> {
    val _sql: String = "SELECT * FROM attendance_logs WHERE date = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindText(_argIndex, date)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfWorkerId: Int = getColumnIndexOrThrow(_stmt, "workerId")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfOvertimeHours: Int = getColumnIndexOrThrow(_stmt, "overtimeHours")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfIsMandatoryDay: Int = getColumnIndexOrThrow(_stmt, "isMandatoryDay")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfNormalOtHours: Int = getColumnIndexOrThrow(_stmt, "normalOtHours")
        val _columnIndexOfFirststandOtHours: Int = getColumnIndexOrThrow(_stmt, "firststandOtHours")
        val _columnIndexOfHelperOtHours: Int = getColumnIndexOrThrow(_stmt, "helperOtHours")
        val _columnIndexOfCreatedBy: Int = getColumnIndexOrThrow(_stmt, "createdBy")
        val _result: MutableList<AttendanceLog> = mutableListOf()
        while (_stmt.step()) {
          val _item: AttendanceLog
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpWorkerId: Long
          _tmpWorkerId = _stmt.getLong(_columnIndexOfWorkerId)
          val _tmpDate: String
          _tmpDate = _stmt.getText(_columnIndexOfDate)
          val _tmpStatus: AttendanceStatus
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfStatus)
          _tmpStatus = __converters.toAttendanceStatus(_tmp)
          val _tmpOvertimeHours: Double
          _tmpOvertimeHours = _stmt.getDouble(_columnIndexOfOvertimeHours)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpIsMandatoryDay: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsMandatoryDay).toInt()
          _tmpIsMandatoryDay = _tmp_1 != 0
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpNormalOtHours: Double
          _tmpNormalOtHours = _stmt.getDouble(_columnIndexOfNormalOtHours)
          val _tmpFirststandOtHours: Double
          _tmpFirststandOtHours = _stmt.getDouble(_columnIndexOfFirststandOtHours)
          val _tmpHelperOtHours: Double
          _tmpHelperOtHours = _stmt.getDouble(_columnIndexOfHelperOtHours)
          val _tmpCreatedBy: String
          _tmpCreatedBy = _stmt.getText(_columnIndexOfCreatedBy)
          _item = AttendanceLog(_tmpId,_tmpWorkerId,_tmpDate,_tmpStatus,_tmpOvertimeHours,_tmpNote,_tmpIsMandatoryDay,_tmpTimestamp,_tmpNormalOtHours,_tmpFirststandOtHours,_tmpHelperOtHours,_tmpCreatedBy)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Flow of one worker's logs, rerun on every change to attendance_logs and ordered newest date
   * first.
   */
  public override fun getAttendanceForWorker(workerId: Long): Flow<List<AttendanceLog>> {
    // DESC sorts the date column as text, so the newest-first order holds only if the stored date
    // strings sort lexically in calendar order.
    val _sql: String = "SELECT * FROM attendance_logs WHERE workerId = ? ORDER BY date DESC"
    return createFlow(__db, false, arrayOf("attendance_logs")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        // workerId is bound as an integer, matching how the insert adapter binds it.
        _stmt.bindLong(_argIndex, workerId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfWorkerId: Int = getColumnIndexOrThrow(_stmt, "workerId")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfOvertimeHours: Int = getColumnIndexOrThrow(_stmt, "overtimeHours")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfIsMandatoryDay: Int = getColumnIndexOrThrow(_stmt, "isMandatoryDay")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfNormalOtHours: Int = getColumnIndexOrThrow(_stmt, "normalOtHours")
        val _columnIndexOfFirststandOtHours: Int = getColumnIndexOrThrow(_stmt, "firststandOtHours")
        val _columnIndexOfHelperOtHours: Int = getColumnIndexOrThrow(_stmt, "helperOtHours")
        val _columnIndexOfCreatedBy: Int = getColumnIndexOrThrow(_stmt, "createdBy")
        val _result: MutableList<AttendanceLog> = mutableListOf()
        while (_stmt.step()) {
          val _item: AttendanceLog
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpWorkerId: Long
          _tmpWorkerId = _stmt.getLong(_columnIndexOfWorkerId)
          val _tmpDate: String
          _tmpDate = _stmt.getText(_columnIndexOfDate)
          val _tmpStatus: AttendanceStatus
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfStatus)
          _tmpStatus = __converters.toAttendanceStatus(_tmp)
          val _tmpOvertimeHours: Double
          _tmpOvertimeHours = _stmt.getDouble(_columnIndexOfOvertimeHours)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpIsMandatoryDay: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsMandatoryDay).toInt()
          _tmpIsMandatoryDay = _tmp_1 != 0
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpNormalOtHours: Double
          _tmpNormalOtHours = _stmt.getDouble(_columnIndexOfNormalOtHours)
          val _tmpFirststandOtHours: Double
          _tmpFirststandOtHours = _stmt.getDouble(_columnIndexOfFirststandOtHours)
          val _tmpHelperOtHours: Double
          _tmpHelperOtHours = _stmt.getDouble(_columnIndexOfHelperOtHours)
          val _tmpCreatedBy: String
          _tmpCreatedBy = _stmt.getText(_columnIndexOfCreatedBy)
          _item = AttendanceLog(_tmpId,_tmpWorkerId,_tmpDate,_tmpStatus,_tmpOvertimeHours,_tmpNote,_tmpIsMandatoryDay,_tmpTimestamp,_tmpNormalOtHours,_tmpFirststandOtHours,_tmpHelperOtHours,_tmpCreatedBy)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * One-shot read of a single worker's logs between two dates, oldest first, without a Flow.
   */
  public override suspend fun getAttendanceForWorkerInRange(
    workerId: Long,
    startDate: String,
    endDate: String,
  ): List<AttendanceLog> {
    // BETWEEN includes both ends and compares text: with start "A" and end "C", rows dated "A",
    // "B" and "C" all match. If the start sorts after the end, no row matches and the list is
    // empty.
    val _sql: String = "SELECT * FROM attendance_logs WHERE workerId = ? AND date BETWEEN ? AND ? ORDER BY date ASC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The parameter binding sits inside the try, so the statement is closed even if a bind call
      // throws.
      try {
        var _argIndex: Int = 1
        // The three placeholders are bound in order: 1 is workerId, 2 is the range start and 3 is
        // the range end.
        _stmt.bindLong(_argIndex, workerId)
        _argIndex = 2
        _stmt.bindText(_argIndex, startDate)
        _argIndex = 3
        _stmt.bindText(_argIndex, endDate)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfWorkerId: Int = getColumnIndexOrThrow(_stmt, "workerId")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfOvertimeHours: Int = getColumnIndexOrThrow(_stmt, "overtimeHours")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfIsMandatoryDay: Int = getColumnIndexOrThrow(_stmt, "isMandatoryDay")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfNormalOtHours: Int = getColumnIndexOrThrow(_stmt, "normalOtHours")
        val _columnIndexOfFirststandOtHours: Int = getColumnIndexOrThrow(_stmt, "firststandOtHours")
        val _columnIndexOfHelperOtHours: Int = getColumnIndexOrThrow(_stmt, "helperOtHours")
        val _columnIndexOfCreatedBy: Int = getColumnIndexOrThrow(_stmt, "createdBy")
        val _result: MutableList<AttendanceLog> = mutableListOf()
        while (_stmt.step()) {
          val _item: AttendanceLog
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpWorkerId: Long
          _tmpWorkerId = _stmt.getLong(_columnIndexOfWorkerId)
          val _tmpDate: String
          _tmpDate = _stmt.getText(_columnIndexOfDate)
          val _tmpStatus: AttendanceStatus
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfStatus)
          _tmpStatus = __converters.toAttendanceStatus(_tmp)
          val _tmpOvertimeHours: Double
          _tmpOvertimeHours = _stmt.getDouble(_columnIndexOfOvertimeHours)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpIsMandatoryDay: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsMandatoryDay).toInt()
          _tmpIsMandatoryDay = _tmp_1 != 0
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpNormalOtHours: Double
          _tmpNormalOtHours = _stmt.getDouble(_columnIndexOfNormalOtHours)
          val _tmpFirststandOtHours: Double
          _tmpFirststandOtHours = _stmt.getDouble(_columnIndexOfFirststandOtHours)
          val _tmpHelperOtHours: Double
          _tmpHelperOtHours = _stmt.getDouble(_columnIndexOfHelperOtHours)
          val _tmpCreatedBy: String
          _tmpCreatedBy = _stmt.getText(_columnIndexOfCreatedBy)
          _item = AttendanceLog(_tmpId,_tmpWorkerId,_tmpDate,_tmpStatus,_tmpOvertimeHours,_tmpNote,_tmpIsMandatoryDay,_tmpTimestamp,_tmpNormalOtHours,_tmpFirststandOtHours,_tmpHelperOtHours,_tmpCreatedBy)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Flow of every worker's logs inside an inclusive text date range, rerun on each change to
   * attendance_logs. The order is unspecified because the query has no ORDER BY.
   */
  public override fun getAttendanceInRange(startDate: String, endDate: String):
      Flow<List<AttendanceLog>> {
    // The same inclusive text comparison as in getAttendanceForWorkerInRange applies, with no
    // filter on worker.
    val _sql: String = "SELECT * FROM attendance_logs WHERE date BETWEEN ? AND ?"
    return createFlow(__db, false, arrayOf("attendance_logs")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindText(_argIndex, startDate)
        _argIndex = 2
        _stmt.bindText(_argIndex, endDate)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfWorkerId: Int = getColumnIndexOrThrow(_stmt, "workerId")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfOvertimeHours: Int = getColumnIndexOrThrow(_stmt, "overtimeHours")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfIsMandatoryDay: Int = getColumnIndexOrThrow(_stmt, "isMandatoryDay")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfNormalOtHours: Int = getColumnIndexOrThrow(_stmt, "normalOtHours")
        val _columnIndexOfFirststandOtHours: Int = getColumnIndexOrThrow(_stmt, "firststandOtHours")
        val _columnIndexOfHelperOtHours: Int = getColumnIndexOrThrow(_stmt, "helperOtHours")
        val _columnIndexOfCreatedBy: Int = getColumnIndexOrThrow(_stmt, "createdBy")
        val _result: MutableList<AttendanceLog> = mutableListOf()
        while (_stmt.step()) {
          val _item: AttendanceLog
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpWorkerId: Long
          _tmpWorkerId = _stmt.getLong(_columnIndexOfWorkerId)
          val _tmpDate: String
          _tmpDate = _stmt.getText(_columnIndexOfDate)
          val _tmpStatus: AttendanceStatus
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfStatus)
          _tmpStatus = __converters.toAttendanceStatus(_tmp)
          val _tmpOvertimeHours: Double
          _tmpOvertimeHours = _stmt.getDouble(_columnIndexOfOvertimeHours)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpIsMandatoryDay: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsMandatoryDay).toInt()
          _tmpIsMandatoryDay = _tmp_1 != 0
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpNormalOtHours: Double
          _tmpNormalOtHours = _stmt.getDouble(_columnIndexOfNormalOtHours)
          val _tmpFirststandOtHours: Double
          _tmpFirststandOtHours = _stmt.getDouble(_columnIndexOfFirststandOtHours)
          val _tmpHelperOtHours: Double
          _tmpHelperOtHours = _stmt.getDouble(_columnIndexOfHelperOtHours)
          val _tmpCreatedBy: String
          _tmpCreatedBy = _stmt.getText(_columnIndexOfCreatedBy)
          _item = AttendanceLog(_tmpId,_tmpWorkerId,_tmpDate,_tmpStatus,_tmpOvertimeHours,_tmpNote,_tmpIsMandatoryDay,_tmpTimestamp,_tmpNormalOtHours,_tmpFirststandOtHours,_tmpHelperOtHours,_tmpCreatedBy)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Flow of one date's logs whose status is one of two listed values; logs with any other status
   * are left out.
   */
  public override fun getPresentWorkersForDate(date: String): Flow<List<AttendanceLog>> {
    // The two literals are compared with the text that fromAttendanceStatus writes, so they must
    // match it exactly, letter case included. If the stored form of those statuses changes, this
    // filter matches nothing.
    val _sql: String = "SELECT * FROM attendance_logs WHERE date = ? AND status IN ('PRESENT', 'OVERTIME')"
    return createFlow(__db, false, arrayOf("attendance_logs")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindText(_argIndex, date)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfWorkerId: Int = getColumnIndexOrThrow(_stmt, "workerId")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfOvertimeHours: Int = getColumnIndexOrThrow(_stmt, "overtimeHours")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfIsMandatoryDay: Int = getColumnIndexOrThrow(_stmt, "isMandatoryDay")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfNormalOtHours: Int = getColumnIndexOrThrow(_stmt, "normalOtHours")
        val _columnIndexOfFirststandOtHours: Int = getColumnIndexOrThrow(_stmt, "firststandOtHours")
        val _columnIndexOfHelperOtHours: Int = getColumnIndexOrThrow(_stmt, "helperOtHours")
        val _columnIndexOfCreatedBy: Int = getColumnIndexOrThrow(_stmt, "createdBy")
        val _result: MutableList<AttendanceLog> = mutableListOf()
        while (_stmt.step()) {
          val _item: AttendanceLog
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpWorkerId: Long
          _tmpWorkerId = _stmt.getLong(_columnIndexOfWorkerId)
          val _tmpDate: String
          _tmpDate = _stmt.getText(_columnIndexOfDate)
          val _tmpStatus: AttendanceStatus
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfStatus)
          _tmpStatus = __converters.toAttendanceStatus(_tmp)
          val _tmpOvertimeHours: Double
          _tmpOvertimeHours = _stmt.getDouble(_columnIndexOfOvertimeHours)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpIsMandatoryDay: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsMandatoryDay).toInt()
          _tmpIsMandatoryDay = _tmp_1 != 0
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpNormalOtHours: Double
          _tmpNormalOtHours = _stmt.getDouble(_columnIndexOfNormalOtHours)
          val _tmpFirststandOtHours: Double
          _tmpFirststandOtHours = _stmt.getDouble(_columnIndexOfFirststandOtHours)
          val _tmpHelperOtHours: Double
          _tmpHelperOtHours = _stmt.getDouble(_columnIndexOfHelperOtHours)
          val _tmpCreatedBy: String
          _tmpCreatedBy = _stmt.getText(_columnIndexOfCreatedBy)
          _item = AttendanceLog(_tmpId,_tmpWorkerId,_tmpDate,_tmpStatus,_tmpOvertimeHours,_tmpNote,_tmpIsMandatoryDay,_tmpTimestamp,_tmpNormalOtHours,_tmpFirststandOtHours,_tmpHelperOtHours,_tmpCreatedBy)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the log for one worker on one date, or null when there is none.
   */
  public override suspend fun getLogForWorkerOnDate(workerId: Long, date: String):
      AttendanceLog? {
    // LIMIT 1 with no ORDER BY: if several rows share this worker and date, which one comes back
    // is not defined.
    val _sql: String = "SELECT * FROM attendance_logs WHERE workerId = ? AND date = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Parameter 1 is workerId and parameter 2 is the date, in the same order as the
        // placeholders in the SQL.
        _stmt.bindLong(_argIndex, workerId)
        _argIndex = 2
        _stmt.bindText(_argIndex, date)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfWorkerId: Int = getColumnIndexOrThrow(_stmt, "workerId")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfOvertimeHours: Int = getColumnIndexOrThrow(_stmt, "overtimeHours")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfIsMandatoryDay: Int = getColumnIndexOrThrow(_stmt, "isMandatoryDay")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfNormalOtHours: Int = getColumnIndexOrThrow(_stmt, "normalOtHours")
        val _columnIndexOfFirststandOtHours: Int = getColumnIndexOrThrow(_stmt, "firststandOtHours")
        val _columnIndexOfHelperOtHours: Int = getColumnIndexOrThrow(_stmt, "helperOtHours")
        val _columnIndexOfCreatedBy: Int = getColumnIndexOrThrow(_stmt, "createdBy")
        // Declared without a value and assigned exactly once, in one of the two branches below, so
        // the compiler makes sure both paths set it.
        val _result: AttendanceLog?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpWorkerId: Long
          _tmpWorkerId = _stmt.getLong(_columnIndexOfWorkerId)
          val _tmpDate: String
          _tmpDate = _stmt.getText(_columnIndexOfDate)
          val _tmpStatus: AttendanceStatus
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfStatus)
          _tmpStatus = __converters.toAttendanceStatus(_tmp)
          val _tmpOvertimeHours: Double
          _tmpOvertimeHours = _stmt.getDouble(_columnIndexOfOvertimeHours)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpIsMandatoryDay: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsMandatoryDay).toInt()
          _tmpIsMandatoryDay = _tmp_1 != 0
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpNormalOtHours: Double
          _tmpNormalOtHours = _stmt.getDouble(_columnIndexOfNormalOtHours)
          val _tmpFirststandOtHours: Double
          _tmpFirststandOtHours = _stmt.getDouble(_columnIndexOfFirststandOtHours)
          val _tmpHelperOtHours: Double
          _tmpHelperOtHours = _stmt.getDouble(_columnIndexOfHelperOtHours)
          val _tmpCreatedBy: String
          _tmpCreatedBy = _stmt.getText(_columnIndexOfCreatedBy)
          // Built only when step() found a row; the mapping is the same as in the list queries,
          // just without a loop.
          _result = AttendanceLog(_tmpId,_tmpWorkerId,_tmpDate,_tmpStatus,_tmpOvertimeHours,_tmpNote,_tmpIsMandatoryDay,_tmpTimestamp,_tmpNormalOtHours,_tmpFirststandOtHours,_tmpHelperOtHours,_tmpCreatedBy)
        } else {
          // No matching row gives null rather than an exception.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Reads the whole table in one read-only pass with no filter, so the list grows with the table
   * and its order is unspecified.
   */
  public override suspend fun getAllAttendanceLogsSync(): List<AttendanceLog> {
    val _sql: String = "SELECT * FROM attendance_logs"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // No parameters are bound here, since the query has no placeholders.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfWorkerId: Int = getColumnIndexOrThrow(_stmt, "workerId")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfOvertimeHours: Int = getColumnIndexOrThrow(_stmt, "overtimeHours")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfIsMandatoryDay: Int = getColumnIndexOrThrow(_stmt, "isMandatoryDay")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfNormalOtHours: Int = getColumnIndexOrThrow(_stmt, "normalOtHours")
        val _columnIndexOfFirststandOtHours: Int = getColumnIndexOrThrow(_stmt, "firststandOtHours")
        val _columnIndexOfHelperOtHours: Int = getColumnIndexOrThrow(_stmt, "helperOtHours")
        val _columnIndexOfCreatedBy: Int = getColumnIndexOrThrow(_stmt, "createdBy")
        val _result: MutableList<AttendanceLog> = mutableListOf()
        while (_stmt.step()) {
          val _item: AttendanceLog
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpWorkerId: Long
          _tmpWorkerId = _stmt.getLong(_columnIndexOfWorkerId)
          val _tmpDate: String
          _tmpDate = _stmt.getText(_columnIndexOfDate)
          val _tmpStatus: AttendanceStatus
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfStatus)
          _tmpStatus = __converters.toAttendanceStatus(_tmp)
          val _tmpOvertimeHours: Double
          _tmpOvertimeHours = _stmt.getDouble(_columnIndexOfOvertimeHours)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpIsMandatoryDay: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsMandatoryDay).toInt()
          _tmpIsMandatoryDay = _tmp_1 != 0
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpNormalOtHours: Double
          _tmpNormalOtHours = _stmt.getDouble(_columnIndexOfNormalOtHours)
          val _tmpFirststandOtHours: Double
          _tmpFirststandOtHours = _stmt.getDouble(_columnIndexOfFirststandOtHours)
          val _tmpHelperOtHours: Double
          _tmpHelperOtHours = _stmt.getDouble(_columnIndexOfHelperOtHours)
          val _tmpCreatedBy: String
          _tmpCreatedBy = _stmt.getText(_columnIndexOfCreatedBy)
          _item = AttendanceLog(_tmpId,_tmpWorkerId,_tmpDate,_tmpStatus,_tmpOvertimeHours,_tmpNote,_tmpIsMandatoryDay,_tmpTimestamp,_tmpNormalOtHours,_tmpFirststandOtHours,_tmpHelperOtHours,_tmpCreatedBy)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes every row matching both the worker and the date. When none match nothing changes, and
   * the number of deleted rows is not returned. As a write it runs in a transaction, and flows
   * watching attendance_logs run again afterwards.
   */
  public override suspend fun deleteAttendanceByWorkerAndDate(workerId: Long, date: String): Unit {
    // Both conditions must hold, so a wrong date or a wrong worker leaves the other worker's or
    // date's rows untouched.
    val _sql: String = "DELETE FROM attendance_logs WHERE workerId = ? AND date = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, workerId)
        _argIndex = 2
        _stmt.bindText(_argIndex, date)
        // A single step() executes the DELETE; its Boolean result is ignored because a DELETE
        // returns no rows.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes the one row with this id, if any. An id that matches no row leaves the table unchanged
   * and raises no error.
   */
  public override suspend fun deleteAttendanceLog(id: Long): Unit {
    val _sql: String = "DELETE FROM attendance_logs WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        // As with the other delete, one step() runs the statement and nothing is read back.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Static helper that lists type converters this DAO expects to receive from outside.
   */
  public companion object {
    /**
     * Returns an empty list because this class creates its own Converters instance in the field
     * above.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
