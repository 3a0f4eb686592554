package com.example.data.local

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.example.data.model.Designation
import com.example.data.model.ShiftType
import com.example.data.model.WageStructure
import com.example.data.model.Worker
import javax.annotation.processing.Generated
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
class WorkerDao_Impl(
  __db: RoomDatabase,
) : WorkerDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfWorker: EntityInsertAdapter<Worker>

  private val __converters: Converters = Converters()

  private val __deleteAdapterOfWorker: EntityDeleteOrUpdateAdapter<Worker>

  private val __updateAdapterOfWorker: EntityDeleteOrUpdateAdapter<Worker>
  init {
    this.__db = __db
    this.__insertAdapterOfWorker = object : EntityInsertAdapter<Worker>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `workers` (`id`,`fullName`,`mobileNumber`,`designation`,`shiftType`,`monthlySalary`,`dailyWage`,`standardOtRate`,`wageStructure`,`isActive`,`joinDate`,`emergencyContact`,`bloodGroup`,`employeeCode`,`normalOtRate`,`firststandOtRate`,`helperOtRate`,`createdBy`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: Worker) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.fullName)
        statement.bindText(3, entity.mobileNumber)
        val _tmp: String = __converters.fromDesignation(entity.designation)
        statement.bindText(4, _tmp)
        val _tmp_1: String = __converters.fromShiftType(entity.shiftType)
        statement.bindText(5, _tmp_1)
        statement.bindDouble(6, entity.monthlySalary)
        statement.bindDouble(7, entity.dailyWage)
        statement.bindDouble(8, entity.standardOtRate)
        val _tmp_2: String = __converters.fromWageStructure(entity.wageStructure)
        statement.bindText(9, _tmp_2)
        val _tmp_3: Int = if (entity.isActive) 1 else 0
        statement.bindLong(10, _tmp_3.toLong())
        statement.bindText(11, entity.joinDate)
        statement.bindText(12, entity.emergencyContact)
        statement.bindText(13, entity.bloodGroup)
        statement.bindText(14, entity.employeeCode)
        val _tmpNormalOtRate: Double? = entity.normalOtRate
        if (_tmpNormalOtRate == null) {
          statement.bindNull(15)
        } else {
          statement.bindDouble(15, _tmpNormalOtRate)
        }
        val _tmpFirststandOtRate: Double? = entity.firststandOtRate
        if (_tmpFirststandOtRate == null) {
          statement.bindNull(16)
        } else {
          statement.bindDouble(16, _tmpFirststandOtRate)
        }
        val _tmpHelperOtRate: Double? = entity.helperOtRate
        if (_tmpHelperOtRate == null) {
          statement.bindNull(17)
        } else {
          statement.bindDouble(17, _tmpHelperOtRate)
        }
        statement.bindText(18, entity.createdBy)
        statement.bindLong(19, entity.createdAt)
      }
    }
    this.__deleteAdapterOfWorker = object : EntityDeleteOrUpdateAdapter<Worker>() {
      protected override fun createQuery(): String = "DELETE FROM `workers` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: Worker) {
        statement.bindLong(1, entity.id)
      }
    }
    this.__updateAdapterOfWorker = object : EntityDeleteOrUpdateAdapter<Worker>() {
      protected override fun createQuery(): String = "UPDATE OR ABORT `workers` SET `id` = ?,`fullName` = ?,`mobileNumber` = ?,`designation` = ?,`shiftType` = ?,`monthlySalary` = ?,`dailyWage` = ?,`standardOtRate` = ?,`wageStructure` = ?,`isActive` = ?,`joinDate` = ?,`emergencyContact` = ?,`bloodGroup` = ?,`employeeCode` = ?,`normalOtRate` = ?,`firststandOtRate` = ?,`helperOtRate` = ?,`createdBy` = ?,`createdAt` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: Worker) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.fullName)
        statement.bindText(3, entity.mobileNumber)
        val _tmp: String = __converters.fromDesignation(entity.designation)
        statement.bindText(4, _tmp)
        val _tmp_1: String = __converters.fromShiftType(entity.shiftType)
        statement.bindText(5, _tmp_1)
        statement.bindDouble(6, entity.monthlySalary)
        statement.bindDouble(7, entity.dailyWage)
        statement.bindDouble(8, entity.standardOtRate)
        val _tmp_2: String = __converters.fromWageStructure(entity.wageStructure)
        statement.bindText(9, _tmp_2)
        val _tmp_3: Int = if (entity.isActive) 1 else 0
        statement.bindLong(10, _tmp_3.toLong())
        statement.bindText(11, entity.joinDate)
        statement.bindText(12, entity.emergencyContact)
        statement.bindText(13, entity.bloodGroup)
        statement.bindText(14, entity.employeeCode)
        val _tmpNormalOtRate: Double? = entity.normalOtRate
        if (_tmpNormalOtRate == null) {
          statement.bindNull(15)
        } else {
          statement.bindDouble(15, _tmpNormalOtRate)
        }
        val _tmpFirststandOtRate: Double? = entity.firststandOtRate
        if (_tmpFirststandOtRate == null) {
          statement.bindNull(16)
        } else {
          statement.bindDouble(16, _tmpFirststandOtRate)
        }
        val _tmpHelperOtRate: Double? = entity.helperOtRate
        if (_tmpHelperOtRate == null) {
          statement.bindNull(17)
        } else {
          statement.bindDouble(17, _tmpHelperOtRate)
        }
        statement.bindText(18, entity.createdBy)
        statement.bindLong(19, entity.createdAt)
        statement.bindLong(20, entity.id)
      }
    }
  }

  public override suspend fun insertWorker(worker: Worker): Long = performSuspending(__db, false,
      true) { _connection ->
    val _result: Long = __insertAdapterOfWorker.insertAndReturnId(_connection, worker)
    _result
  }

  public override suspend fun insertWorkers(workers: List<Worker>): Unit = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapterOfWorker.insert(_connection, workers)
  }

  public override suspend fun deleteWorker(worker: Worker): Unit = performSuspending(__db, false,
      true) { _connection ->
    __deleteAdapterOfWorker.handle(_connection, worker)
  }

  public override suspend fun updateWorker(worker: Worker): Unit = performSuspending(__db, false,
      true) { _connection ->
    __updateAdapterOfWorker.handle(_connection, worker)
  }

  public override fun getAllWorkers(): Flow<List<Worker>> {
    val _sql: String = "SELECT * FROM workers ORDER BY isActive DESC, fullName ASC"
    return createFlow(__db, false, arrayOf("workers")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfFullName: Int = getColumnIndexOrThrow(_stmt, "fullName")
        val _columnIndexOfMobileNumber: Int = getColumnIndexOrThrow(_stmt, "mobileNumber")
        val _columnIndexOfDesignation: Int = getColumnIndexOrThrow(_stmt, "designation")
        val _columnIndexOfShiftType: Int = getColumnIndexOrThrow(_stmt, "shiftType")
        val _columnIndexOfMonthlySalary: Int = getColumnIndexOrThrow(_stmt, "monthlySalary")
        val _columnIndexOfDailyWage: Int = getColumnIndexOrThrow(_stmt, "dailyWage")
        val _columnIndexOfStandardOtRate: Int = getColumnIndexOrThrow(_stmt, "standardOtRate")
        val _columnIndexOfWageStructure: Int = getColumnIndexOrThrow(_stmt, "wageStructure")
        val _columnIndexOfIsActive: Int = getColumnIndexOrThrow(_stmt, "isActive")
        val _columnIndexOfJoinDate: Int = getColumnIndexOrThrow(_stmt, "joinDate")
        val _columnIndexOfEmergencyContact: Int = getColumnIndexOrThrow(_stmt, "emergencyContact")
        val _columnIndexOfBloodGroup: Int = getColumnIndexOrThrow(_stmt, "bloodGroup")
        val _columnIndexOfEmployeeCode: Int = getColumnIndexOrThrow(_stmt, "employeeCode")
        val _columnIndexOfNormalOtRate: Int = getColumnIndexOrThrow(_stmt, "normalOtRate")
        val _columnIndexOfFirststandOtRate: Int = getColumnIndexOrThrow(_stmt, "firststandOtRate")
        val _columnIndexOfHelperOtRate: Int = getColumnIndexOrThrow(_stmt, "helperOtRate")
        val _columnIndexOfCreatedBy: Int = getColumnIndexOrThrow(_stmt, "createdBy")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<Worker> = mutableListOf()
        while (_stmt.step()) {
          val _item: Worker
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpFullName: String
          _tmpFullName = _stmt.getText(_columnIndexOfFullName)
          val _tmpMobileNumber: String
          _tmpMobileNumber = _stmt.getText(_columnIndexOfMobileNumber)
          val _tmpDesignation: Designation
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfDesignation)
          _tmpDesignation = __converters.toDesignation(_tmp)
          val _tmpShiftType: ShiftType
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfShiftType)
          _tmpShiftType = __converters.toShiftType(_tmp_1)
          val _tmpMonthlySalary: Double
          _tmpMonthlySalary = _stmt.getDouble(_columnIndexOfMonthlySalary)
          val _tmpDailyWage: Double
          _tmpDailyWage = _stmt.getDouble(_columnIndexOfDailyWage)
          val _tmpStandardOtRate: Double
          _tmpStandardOtRate = _stmt.getDouble(_columnIndexOfStandardOtRate)
          val _tmpWageStructure: WageStructure
          val _tmp_2: String
          _tmp_2 = _stmt.getText(_columnIndexOfWageStructure)
          _tmpWageStructure = __converters.toWageStructure(_tmp_2)
          val _tmpIsActive: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsActive).toInt()
          _tmpIsActive = _tmp_3 != 0
          val _tmpJoinDate: String
          _tmpJoinDate = _stmt.getText(_columnIndexOfJoinDate)
          val _tmpEmergencyContact: String
          _tmpEmergencyContact = _stmt.getText(_columnIndexOfEmergencyContact)
          val _tmpBloodGroup: String
          _tmpBloodGroup = _stmt.getText(_columnIndexOfBloodGroup)
          val _tmpEmployeeCode: String
          _tmpEmployeeCode = _stmt.getText(_columnIndexOfEmployeeCode)
          val _tmpNormalOtRate: Double?
          if (_stmt.isNull(_columnIndexOfNormalOtRate)) {
            _tmpNormalOtRate = null
          } else {
            _tmpNormalOtRate = _stmt.getDouble(_columnIndexOfNormalOtRate)
          }
          val _tmpFirststandOtRate: Double?
          if (_stmt.isNull(_columnIndexOfFirststandOtRate)) {
            _tmpFirststandOtRate = null
          } else {
            _tmpFirststandOtRate = _stmt.getDouble(_columnIndexOfFirststandOtRate)
          }
          val _tmpHelperOtRate: Double?
          if (_stmt.isNull(_columnIndexOfHelperOtRate)) {
            _tmpHelperOtRate = null
          } else {
            _tmpHelperOtRate = _stmt.getDouble(_columnIndexOfHelperOtRate)
          }
          val _tmpCreatedBy: String
          _tmpCreatedBy = _stmt.getText(_columnIndexOfCreatedBy)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _item = Worker(_tmpId,_tmpFullName,_tmpMobileNumber,_tmpDesignation,_tmpShiftType,_tmpMonthlySalary,_tmpDailyWage,_tmpStandardOtRate,_tmpWageStructure,_tmpIsActive,_tmpJoinDate,_tmpEmergencyContact,_tmpBloodGroup,_tmpEmployeeCode,_tmpNormalOtRate,_tmpFirststandOtRate,_tmpHelperOtRate,_tmpCreatedBy,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getActiveWorkers(): Flow<List<Worker>> {
    val _sql: String = "SELECT * FROM workers WHERE isActive = 1 ORDER BY fullName ASC"
    return createFlow(__db, false, arrayOf("workers")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfFullName: Int = getColumnIndexOrThrow(_stmt, "fullName")
        val _columnIndexOfMobileNumber: Int = getColumnIndexOrThrow(_stmt, "mobileNumber")
        val _columnIndexOfDesignation: Int = getColumnIndexOrThrow(_stmt, "designation")
        val _columnIndexOfShiftType: Int = getColumnIndexOrThrow(_stmt, "shiftType")
        val _columnIndexOfMonthlySalary: Int = getColumnIndexOrThrow(_stmt, "monthlySalary")
        val _columnIndexOfDailyWage: Int = getColumnIndexOrThrow(_stmt, "dailyWage")
        val _columnIndexOfStandardOtRate: Int = getColumnIndexOrThrow(_stmt, "standardOtRate")
        val _columnIndexOfWageStructure: Int = getColumnIndexOrThrow(_stmt, "wageStructure")
        val _columnIndexOfIsActive: Int = getColumnIndexOrThrow(_stmt, "isActive")
        val _columnIndexOfJoinDate: Int = getColumnIndexOrThrow(_stmt, "joinDate")
        val _columnIndexOfEmergencyContact: Int = getColumnIndexOrThrow(_stmt, "emergencyContact")
        val _columnIndexOfBloodGroup: Int = getColumnIndexOrThrow(_stmt, "bloodGroup")
        val _columnIndexOfEmployeeCode: Int = getColumnIndexOrThrow(_stmt, "employeeCode")
        val _columnIndexOfNormalOtRate: Int = getColumnIndexOrThrow(_stmt, "normalOtRate")
        val _columnIndexOfFirststandOtRate: Int = getColumnIndexOrThrow(_stmt, "firststandOtRate")
        val _columnIndexOfHelperOtRate: Int = getColumnIndexOrThrow(_stmt, "helperOtRate")
        val _columnIndexOfCreatedBy: Int = getColumnIndexOrThrow(_stmt, "createdBy")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<Worker> = mutableListOf()
        while (_stmt.step()) {
          val _item: Worker
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpFullName: String
          _tmpFullName = _stmt.getText(_columnIndexOfFullName)
          val _tmpMobileNumber: String
          _tmpMobileNumber = _stmt.getText(_columnIndexOfMobileNumber)
          val _tmpDesignation: Designation
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfDesignation)
          _tmpDesignation = __converters.toDesignation(_tmp)
          val _tmpShiftType: ShiftType
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfShiftType)
          _tmpShiftType = __converters.toShiftType(_tmp_1)
          val _tmpMonthlySalary: Double
          _tmpMonthlySalary = _stmt.getDouble(_columnIndexOfMonthlySalary)
          val _tmpDailyWage: Double
          _tmpDailyWage = _stmt.getDouble(_columnIndexOfDailyWage)
          val _tmpStandardOtRate: Double
          _tmpStandardOtRate = _stmt.getDouble(_columnIndexOfStandardOtRate)
          val _tmpWageStructure: WageStructure
          val _tmp_2: String
          _tmp_2 = _stmt.getText(_columnIndexOfWageStructure)
          _tmpWageStructure = __converters.toWageStructure(_tmp_2)
          val _tmpIsActive: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsActive).toInt()
          _tmpIsActive = _tmp_3 != 0
          val _tmpJoinDate: String
          _tmpJoinDate = _stmt.getText(_columnIndexOfJoinDate)
          val _tmpEmergencyContact: String
          _tmpEmergencyContact = _stmt.getText(_columnIndexOfEmergencyContact)
          val _tmpBloodGroup: String
          _tmpBloodGroup = _stmt.getText(_columnIndexOfBloodGroup)
          val _tmpEmployeeCode: String
          _tmpEmployeeCode = _stmt.getText(_columnIndexOfEmployeeCode)
          val _tmpNormalOtRate: Double?
          if (_stmt.isNull(_columnIndexOfNormalOtRate)) {
            _tmpNormalOtRate = null
          } else {
            _tmpNormalOtRate = _stmt.getDouble(_columnIndexOfNormalOtRate)
          }
          val _tmpFirststandOtRate: Double?
          if (_stmt.isNull(_columnIndexOfFirststandOtRate)) {
            _tmpFirststandOtRate = null
          } else {
            _tmpFirststandOtRate = _stmt.getDouble(_columnIndexOfFirststandOtRate)
          }
          val _tmpHelperOtRate: Double?
          if (_stmt.isNull(_columnIndexOfHelperOtRate)) {
            _tmpHelperOtRate = null
          } else {
            _tmpHelperOtRate = _stmt.getDouble(_columnIndexOfHelperOtRate)
          }
          val _tmpCreatedBy: String
          _tmpCreatedBy = _stmt.getText(_columnIndexOfCreatedBy)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _item = Worker(_tmpId,_tmpFullName,_tmpMobileNumber,_tmpDesignation,_tmpShiftType,_tmpMonthlySalary,_tmpDailyWage,_tmpStandardOtRate,_tmpWageStructure,_tmpIsActive,_tmpJoinDate,_tmpEmergencyContact,_tmpBloodGroup,_tmpEmployeeCode,_tmpNormalOtRate,_tmpFirststandOtRate,_tmpHelperOtRate,_tmpCreatedBy,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getWorkerById(id: Long): Flow<Worker?> {
    val _sql: String = "SELECT * FROM workers WHERE id = ?"
    return createFlow(__db, false, arrayOf("workers")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfFullName: Int = getColumnIndexOrThrow(_stmt, "fullName")
        val _columnIndexOfMobileNumber: Int = getColumnIndexOrThrow(_stmt, "mobileNumber")
        val _columnIndexOfDesignation: Int = getColumnIndexOrThrow(_stmt, "designation")
        val _columnIndexOfShiftType: Int = getColumnIndexOrThrow(_stmt, "shiftType")
        val _columnIndexOfMonthlySalary: Int = getColumnIndexOrThrow(_stmt, "monthlySalary")
        val _columnIndexOfDailyWage: Int = getColumnIndexOrThrow(_stmt, "dailyWage")
        val _columnIndexOfStandardOtRate: Int = getColumnIndexOrThrow(_stmt, "standardOtRate")
        val _columnIndexOfWageStructure: Int = getColumnIndexOrThrow(_stmt, "wageStructure")
        val _columnIndexOfIsActive: Int = getColumnIndexOrThrow(_stmt, "isActive")
        val _columnIndexOfJoinDate: Int = getColumnIndexOrThrow(_stmt, "joinDate")
        val _columnIndexOfEmergencyContact: Int = getColumnIndexOrThrow(_stmt, "emergencyContact")
        val _columnIndexOfBloodGroup: Int = getColumnIndexOrThrow(_stmt, "bloodGroup")
        val _columnIndexOfEmployeeCode: Int = getColumnIndexOrThrow(_stmt, "employeeCode")
        val _columnIndexOfNormalOtRate: Int = getColumnIndexOrThrow(_stmt, "normalOtRate")
        val _columnIndexOfFirststandOtRate: Int = getColumnIndexOrThrow(_stmt, "firststandOtRate")
        val _columnIndexOfHelperOtRate: Int = getColumnIndexOrThrow(_stmt, "helperOtRate")
        val _columnIndexOfCreatedBy: Int = getColumnIndexOrThrow(_stmt, "createdBy")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: Worker?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpFullName: String
          _tmpFullName = _stmt.getText(_columnIndexOfFullName)
          val _tmpMobileNumber: String
          _tmpMobileNumber = _stmt.getText(_columnIndexOfMobileNumber)
          val _tmpDesignation: Designation
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfDesignation)
          _tmpDesignation = __converters.toDesignation(_tmp)
          val _tmpShiftType: ShiftType
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfShiftType)
          _tmpShiftType = __converters.toShiftType(_tmp_1)
          val _tmpMonthlySalary: Double
          _tmpMonthlySalary = _stmt.getDouble(_columnIndexOfMonthlySalary)
          val _tmpDailyWage: Double
          _tmpDailyWage = _stmt.getDouble(_columnIndexOfDailyWage)
          val _tmpStandardOtRate: Double
          _tmpStandardOtRate = _stmt.getDouble(_columnIndexOfStandardOtRate)
          val _tmpWageStructure: WageStructure
          val _tmp_2: String
          _tmp_2 = _stmt.getText(_columnIndexOfWageStructure)
          _tmpWageStructure = __converters.toWageStructure(_tmp_2)
          val _tmpIsActive: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsActive).toInt()
          _tmpIsActive = _tmp_3 != 0
          val _tmpJoinDate: String
          _tmpJoinDate = _stmt.getText(_columnIndexOfJoinDate)
          val _tmpEmergencyContact: String
          _tmpEmergencyContact = _stmt.getText(_columnIndexOfEmergencyContact)
          val _tmpBloodGroup: String
          _tmpBloodGroup = _stmt.getText(_columnIndexOfBloodGroup)
          val _tmpEmployeeCode: String
          _tmpEmployeeCode = _stmt.getText(_columnIndexOfEmployeeCode)
          val _tmpNormalOtRate: Double?
          if (_stmt.isNull(_columnIndexOfNormalOtRate)) {
            _tmpNormalOtRate = null
          } else {
            _tmpNormalOtRate = _stmt.getDouble(_columnIndexOfNormalOtRate)
          }
          val _tmpFirststandOtRate: Double?
          if (_stmt.isNull(_columnIndexOfFirststandOtRate)) {
            _tmpFirststandOtRate = null
          } else {
            _tmpFirststandOtRate = _stmt.getDouble(_columnIndexOfFirststandOtRate)
          }
          val _tmpHelperOtRate: Double?
          if (_stmt.isNull(_columnIndexOfHelperOtRate)) {
            _tmpHelperOtRate = null
          } else {
            _tmpHelperOtRate = _stmt.getDouble(_columnIndexOfHelperOtRate)
          }
          val _tmpCreatedBy: String
          _tmpCreatedBy = _stmt.getText(_columnIndexOfCreatedBy)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _result = Worker(_tmpId,_tmpFullName,_tmpMobileNumber,_tmpDesignation,_tmpShiftType,_tmpMonthlySalary,_tmpDailyWage,_tmpStandardOtRate,_tmpWageStructure,_tmpIsActive,_tmpJoinDate,_tmpEmergencyContact,_tmpBloodGroup,_tmpEmployeeCode,_tmpNormalOtRate,_tmpFirststandOtRate,_tmpHelperOtRate,_tmpCreatedBy,_tmpCreatedAt)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getWorkerByIdSync(id: Long): Worker? {
    val _sql: String = "SELECT * FROM workers WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfFullName: Int = getColumnIndexOrThrow(_stmt, "fullName")
        val _columnIndexOfMobileNumber: Int = getColumnIndexOrThrow(_stmt, "mobileNumber")
        val _columnIndexOfDesignation: Int = getColumnIndexOrThrow(_stmt, "designation")
        val _columnIndexOfShiftType: Int = getColumnIndexOrThrow(_stmt, "shiftType")
        val _columnIndexOfMonthlySalary: Int = getColumnIndexOrThrow(_stmt, "monthlySalary")
        val _columnIndexOfDailyWage: Int = getColumnIndexOrThrow(_stmt, "dailyWage")
        val _columnIndexOfStandardOtRate: Int = getColumnIndexOrThrow(_stmt, "standardOtRate")
        val _columnIndexOfWageStructure: Int = getColumnIndexOrThrow(_stmt, "wageStructure")
        val _columnIndexOfIsActive: Int = getColumnIndexOrThrow(_stmt, "isActive")
        val _columnIndexOfJoinDate: Int = getColumnIndexOrThrow(_stmt, "joinDate")
        val _columnIndexOfEmergencyContact: Int = getColumnIndexOrThrow(_stmt, "emergencyContact")
        val _columnIndexOfBloodGroup: Int = getColumnIndexOrThrow(_stmt, "bloodGroup")
        val _columnIndexOfEmployeeCode: Int = getColumnIndexOrThrow(_stmt, "employeeCode")
        val _columnIndexOfNormalOtRate: Int = getColumnIndexOrThrow(_stmt, "normalOtRate")
        val _columnIndexOfFirststandOtRate: Int = getColumnIndexOrThrow(_stmt, "firststandOtRate")
        val _columnIndexOfHelperOtRate: Int = getColumnIndexOrThrow(_stmt, "helperOtRate")
        val _columnIndexOfCreatedBy: Int = getColumnIndexOrThrow(_stmt, "createdBy")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: Worker?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpFullName: String
          _tmpFullName = _stmt.getText(_columnIndexOfFullName)
          val _tmpMobileNumber: String
          _tmpMobileNumber = _stmt.getText(_columnIndexOfMobileNumber)
          val _tmpDesignation: Designation
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfDesignation)
          _tmpDesignation = __converters.toDesignation(_tmp)
          val _tmpShiftType: ShiftType
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfShiftType)
          _tmpShiftType = __converters.toShiftType(_tmp_1)
          val _tmpMonthlySalary: Double
          _tmpMonthlySalary = _stmt.getDouble(_columnIndexOfMonthlySalary)
          val _tmpDailyWage: Double
          _tmpDailyWage = _stmt.getDouble(_columnIndexOfDailyWage)
          val _tmpStandardOtRate: Double
          _tmpStandardOtRate = _stmt.getDouble(_columnIndexOfStandardOtRate)
          val _tmpWageStructure: WageStructure
          val _tmp_2: String
          _tmp_2 = _stmt.getText(_columnIndexOfWageStructure)
          _tmpWageStructure = __converters.toWageStructure(_tmp_2)
          val _tmpIsActive: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsActive).toInt()
          _tmpIsActive = _tmp_3 != 0
          val _tmpJoinDate: String
          _tmpJoinDate = _stmt.getText(_columnIndexOfJoinDate)
          val _tmpEmergencyContact: String
          _tmpEmergencyContact = _stmt.getText(_columnIndexOfEmergencyContact)
          val _tmpBloodGroup: String
          _tmpBloodGroup = _stmt.getText(_columnIndexOfBloodGroup)
          val _tmpEmployeeCode: String
          _tmpEmployeeCode = _stmt.getText(_columnIndexOfEmployeeCode)
          val _tmpNormalOtRate: Double?
          if (_stmt.isNull(_columnIndexOfNormalOtRate)) {
            _tmpNormalOtRate = null
          } else {
            _tmpNormalOtRate = _stmt.getDouble(_columnIndexOfNormalOtRate)
          }
          val _tmpFirststandOtRate: Double?
          if (_stmt.isNull(_columnIndexOfFirststandOtRate)) {
            _tmpFirststandOtRate = null
          } else {
            _tmpFirststandOtRate = _stmt.getDouble(_columnIndexOfFirststandOtRate)
          }
          val _tmpHelperOtRate: Double?
          if (_stmt.isNull(_columnIndexOfHelperOtRate)) {
            _tmpHelperOtRate = null
          } else {
            _tmpHelperOtRate = _stmt.getDouble(_columnIndexOfHelperOtRate)
          }
          val _tmpCreatedBy: String
          _tmpCreatedBy = _stmt.getText(_columnIndexOfCreatedBy)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _result = Worker(_tmpId,_tmpFullName,_tmpMobileNumber,_tmpDesignation,_tmpShiftType,_tmpMonthlySalary,_tmpDailyWage,_tmpStandardOtRate,_tmpWageStructure,_tmpIsActive,_tmpJoinDate,_tmpEmergencyContact,_tmpBloodGroup,_tmpEmployeeCode,_tmpNormalOtRate,_tmpFirststandOtRate,_tmpHelperOtRate,_tmpCreatedBy,_tmpCreatedAt)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getActiveWorkerCount(): Flow<Int> {
    val _sql: String = "SELECT COUNT(*) FROM workers WHERE isActive = 1"
    return createFlow(__db, false, arrayOf("workers")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getWorkerCountSync(): Int {
    val _sql: String = "SELECT COUNT(*) FROM workers"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getAllWorkersSync(): List<Worker> {
    val _sql: String = "SELECT * FROM workers"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfFullName: Int = getColumnIndexOrThrow(_stmt, "fullName")
        val _columnIndexOfMobileNumber: Int = getColumnIndexOrThrow(_stmt, "mobileNumber")
        val _columnIndexOfDesignation: Int = getColumnIndexOrThrow(_stmt, "designation")
        val _columnIndexOfShiftType: Int = getColumnIndexOrThrow(_stmt, "shiftType")
        val _columnIndexOfMonthlySalary: Int = getColumnIndexOrThrow(_stmt, "monthlySalary")
        val _columnIndexOfDailyWage: Int = getColumnIndexOrThrow(_stmt, "dailyWage")
        val _columnIndexOfStandardOtRate: Int = getColumnIndexOrThrow(_stmt, "standardOtRate")
        val _columnIndexOfWageStructure: Int = getColumnIndexOrThrow(_stmt, "wageStructure")
        val _columnIndexOfIsActive: Int = getColumnIndexOrThrow(_stmt, "isActive")
        val _columnIndexOfJoinDate: Int = getColumnIndexOrThrow(_stmt, "joinDate")
        val _columnIndexOfEmergencyContact: Int = getColumnIndexOrThrow(_stmt, "emergencyContact")
        val _columnIndexOfBloodGroup: Int = getColumnIndexOrThrow(_stmt, "bloodGroup")
        val _columnIndexOfEmployeeCode: Int = getColumnIndexOrThrow(_stmt, "employeeCode")
        val _columnIndexOfNormalOtRate: Int = getColumnIndexOrThrow(_stmt, "normalOtRate")
        val _columnIndexOfFirststandOtRate: Int = getColumnIndexOrThrow(_stmt, "firststandOtRate")
        val _columnIndexOfHelperOtRate: Int = getColumnIndexOrThrow(_stmt, "helperOtRate")
        val _columnIndexOfCreatedBy: Int = getColumnIndexOrThrow(_stmt, "createdBy")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<Worker> = mutableListOf()
        while (_stmt.step()) {
          val _item: Worker
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpFullName: String
          _tmpFullName = _stmt.getText(_columnIndexOfFullName)
          val _tmpMobileNumber: String
          _tmpMobileNumber = _stmt.getText(_columnIndexOfMobileNumber)
          val _tmpDesignation: Designation
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfDesignation)
          _tmpDesignation = __converters.toDesignation(_tmp)
          val _tmpShiftType: ShiftType
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfShiftType)
          _tmpShiftType = __converters.toShiftType(_tmp_1)
          val _tmpMonthlySalary: Double
          _tmpMonthlySalary = _stmt.getDouble(_columnIndexOfMonthlySalary)
          val _tmpDailyWage: Double
          _tmpDailyWage = _stmt.getDouble(_columnIndexOfDailyWage)
          val _tmpStandardOtRate: Double
          _tmpStandardOtRate = _stmt.getDouble(_columnIndexOfStandardOtRate)
          val _tmpWageStructure: WageStructure
          val _tmp_2: String
          _tmp_2 = _stmt.getText(_columnIndexOfWageStructure)
          _tmpWageStructure = __converters.toWageStructure(_tmp_2)
          val _tmpIsActive: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsActive).toInt()
          _tmpIsActive = _tmp_3 != 0
          val _tmpJoinDate: String
          _tmpJoinDate = _stmt.getText(_columnIndexOfJoinDate)
          val _tmpEmergencyContact: String
          _tmpEmergencyContact = _stmt.getText(_columnIndexOfEmergencyContact)
          val _tmpBloodGroup: String
          _tmpBloodGroup = _stmt.getText(_columnIndexOfBloodGroup)
          val _tmpEmployeeCode: String
          _tmpEmployeeCode = _stmt.getText(_columnIndexOfEmployeeCode)
          val _tmpNormalOtRate: Double?
          if (_stmt.isNull(_columnIndexOfNormalOtRate)) {
            _tmpNormalOtRate = null
          } else {
            _tmpNormalOtRate = _stmt.getDouble(_columnIndexOfNormalOtRate)
          }
          val _tmpFirststandOtRate: Double?
          if (_stmt.isNull(_columnIndexOfFirststandOtRate)) {
            _tmpFirststandOtRate = null
          } else {
            _tmpFirststandOtRate = _stmt.getDouble(_columnIndexOfFirststandOtRate)
          }
          val _tmpHelperOtRate: Double?
          if (_stmt.isNull(_columnIndexOfHelperOtRate)) {
            _tmpHelperOtRate = null
          } else {
            _tmpHelperOtRate = _stmt.getDouble(_columnIndexOfHelperOtRate)
          }
          val _tmpCreatedBy: String
          _tmpCreatedBy = _stmt.getText(_columnIndexOfCreatedBy)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _item = Worker(_tmpId,_tmpFullName,_tmpMobileNumber,_tmpDesignation,_tmpShiftType,_tmpMonthlySalary,_tmpDailyWage,_tmpStandardOtRate,_tmpWageStructure,_tmpIsActive,_tmpJoinDate,_tmpEmergencyContact,_tmpBloodGroup,_tmpEmployeeCode,_tmpNormalOtRate,_tmpFirststandOtRate,_tmpHelperOtRate,_tmpCreatedBy,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteWorkerById(id: Long): Unit {
    val _sql: String = "DELETE FROM workers WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
