/*
 * Holds the UI state for manager sign-in and registration against Firebase Auth, an admin mode,
 * the selected attendance date, and the worker, attendance, advance, deduction, expense and
 * payroll flows read from the repository. The init block gives one AppDatabase's DAOs to both the
 * FirestoreSyncManager and the repository, restores any existing Firebase session, and starts
 * seeding. Actions run in viewModelScope, read _selectedDate when they need a date, write through
 * the repository, stamp records with getActiveCreatorTag, and report results on the one-shot
 * userMessage flow. Successful auth pushes a manager account and starts realtime sync, while
 * signOut stops sync and clears all session state. Payroll is computed on demand and settled in a
 * separate step.
 */
package com.example.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.firebase.FirebaseManager
import com.example.data.firebase.FirestoreSyncManager
import com.example.data.firebase.SyncStatus
import com.example.data.local.AppDatabase
import com.example.data.model.AdvancePurpose
import com.example.data.model.AdvanceTransaction
import com.example.data.model.AttendanceLog
import com.example.data.model.AttendanceStatus
import com.example.data.model.DeductionPenalty
import com.example.data.model.DeductionType
import com.example.data.model.Designation
import com.example.data.model.ExpenseCategory
import com.example.data.model.ManagerAccount
import com.example.data.model.PaymentMode
import com.example.data.model.PayrollSettlement
import com.example.data.model.ShiftType
import com.example.data.model.SiteExpense
import com.example.data.model.Worker
import com.example.data.repository.AshokSteelRepository
import com.google.firebase.auth.UserProfileChangeRequest
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import com.example.ui.viewmodel.addSiteExpense as recordSiteExpense
import com.example.ui.viewmodel.openSupervisorWorkspace as announceSupervisorWorkspace

/**
 * Kotlin runs property initializers and init blocks in declaration order. The flows declared after
 * the init block can read repository only because init assigns it first. Moving those declarations
 * above init would make them read an unassigned property.
 */
class MainViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Assigned once in init. It is internal, so other code in this module can write through it.
     */
    internal val repository: AshokSteelRepository
    /**
     * These are the sync manager's own StateFlow instances, taken as references in init and not
     * wrapped.
     */
    val syncManager: FirestoreSyncManager
    val syncStatus: StateFlow<SyncStatus>
    val managerAccounts: StateFlow<List<ManagerAccount>>

    // Selected date for daily attendance marking (default = today)
    internal val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    /**
     * Internal and mutable so action helpers in this package can read the date the screen is on.
     * It starts at the day the ViewModel is created.
     */
    internal val _selectedDate = MutableStateFlow(dateFormat.format(Date()))
    val selectedDate: StateFlow<String> = _selectedDate.asStateFlow()

    // Search and Filters
    val workerSearchQuery = MutableStateFlow("")
    /**
     * Left public and mutable so the screen can write them directly. Both start at null.
     */
    val selectedDesignationFilter = MutableStateFlow<Designation?>(null)
    val selectedShiftFilter = MutableStateFlow<ShiftType?>(null)

    // One-off Events
    internal val _userMessage = MutableSharedFlow<String>()
    /**
     * MutableSharedFlow() has no replay and no buffer. A message emitted while nothing collects is
     * lost, and emit suspends until every collector has received it, which is why each emit here
     * runs inside viewModelScope.launch.
     */
    val userMessage: SharedFlow<String> = _userMessage.asSharedFlow()

    // --- FIREBASE & MANAGER AUTHENTICATION STATE ---
    private val _isAuthenticated = MutableStateFlow(false)
    /**
     * Set true by session restore, sign-in, sign-up and admin login. Only signOut sets it back to
     * false.
     */
    val isAuthenticated: StateFlow<Boolean> = _isAuthenticated.asStateFlow()

    private val _currentUserMobile = MutableStateFlow<String?>(null)
    /**
     * Comes from the local part of the Firebase email when a session is restored, or from the
     * cleaned mobile after sign-in or sign-up.
     */
    val currentUserMobile: StateFlow<String?> = _currentUserMobile.asStateFlow()

    private val _currentUserDisplayName = MutableStateFlow<String?>(null)
    val currentUserDisplayName: StateFlow<String?> = _currentUserDisplayName.asStateFlow()

    private val _authLoading = MutableStateFlow(false)
    /**
     * True only between starting a Firebase auth request and the moment its success or failure
     * listener runs.
     */
    val authLoading: StateFlow<Boolean> = _authLoading.asStateFlow()

    private val _authError = MutableStateFlow<String?>(null)
    /**
     * Holds either a validation message or a Firebase failure message. It is cleared when a
     * request starts or when clearAuthError is called.
     */
    val authError: StateFlow<String?> = _authError.asStateFlow()

    private val _isMasterAdmin = MutableStateFlow(false)
    /**
     * Only loginMasterAdmin sets this true, and signOut resets it. It switches getActiveCreatorTag
     * to the admin labels.
     */
    val isMasterAdmin: StateFlow<Boolean> = _isMasterAdmin.asStateFlow()

    private val _showAdminDirectory = MutableStateFlow(false)
    /**
     * Chooses between the admin directory (true) and a supervisor workspace (false).
     */
    val showAdminDirectory: StateFlow<Boolean> = _showAdminDirectory.asStateFlow()

    private val _adminViewingSupervisor = MutableStateFlow<ManagerAccount?>(null)
    /**
     * The supervisor whose workspace the admin has opened. A null value makes creator tags use the
     * plain admin label.
     */
    val adminViewingSupervisor: StateFlow<ManagerAccount?> = _adminViewingSupervisor.asStateFlow()

    /**
     * The order of these steps matters. Firebase must be initialized before auth is read, and the
     * sync manager must exist before the repository, which takes it as a dependency.
     */
    init {
        // Initialize Firebase backend
        FirebaseManager.initialize(application)

        // A single database instance feeds both the sync manager and the repository, so both work
        // on the same DAOs.
        val db = AppDatabase.getInstance(application)
        
        // Initialize Firebase Manager Sync Core
        syncManager = FirestoreSyncManager(
            workerDao = db.workerDao(),
            attendanceDao = db.attendanceDao(),
            advanceDao = db.advanceDao(),
            payrollDao = db.payrollDao(),
            siteExpenseDao = db.siteExpenseDao()
        )
        syncStatus = syncManager.syncStatus
        managerAccounts = syncManager.managerAccounts

        // The repository gets the same DAOs plus the sync manager, so its writes and the cloud
        // sync share local tables.
        repository = AshokSteelRepository(
            workerDao = db.workerDao(),
            attendanceDao = db.attendanceDao(),
            advanceDao = db.advanceDao(),
            payrollDao = db.payrollDao(),
            siteExpenseDao = db.siteExpenseDao(),
            syncManager = syncManager
        )

        // Check for existing session on load and bind manager state
        val currentUser = FirebaseManager.auth.currentUser
        // A restored session only rebuilds local state and starts sync. Unlike the sign-in paths,
        // it does not push a ManagerAccount.
        if (currentUser != null) {
            _isAuthenticated.value = true
            val email = currentUser.email ?: ""
            // The mobile is the text before '@' in the auth email. If the user has no email, this
            // gives an empty string rather than null, and getActiveCreatorTag then shows the name
            // alone.
            val mobile = email.substringBefore("@")
            _currentUserMobile.value = mobile
            _currentUserDisplayName.value = currentUser.displayName ?: "Plant Manager"
            // Start realtime cloud syncing immediately
            syncManager.startRealtimeSync()
        }

        // Initialize database with seed data
        viewModelScope.launch {
            // Seeding is launched on every ViewModel creation, whether or not anyone is signed in.
            repository.initializeSeedData()
        }
    }

    // --- FIREBASE EMAIL AND PASSWORD AUTHENTICATION ---
    fun signInWithMobile(mobile: String, pass: String) {
        // The mobile is checked before the password. Either failure sets authError and returns
        // without touching authLoading or Firebase.
        val cleanMobile = FirebaseManager.cleanMobileNumber(mobile)
        if (cleanMobile.length < 8) {
            _authError.value = "Please enter a valid 10-digit mobile number."
            return
        }
        if (pass.length < 6) {
            _authError.value = "Password must be at least 6 characters."
            return
        }

        // Loading is set and any stale error is cleared before the asynchronous call, so the
        // screen shows progress and not an old message.
        _authLoading.value = true
        _authError.value = null

        // Firebase is used with email and password, so the cleaned mobile is mapped to an email
        // address for the auth call.
        val firebaseEmail = FirebaseManager.formatAuthEmail(cleanMobile)
        FirebaseManager.auth.signInWithEmailAndPassword(firebaseEmail, pass)
            .addOnSuccessListener { authResult ->
                _authLoading.value = false
                _isAuthenticated.value = true
                _currentUserMobile.value = cleanMobile
                
                // Falls back to the cleaned mobile as the id if authResult carries no user.
                val uid = authResult.user?.uid ?: cleanMobile
                val dName = authResult.user?.displayName ?: "Plant Manager"
                _currentUserDisplayName.value = dName

                // Push manager profile & activate streams from Firestore
                val currentDate = SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(Date())
                // The account id is the cleaned mobile, and the role is always the fixed
                // supervisor string.
                val account = ManagerAccount(
                    id = cleanMobile,
                    fullName = dName,
                    mobileNumber = cleanMobile,
                    role = "Shift Supervisor",
                    registeredDate = currentDate,
                    lastActiveTime = System.currentTimeMillis()
                )
                // The account is pushed before realtime sync starts, so the stream begins with
                // this manager's record already sent.
                syncManager.pushManagerAccount(account, uid)
                syncManager.startRealtimeSync()

                viewModelScope.launch {
                    // Runs after all auth state above is set, inside a coroutine so the action may
                    // suspend.
                    SignInWithMobileAction(this@MainViewModel, cleanMobile)()
                }
            }
            .addOnFailureListener { e ->
                _authLoading.value = false
                val errMsg = e.localizedMessage ?: "Authentication failed."
                // Failures are classified by case-insensitive substring matching on the localized
                // message. For example, a message containing "INVALID-CREDENTIAL" maps to the
                // incorrect-password text, and anything unmatched is shown with a "Sign in error:"
                // prefix.
                if (errMsg.contains("user-not-found", ignoreCase = true) || errMsg.contains("no user record", ignoreCase = true)) {
                    _authError.value = "No account found for +91 $cleanMobile. Please click 'Register' tab to create a manager account."
                } else if (errMsg.contains("wrong-password", ignoreCase = true) || errMsg.contains("invalid-credential", ignoreCase = true)) {
                    _authError.value = "Incorrect password. Please try again."
                } else {
                    _authError.value = "Sign in error: $errMsg"
                }
            }
    }

    fun signUpWithMobile(fullName: String, mobile: String, pass: String) {
        // Uses the same mobile and password checks as signInWithMobile.
        val cleanMobile = FirebaseManager.cleanMobileNumber(mobile)
        if (cleanMobile.length < 8) {
            _authError.value = "Please enter a valid 10-digit mobile number."
            return
        }
        if (pass.length < 6) {
            _authError.value = "Password must be at least 6 characters."
            return
        }

        _authLoading.value = true
        _authError.value = null

        val firebaseEmail = FirebaseManager.formatAuthEmail(cleanMobile)
        FirebaseManager.auth.createUserWithEmailAndPassword(firebaseEmail, pass)
            .addOnSuccessListener { authResult ->
                // Set User's Display Name
                val profileUpdates = UserProfileChangeRequest.Builder()
                    .setDisplayName(if (fullName.isBlank()) "Plant Manager" else fullName)
                    .build()
                // The profile update is not awaited. For that reason the local display name below
                // is taken from fullName and not read back from the user.
                authResult.user?.updateProfile(profileUpdates)

                _authLoading.value = false
                _isAuthenticated.value = true
                _currentUserMobile.value = cleanMobile
                
                val uid = authResult.user?.uid ?: cleanMobile
                // A blank name falls back to the same default used in the profile request, so the
                // local name and the profile name match.
                val dName = if (fullName.isNotBlank()) fullName else "Plant Manager"
                _currentUserDisplayName.value = dName

                val currentDate = SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(Date())
                val account = ManagerAccount(
                    id = cleanMobile,
                    fullName = dName,
                    mobileNumber = cleanMobile,
                    role = "Shift Supervisor",
                    registeredDate = currentDate,
                    lastActiveTime = System.currentTimeMillis()
                )
                syncManager.pushManagerAccount(account, uid)
                syncManager.startRealtimeSync()

                viewModelScope.launch {
                    // Gets the resolved display name, not the raw fullName, so a blank input
                    // arrives as the default.
                    SignUpWithMobileAction(this@MainViewModel, dName, cleanMobile)()
                }
            }
            .addOnFailureListener { e ->
                _authLoading.value = false
                val errMsg = e.localizedMessage ?: "Registration failed."
                // Only the already-in-use case gets its own message. Any other failure is shown
                // raw after a prefix.
                if (errMsg.contains("email-already-in-use", ignoreCase = true)) {
                    _authError.value = "Account already exists for +91 $cleanMobile. Please switch to 'Sign In' tab."
                } else {
                    _authError.value = "Registration error: $errMsg"
                }
            }
    }

    // --- MASTER ADMIN COMMAND CENTER ---
    fun loginMasterAdmin(mobile: String, pin: String) {
        // Both inputs are trimmed, so surrounding spaces do not cause a rejection.
        val clean = mobile.trim()
        val passPin = pin.trim()
        if ((clean == "5550100199" || clean.endsWith("5550100199")) && passPin == "ADMIN_PIN_PLACEHOLDER") {
            // Admin login sets several pieces of state together: it marks the session
            // authenticated, opens the directory and clears any previously viewed supervisor.
            _isMasterAdmin.value = true
            _isAuthenticated.value = true
            _currentUserMobile.value = "5550100199"
            _currentUserDisplayName.value = "Arun Mehta (Plant Lead)"
            _showAdminDirectory.value = true
            _adminViewingSupervisor.value = null

            // Initialize and subscribe to realtime multi-collection sync
            syncManager.startRealtimeSync()
            
            viewModelScope.launch {
                _userMessage.emit("Master Admin Access Granted \u2022 Welcome Arun Mehta")
            }
        } else {
            // A failed admin login only sets authError. It changes no other state.
            _authError.value = "Invalid Master Admin Credentials."
        }
    }

    /**
     * Passing null is allowed. It hides the directory with no supervisor selected, so creator tags
     * fall back to the plain admin label.
     */
    fun openSupervisorWorkspace(manager: ManagerAccount?) {
        _adminViewingSupervisor.value = manager
        _showAdminDirectory.value = false
        
        viewModelScope.launch {
            // Called through the import alias because inside this member an unqualified
            // openSupervisorWorkspace call would resolve to the member itself, and members take
            // precedence over same-named extensions.
            announceSupervisorWorkspace(manager)
        }
    }

    /**
     * Only flips the flag. adminViewingSupervisor stays set, so tags keep naming that supervisor
     * until another one is opened or signOut clears it.
     */
    fun returnToAdminDirectory() {
        _showAdminDirectory.value = true
    }

    /**
     * Builds the createdBy text stored on records. For a supervisor with display name "Plant
     * Manager" and mobile "9000000001", it returns "Plant Manager (+91 9000000001)". If the mobile
     * is empty, it returns just the name.
     */
    fun getActiveCreatorTag(): String {
        return if (_isMasterAdmin.value) {
            val viewingSup = _adminViewingSupervisor.value
            if (viewingSup != null) {
                "Arun Mehta (Admin on behalf of ${viewingSup.fullName})"
            } else {
                "Arun Mehta (Master Admin)"
            }
        } else {
            val name = _currentUserDisplayName.value ?: "Supervisor"
            val phone = _currentUserMobile.value ?: ""
            if (phone.isNotEmpty()) "$name (+91 $phone)" else name
        }
    }

    /**
     * Sync is stopped before the Firebase sign-out, and every session flow is then reset, so a
     * later sign-in starts from a clean state.
     */
    fun signOut() {
        syncManager.stopRealtimeSync()
        FirebaseManager.auth.signOut()
        _isAuthenticated.value = false
        _isMasterAdmin.value = false
        _showAdminDirectory.value = false
        _adminViewingSupervisor.value = null
        _currentUserMobile.value = null
        _currentUserDisplayName.value = null
        
        viewModelScope.launch {
            _userMessage.emit("Signed out successfully.")
        }
    }

    fun clearAuthError() {
        _authError.value = null
    }

    /**
     * Calls startRealtimeSync again and announces it. It needs no sign-in check of its own.
     */
    fun triggerManualSync() {
        syncManager.startRealtimeSync()
        viewModelScope.launch {
            _userMessage.emit("Refreshing cloud synchronization...")
        }
    }

    /**
     * The string is stored without validation. changeDateByDays resets to today if it cannot parse
     * it.
     */
    fun setSelectedDate(dateStr: String) {
        _selectedDate.value = dateStr
    }

    /**
     * Moves the selected date by a signed number of days. Calendar.add adjusts the larger fields
     * too, so adding 1 to the last day of a month gives the first day of the next. Any parse
     * failure resets the date to today.
     */
    fun changeDateByDays(days: Int) {
        try {
            val cal = Calendar.getInstance()
            cal.time = dateFormat.parse(_selectedDate.value) ?: Date()
            cal.add(Calendar.DAY_OF_YEAR, days)
            _selectedDate.value = dateFormat.format(cal.time)
        } catch (e: Exception) {
            _selectedDate.value = dateFormat.format(Date())
        }
    }

    /**
     * WhileSubscribed(5000) keeps the upstream running for five seconds after the last collector
     * leaves, so a brief gap such as a configuration change does not restart the query. Until the
     * first emission the value is emptyList.
     */
    val activeWorkers: StateFlow<List<Worker>> = repository.activeWorkers
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val allWorkers: StateFlow<List<Worker>> = repository.allWorkers
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val allAdvances: StateFlow<List<AdvanceTransaction>> = repository.allAdvances
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val allUnsettledAdvances: StateFlow<List<AdvanceTransaction>> = repository.allUnsettledAdvances
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * A null total from the repository is shown as 0.0, so the dashboard always receives a number.
     */
    val totalOutstandingAdvance: StateFlow<Double> = repository.totalOutstandingAdvance.map { it ?: 0.0 }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0.0)

    val allDeductions: StateFlow<List<DeductionPenalty>> = repository.allDeductions
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val allExpenses: StateFlow<List<SiteExpense>> = repository.allExpenses
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val totalExpensesAmount: StateFlow<Double> = repository.totalExpensesAmount.map { it ?: 0.0 }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0.0)

    val allPayrollSettlements: StateFlow<List<PayrollSettlement>> = repository.allPayrollSettlements
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // Today's dashboard logs combined with workers
    val attendanceRows: StateFlow<List<WorkerAttendanceRow>> = combine(
        activeWorkers,
        _selectedDate.transformLatest { date -> AttendanceTransform(this@MainViewModel)(this, date) },
        allUnsettledAdvances
    ) { workers, dailyLogs, advances ->
        com.example.ui.viewmodel.attendanceRows(workers, dailyLogs, advances)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // Summary stats for Site Dashboard
    val siteAnalytics: StateFlow<SiteAnalyticsSummary> = combine(
        activeWorkers,
        attendanceRows,
        totalOutstandingAdvance,
        totalExpensesAmount
    ) { workers, rows, advances, expenses ->
        SiteAnalyticsAction()(workers, rows, advances, expenses)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), SiteAnalyticsSummary(0, 0, 0, 0, 0, 0, 0, 0.0, 0.0, 0.0, 0.0, 0.0))


    // --- ACTIONS: ATTENDANCE OPERATIONS ---
    fun updateAttendanceStatus(
        workerId: Long, 
        status: AttendanceStatus, 
        overtimeHours: Double = 0.0,
        note: String = "",
        normalOtHours: Double = 0.0,
        firststandOtHours: Double = 0.0,
        helperOtHours: Double = 0.0
    ) {
        // Reads the log for this worker on the selected date to reuse its id, note and mandatory
        // flag. An id of 0 is passed when no log exists yet.
        viewModelScope.launch {
            // First query if there's already a log for this date to incorporate its ID/note
            val existingLogs = repository.getAttendanceForDateSync(_selectedDate.value)
            val existing = existingLogs.find { it.workerId == workerId }

            // Tier hours take priority over overtimeHours. For example, tiers of 1.5, 2 and 0 give
            // 3.5 hours. With no tier hours, status OVERTIME and 0 hours, the total defaults to
            // 2.0.
            val totalOvertime = if (normalOtHours > 0.0 || firststandOtHours > 0.0 || helperOtHours > 0.0) {
                normalOtHours + firststandOtHours + helperOtHours
            } else {
                if (status == AttendanceStatus.OVERTIME && overtimeHours == 0.0) 2.0 else overtimeHours
            }
            
            val log = AttendanceLog(
                id = existing?.id ?: 0,
                workerId = workerId,
                date = _selectedDate.value,
                status = status,
                overtimeHours = totalOvertime,
                note = note.ifEmpty { existing?.note ?: "" },
                isMandatoryDay = existing?.isMandatoryDay ?: false,
                normalOtHours = normalOtHours,
                firststandOtHours = firststandOtHours,
                helperOtHours = helperOtHours,
                createdBy = getActiveCreatorTag()
            )
            // The confirmation is emitted only after markAttendance returns.
            repository.markAttendance(log)
            _userMessage.emit("Marked ${status.displayName} for worker")
        }
    }

    // Clear attendance row
    fun clearAttendanceStatus(workerId: Long) {
        // If no log exists for that worker on the selected date, nothing is deleted and no message
        // is emitted.
        viewModelScope.launch {
            val existingLogs = repository.getAttendanceForDateSync(_selectedDate.value)
            val existing = existingLogs.find { it.workerId == workerId }
            if (existing != null) {
                repository.deleteAttendanceLog(existing.id)
                _userMessage.emit("Attendance cleared / unmarked")
            }
        }
    }

    // Adjust overtime only
    fun updateOvertimeHours(workerId: Long, hours: Double, normalOtHours: Double = 0.0, firststandOtHours: Double = 0.0, helperOtHours: Double = 0.0) {
        viewModelScope.launch {
            val existingLogs = repository.getAttendanceForDateSync(_selectedDate.value)
            val existing = existingLogs.find { it.workerId == workerId }
            // A worker with no log for the date is treated as PRESENT.
            val currentStatus = existing?.status ?: AttendanceStatus.PRESENT

            val totalHrs = if (normalOtHours > 0.0 || firststandOtHours > 0.0 || helperOtHours > 0.0) {
                normalOtHours + firststandOtHours + helperOtHours
            } else {
                hours
            }

            // Positive overtime switches the status to OVERTIME unless the worker is absent
            val autoTrackStatus = if (totalHrs > 0.0 && currentStatus != AttendanceStatus.ABSENT) {
                AttendanceStatus.OVERTIME
            } else {
                currentStatus
            }
            
            val log = AttendanceLog(
                id = existing?.id ?: 0,
                workerId = workerId,
                date = _selectedDate.value,
                status = autoTrackStatus,
                overtimeHours = totalHrs,
                note = existing?.note ?: "",
                isMandatoryDay = existing?.isMandatoryDay ?: false,
                normalOtHours = normalOtHours,
                firststandOtHours = firststandOtHours,
                helperOtHours = helperOtHours,
                createdBy = getActiveCreatorTag()
            )
            repository.markAttendance(log)
            _userMessage.emit("Updated overtime: ${totalHrs}h")
        }
    }

    fun markAllAttendance(status: AttendanceStatus) {
        viewModelScope.launch {
            val date = _selectedDate.value
            // Takes a snapshot of the StateFlow's current value, so only workers already emitted
            // by activeWorkers are marked.
            val currentWorkers = activeWorkers.value
            // Indexed by workerId. If a worker had two logs for the date, associateBy keeps the
            // last one.
            val existingLogs = repository.getAttendanceForDateSync(date).associateBy { it.workerId }
            
            val updatedLogs = currentWorkers.map { worker ->
                val existing = existingLogs[worker.id]
                AttendanceLog(
                    id = existing?.id ?: 0,
                    workerId = worker.id,
                    date = date,
                    status = status,
                    overtimeHours = if (status == AttendanceStatus.OVERTIME) 2.0 else 0.0,
                    note = existing?.note ?: "",
                    isMandatoryDay = existing?.isMandatoryDay ?: false,
                    normalOtHours = existing?.normalOtHours ?: 0.0,
                    firststandOtHours = existing?.firststandOtHours ?: 0.0,
                    helperOtHours = existing?.helperOtHours ?: 0.0,
                    createdBy = getActiveCreatorTag()
                )
            }
            // All logs are written in a single bulk call. The message then reports how many
            // workers were in the snapshot.
            repository.markBulkAttendance(updatedLogs)
            _userMessage.emit("Marked all ${currentWorkers.size} workers as ${status.displayName}")
        }
    }

    /**
     * Returns the repository flow directly. It is not shared or cached, so each caller gets its
     * own collection.
     */
    fun getAttendanceForWorker(workerId: Long): Flow<List<AttendanceLog>> {
        return repository.getAttendanceForWorker(workerId)
    }

    // --- ACTIONS: WORKER OPERATIONS ---
    fun registerWorker(
        fullName: String,
        mobileNumber: String,
        designation: Designation,
        shiftType: ShiftType,
        monthlySalary: Double,
        otRatePerHour: Double,
        bloodGroup: String = "O+",
        emergencyContact: String = "",
        normalOt: Double? = null,
        firststandOt: Double? = null,
        helperOt: Double? = null
    ) {
        viewModelScope.launch {
            // Note the parameter order expected here. It differs from registerWorker's own order,
            // so arguments must be matched by position when either signature changes.
            RegisterWorkerAction(
                monthlySalary, fullName, mobileNumber, otRatePerHour, this@MainViewModel, designation, shiftType, emergencyContact,
                bloodGroup, normalOt, firststandOt, helperOt
            )()
        }
    }

    fun deleteWorker(worker: Worker) {
        viewModelScope.launch {
            repository.deleteWorker(worker)
            _userMessage.emit("Removed worker ${worker.fullName}")
        }
    }

    fun toggleWorkerStatus(worker: Worker) {
        viewModelScope.launch {
            // The action receives the ViewModel, so it can write through the repository and emit
            // messages itself.
            ToggleWorkerStatusAction(worker, this@MainViewModel)()
        }
    }

    // --- ACTIONS: ADVANCES OPERATIONS ---
    fun giveCashAdvance(
        workerId: Long, 
        amount: Double, 
        date: String = _selectedDate.value, 
        purpose: AdvancePurpose = AdvancePurpose.OTHER, 
        paymentMode: PaymentMode = PaymentMode.CASH, 
        note: String = ""
    ) {
        // The default date is evaluated when the call is made, so it takes whichever date is
        // selected at that moment.
        viewModelScope.launch {
            // Takes the date as the second parameter. With these argument types the call cannot
            // resolve to this member, so it reaches the package-level overload.
            giveCashAdvance(workerId, date, amount, purpose, paymentMode, note)
        }
    }

    fun deleteAdvance(advance: AdvanceTransaction) {
        viewModelScope.launch {
            repository.deleteAdvance(advance)
            _userMessage.emit("Advance record deleted")
        }
    }

    // --- ACTIONS: DEDUCTIONS & PENALTIES ---
    fun logDeductionOrFine(workerId: Long, amount: Double, type: DeductionType, reason: String, date: String = _selectedDate.value) {
        // Uses the same pattern as giveCashAdvance: the date comes second, so the call resolves
        // away from this member.
        viewModelScope.launch {
            logDeductionOrFine(workerId, date, amount, type, reason)
        }
    }

    // --- ACTIONS: SITE EXPENDITURES / VOUCHERS ---
    fun addSiteExpense(title: String, category: ExpenseCategory, amount: Double, date: String = _selectedDate.value, note: String = "") {
        viewModelScope.launch {
            // Called through the recordSiteExpense alias because an unqualified addSiteExpense
            // here would resolve to this member.
            recordSiteExpense(title, category, amount, date, note)
        }
    }

    fun deleteSiteExpense(expense: SiteExpense) {
        viewModelScope.launch {
            repository.deleteExpense(expense)
            _userMessage.emit("Expense deleted")
        }
    }

    // --- ACTIONS: PAYROLL SETTLEMENT CALCULATOR ---
    suspend fun calculateWorkerPayroll(workerId: Long, startDate: String, endDate: String): PayrollCalculationResult? {
        // Suspends and returns null when the worker id is not found. All other reads are scoped to
        // startDate through endDate.
        val worker = repository.getWorkerByIdSync(workerId) ?: return null
        
        // 1. Get Attendance logs in period
        val logs = repository.getAttendanceForWorkerInRange(workerId, startDate, endDate)
        
        // 2. Count statistics
        val presentCount = logs.count { it.status == AttendanceStatus.PRESENT || it.status == AttendanceStatus.OVERTIME }
        // Only these three statuses count toward attendance, and OVERTIME days count as present.
        // Any other status counts toward neither present, half-day nor absent.
        val halfDayCount = logs.count { it.status == AttendanceStatus.HALF_DAY }
        val absentCount = logs.count { it.status == AttendanceStatus.ABSENT }
        
        // For example, 20 present days and 3 half days give 21.5 days worked.
        val totalDaysWorked = presentCount + (halfDayCount * 0.5)
        // Compute total OT hours & pay as sum of 3 specific tiers for Burryman
        val isBurryman = worker.designation == Designation.BURRYMAN
        // Tier hours are summed only for BURRYMAN workers. For everyone else all three sums are
        // 0.0, so their tier pay is 0.
        val sumNormalOt = if (isBurryman) logs.sumOf { it.normalOtHours } else 0.0
        val sumFirststandOt = if (isBurryman) logs.sumOf { it.firststandOtHours } else 0.0
        val sumHelperOt = if (isBurryman) logs.sumOf { it.helperOtHours } else 0.0

        // Default rates (fallback to standard OT rate if tier rates are empty)
        val normalRate = worker.normalOtRate ?: worker.standardOtRate
        // Each tier rate falls back to standardOtRate when the worker has no rate set for that
        // tier.
        val firststandRate = worker.firststandOtRate ?: worker.standardOtRate
        val helperRate = worker.helperOtRate ?: worker.standardOtRate

        // For example, 4 normal tier hours at a rate of 100 give a normalPay of 400.
        val normalPay = sumNormalOt * normalRate
        val firststandPay = sumFirststandOt * firststandRate
        val helperPay = sumHelperOt * helperRate

        // Compute overall total OT hours
        val totalOvertimeHours = if (isBurryman) {
            (sumNormalOt + sumFirststandOt + sumHelperOt).let { if (it > 0.0) it else {
                // no tier hours logged: fall back to plain overtime hours
                logs.sumOf { log -> log.overtimeHours }
            } }
        } else {
            // Non-BURRYMAN overtime is the sum of each log's overtimeHours.
            logs.sumOf { it.overtimeHours }
        }
        
        // 4. Calculate Formulas
        // Base daily wage = salary / 30
        val dailyWage = worker.monthlySalary / 30.0
        
        // Deductions
        val absentDeduction = absentCount * dailyWage
        // With a monthly salary of 30000, the daily wage is 1000. Then 2 absences deduct 2000, and
        // 3 half days deduct 3 × 500 = 1500.
        val halfDayDeduction = halfDayCount * (dailyWage / 2.0)
        
        // Overtime earnings: Sum of the 3 specific tier buckets
        val overtimeEarnings = if (isBurryman) {
            // Tier pay is used only if some tier hours were logged. Otherwise even a BURRYMAN is
            // paid standardOtRate times the plain overtime hours.
            if (sumNormalOt > 0.0 || sumFirststandOt > 0.0 || sumHelperOt > 0.0) normalPay + firststandPay + helperPay else worker.standardOtRate * totalOvertimeHours
        } else {
            worker.standardOtRate * totalOvertimeHours
        }
        
        // Cash advances in this range
        val advances = repository.getAdvancesForWorkerInRange(workerId, startDate, endDate)
        // Every advance the repository returns for the range is subtracted in full.
        val totalAdvanceAmount = advances.sumOf { it.amount }
        
        // Penalties/Deductions (Fines)
        val penalties = repository.getDeductionsForWorkerInRange(workerId, startDate, endDate)
        // Every fine or deduction returned for the range is subtracted in full.
        val totalPenaltyAmount = penalties.sumOf { it.amount }
        
        // Net Payable Balance
        val grossSalary = worker.monthlySalary - (absentDeduction + halfDayDeduction) + overtimeEarnings
        // Continuing the example: 30000 − 3500 + 2000 overtime gives a gross of 28500. Subtracting
        // 5000 in advances and 500 in fines leaves 23000.
        val netPayable = grossSalary - (totalAdvanceAmount + totalPenaltyAmount)
        
        // Only netPayable is floored at 0.0. grossSalary and the itemised figures are returned
        // unclamped.
        return PayrollCalculationResult(
            worker = worker,
            periodStart = startDate,
            periodEnd = endDate,
            presentCount = presentCount,
            halfDayCount = halfDayCount,
            absentCount = absentCount,
            unmarkedCount = 30 - (presentCount + halfDayCount + absentCount), // assuming 30-day month
            totalDaysWorked = totalDaysWorked,
            totalOtHours = totalOvertimeHours,
            monthlySalary = worker.monthlySalary,
            dailyWageRate = dailyWage,
            otHourlyRate = worker.standardOtRate,
            absentDeduction = absentDeduction,
            halfDayDeduction = halfDayDeduction,
            overtimePay = overtimeEarnings,
            grossSalary = grossSalary,
            advancesDeducted = totalAdvanceAmount,
            penaltiesDeducted = totalPenaltyAmount,
            netPayable = maxOf(0.0, netPayable),
            normalOtHours = sumNormalOt,
            normalOtRate = normalRate,
            normalOtPay = normalPay,
            firststandOtHours = sumFirststandOt,
            firststandOtRate = firststandRate,
            firststandOtPay = firststandPay,
            helperOtHours = sumHelperOt,
            helperOtRate = helperRate,
            helperOtPay = helperPay,
            isBurryman = isBurryman
        )
    }

    /**
     * Settles the already computed result as given. Nothing is recalculated, so attendance or
     * advances changed after calculateWorkerPayroll are not reflected.
     */
    fun settlePayroll(calculation: PayrollCalculationResult, paymentMode: PaymentMode = PaymentMode.CASH, remarks: String = "") {
        viewModelScope.launch {
            SettlePayrollAction(calculation, paymentMode, remarks, this@MainViewModel)()
        }
    }


}
