/*
 * Hosts the app's top-level Compose UI: a gate of splash, sign-in, an admin directory and the main
 * tabbed workspace, chosen from state collected from one shared MainViewModel. Within the
 * workspace, a bottom bar and a NavHost share one NavController, and every screen gets the same
 * view model. Two dialogs and a toast host sit outside the gate, driven by local flags that
 * screens set through callbacks. When the user is a master admin, a banner above the NavHost shows
 * whose data is on view and leads back to the directory.
 */
package com.example.ui.navigation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AdminPanelSettings
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.shape.CircleShape
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.compose.runtime.collectAsState
import com.example.data.model.ManagerAccount
import com.example.data.model.Worker
import com.example.ui.components.TopDynamicToastHost
import com.example.ui.screens.AdminDirectoryScreen
import com.example.ui.screens.AdvanceLedgerScreen
import com.example.ui.screens.ArchitectureDocsScreen
import com.example.ui.screens.AttendanceScreen
import com.example.ui.screens.AuthScreen
import com.example.ui.screens.DashboardScreen
import com.example.ui.screens.PayrollEngineScreen
import com.example.ui.screens.SplashScreen
import com.example.ui.screens.WorkerManagementScreen
import com.example.ui.screens.AddLabourAdvanceDialog
import com.example.ui.screens.AddWorkerDialog
import com.example.ui.theme.FlameOrange
import com.example.ui.theme.MoltenAmber
import com.example.ui.viewmodel.MainViewModel

// Bottom navigation items
val bottomNavItems = listOf(
    Screen.Dashboard,
    Screen.Attendance,
    Screen.Workers,
    Screen.Advances,
    Screen.Payroll
)

/**
 * Only the first true branch of the gate renders: splash until it reports finished, then sign-in
 * until authenticated, then the admin directory when both admin flags are set, else the workspace.
 * A master admin whose showAdminDirectory is false therefore gets the workspace with the admin
 * banner on top. The view model defaults to viewModel(), so callers may pass their own, and every
 * child screen shares whichever instance arrives here.
 */
@Composable
fun AppNavigation(
    viewModel: MainViewModel = viewModel()
) {
    // Created at the top of this function, not inside the workspace branch, so the same controller
    // instance is kept across recompositions while the gate switches branches.
    val navController = rememberNavController()
    // Read as state so the bottom bar and its selected item recompose whenever navigation changes
    // the back stack.
    val navBackStackEntry by navController.currentBackStackEntryAsState()
    // Falls back to the dashboard route while there is no back stack entry yet, so the dashboard
    // tab shows as selected on first composition.
    val currentRoute = navBackStackEntry?.destination?.route ?: Screen.Dashboard.route

    // Auth state
    val isAuthenticated by viewModel.isAuthenticated.collectAsState()
    // authLoading and authError are passed straight to AuthScreen, which owns their display.
    val authLoading by viewModel.authLoading.collectAsState()
    val authError by viewModel.authError.collectAsState()

    // Admin Portal state flows
    val isMasterAdmin by viewModel.isMasterAdmin.collectAsState()
    // Combined with isMasterAdmin in the gate; it has effect only when isMasterAdmin is also true.
    val showAdminDirectory by viewModel.showAdminDirectory.collectAsState()
    // Null means no supervisor is being viewed; the banner then shows its plant-wide headline.
    val adminViewingSupervisor by viewModel.adminViewingSupervisor.collectAsState()

    // Transient Splash Screen states
    var splashCompleted by remember { mutableStateOf(false) }

    // Central Modal Dialog for Add Worker (global)
    var showGlobalAddWorkerModal by remember { mutableStateOf(false) }
    // Set from the dashboard (no worker chosen) and from the workers screen (with a worker
    // chosen); both paths open the single dialog rendered at the end of this function.
    var showGlobalGiveAdvanceModal by remember { mutableStateOf(false) }
    // Cleared on both dismiss and submit, so a later opening from the dashboard does not carry
    // over a worker picked earlier from the workers screen.
    var globalPreselectedWorker by remember { mutableStateOf<Worker?>(null) }

    // The splash flag uses remember, not rememberSaveable, so it resets to false if the activity
    // is recreated and the splash plays again.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Authentication / Account Verification Gate Flow
        if (!splashCompleted) {
            // Initial app launch splash
            SplashScreen(
                onFinished = { splashCompleted = true }
            )
        } else if (!isAuthenticated) {
            // Show Secure Supervisor Onboarding/Login Portal
            AuthScreen(
                loading = authLoading,
                authError = authError,
                onSignIn = { mobile, pass -> viewModel.signInWithMobile(mobile, pass) },
                onSignUp = { fullName, mobile, pass -> viewModel.signUpWithMobile(fullName, mobile, pass) },
                onClearError = { viewModel.clearAuthError() },
                onMasterAdminLogin = { mobile, pin -> viewModel.loginMasterAdmin(mobile, pin) }
            )
        } else if (isMasterAdmin && showAdminDirectory) {
            // Render Global Admin Top-Level Fleet Directory
            AdminDirectoryScreen(
                viewModel = viewModel,
                onSignOut = { viewModel.signOut() }
            )
        } else {
            // The bottom bar slot reports its height through paddingValues, which the Column below
            // applies so screen content is not drawn under the bar.
            Scaffold(
                bottomBar = {
                    // Do not show bottom nav bar on Splash or Architecture screens
                    if (currentRoute != Screen.Splash.route && currentRoute != Screen.Architecture.route) {
                        // Hidden on the Splash and Architecture routes; on any other route,
                        // including pushed ones such as Attendance, the bar stays visible.
                        NavigationBar(
                            containerColor = MaterialTheme.colorScheme.surface,
                            tonalElevation = 6.dp
                        ) {
                            // Tab order follows bottomNavItems, which lists five screens from
                            // Dashboard to Payroll.
                            bottomNavItems.forEach { item ->
                                val selected = currentRoute == item.route
                                // Selection is an exact route match, so when the current route is
                                // not one of the five tabs (for example Architecture) no item is
                                // selected.
                                NavigationBarItem(
                                    selected = selected,
                                    onClick = {
                                        if (currentRoute != item.route) {
                                            // Tapping the tab already shown does nothing; any
                                            // other tab navigates with the options below.
                                            navController.navigate(item.route) {
                                                // Pops everything above the graph's start
                                                // destination first, so the stack stays at start
                                                // plus at most one tab instead of growing with each
                                                // tap.
                                                popUpTo(navController.graph.findStartDestination().id) {
                                                    // The popped entries of the tab being left are saved
                                                    // so they can be restored when that tab is chosen
                                                    // again.
                                                    saveState = true
                                                }
                                                // Prevents a second copy of the target when it is
                                                // already on top of the stack.
                                                launchSingleTop = true
                                                // Brings back the saved stack and state of the
                                                // target tab, if it has one, instead of starting it
                                                // fresh.
                                                restoreState = true
                                            }
                                        }
                                    },
                                    icon = {
                                        Icon(
                                            imageVector = if (selected) item.selectedIcon else item.unselectedIcon,
                                            contentDescription = item.title
                                        )
                                    },
                                    modifier = Modifier.testTag("nav_item_${item.route}"),
                                    label = {
                                        Text(
                                            text = item.title,
                                            style = MaterialTheme.typography.labelSmall.copy(
                                                fontSize = 11.sp,
                                                fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal
                                            )
                                        )
                                    },
                                    colors = NavigationBarItemDefaults.colors(
                                        selectedIconColor = FlameOrange,
                                        selectedTextColor = FlameOrange,
                                        indicatorColor = FlameOrange.copy(alpha = 0.15f)
                                    )
                                )
                            }
                        }
                    }
                }
            ) { paddingValues ->

                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(paddingValues),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Permanent Persistent Master Admin Oversight Top Banner
                    if (isMasterAdmin) {
                        // Shown for every master admin session inside the workspace, whether or
                        // not a supervisor is selected; the button only delegates to
                        // returnToAdminDirectory.
                        AdminPersistentTopBanner(
                            viewingSupervisor = adminViewingSupervisor,
                            onBackToDirectory = { viewModel.returnToAdminDirectory() }
                        )
                    }

                    // weight(1f) gives the NavHost all height left below the optional banner, so
                    // content stays on screen whether or not the banner is shown.
                    NavHost(
                        navController = navController,
                        startDestination = Screen.Dashboard.route,
                        modifier = Modifier.weight(1f)
                    ) {
                        // The dashboard's shortcuts use plain navigate, unlike the tab bar, so
                        // they push onto the stack and back from those screens returns here.
                        composable(Screen.Dashboard.route) {
                            // The add-worker and give-advance shortcuts set this function's flags
                            // rather than navigating, so the dialogs open over the dashboard.
                            DashboardScreen(
                                viewModel = viewModel,
                                onNavigateAttendance = { navController.navigate(Screen.Attendance.route) },
                                onNavigateWorkers = { navController.navigate(Screen.Workers.route) },
                                onNavigateAdvances = { navController.navigate(Screen.Advances.route) },
                                onNavigatePayroll = { navController.navigate(Screen.Payroll.route) },
                                onNavigateArchitecture = { navController.navigate(Screen.Architecture.route) },
                                onShowAddWorker = { showGlobalAddWorkerModal = true },
                                onShowAddAdvance = { showGlobalGiveAdvanceModal = true }
                            )
                        }

                        // Each screen's onBack pops one entry; after a tab switch the entry below
                        // is the start destination.
                        composable(Screen.Attendance.route) {
                            AttendanceScreen(
                                viewModel = viewModel,
                                onBack = { navController.popBackStack() }
                            )
                        }

                        // This screen opens the shared advance dialog with the tapped worker
                        // preselected.
                        composable(Screen.Workers.route) {
                            WorkerManagementScreen(
                                viewModel = viewModel,
                                onBack = { navController.popBackStack() },
                                onGiveAdvanceTriggered = { worker ->
                                    globalPreselectedWorker = worker
                                    showGlobalGiveAdvanceModal = true
                                },
                                onOpenPayroll = { worker ->
                                    // Opens the payroll engine; the worker itself is not passed along
                                    navController.navigate(Screen.Payroll.route)
                                }
                            )
                        }

                        // Advance ledger route, reached from its tab or from the dashboard
                        // shortcut.
                        composable(Screen.Advances.route) {
                            AdvanceLedgerScreen(
                                viewModel = viewModel,
                                onBack = { navController.popBackStack() }
                            )
                        }

                        // Reached from its tab, the dashboard shortcut and the workers screen's
                        // payroll action.
                        composable(Screen.Payroll.route) {
                            PayrollEngineScreen(
                                viewModel = viewModel,
                                onBack = { navController.popBackStack() }
                            )
                        }

                        // The one destination given no view model; the bottom bar is hidden while
                        // it is shown.
                        composable(Screen.Architecture.route) {
                            ArchitectureDocsScreen(
                                onBack = { navController.popBackStack() }
                            )
                        }
                    }
                }
            }
        }
    }

    // Placed after the gating Box, so messages from the view model can appear in every state,
    // including splash and sign-in.
    TopDynamicToastHost(viewModel.userMessage)

    // Shared Add Worker Modal (Global across screens)
    if (showGlobalAddWorkerModal) {
        // After registerWorker is called the flag is cleared in the same callback, so the dialog
        // closes right after submitting; the view model is left to report any result.
        AddWorkerDialog(
            onDismiss = { showGlobalAddWorkerModal = false },
            onAdd = { name, mobile, designation, shift, monthlySalary, otRate, normalOt, firststandOt, helperOt ->
                viewModel.registerWorker(
                    name, mobile, designation, shift, monthlySalary, otRate,
                    normalOt = normalOt,
                    firststandOt = firststandOt,
                    helperOt = helperOt
                )
                showGlobalAddWorkerModal = false
            }
        )
    }

    // Shared Give Advance Modal (Global across screens)
    if (showGlobalGiveAdvanceModal) {
        // Collected only while the dialog is open; until the flow first emits, the dialog receives
        // an empty worker list.
        val activeWorkers by viewModel.activeWorkers.collectAsState(initial = emptyList())
        // Submit hands the chosen worker id, amount, date and note to giveCashAdvance, then closes
        // the dialog and clears the preselection just as dismiss does.
        AddLabourAdvanceDialog(
            activeWorkers = activeWorkers,
            preselectedWorker = globalPreselectedWorker,
            onDismiss = {
                showGlobalGiveAdvanceModal = false
                globalPreselectedWorker = null
            },
            onSubmit = { workerId, amount, date, note ->
                viewModel.giveCashAdvance(workerId, amount, date, note = note)
                showGlobalGiveAdvanceModal = false
                globalPreselectedWorker = null
            }
        )
    }
}

/**
 * Renders a full-width strip with the admin identity on the left and a directory button on the
 * right; it holds no state and reports clicks only through onBackToDirectory.
 */
@Composable
fun AdminPersistentTopBanner(
    viewingSupervisor: ManagerAccount?,
    onBackToDirectory: () -> Unit
) {
    // Zero corner radius and full width let the card sit flush against the screen edges as a
    // strip.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("admin_persistent_banner"),
        shape = RoundedCornerShape(0.dp),
        colors = CardDefaults.cardColors(
            containerColor = Color(0xFF1E293B) // Dark slate
        ),
        border = BorderStroke(1.dp, FlameOrange.copy(alpha = 0.5f))
    ) {
        // SpaceBetween pushes the text group and the button to opposite ends of the strip.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 14.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // weight(1f) lets the icon and text take only the width left after the button and
            // spacer, so a long headline is cut off instead of pushing the button out.
            Row(
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // A 30dp circle with a translucent amber fill behind the 18dp admin icon.
                Box(
                    modifier = Modifier
                        .size(30.dp)
                        .clip(CircleShape)
                        .background(MoltenAmber.copy(alpha = 0.2f)),
                    contentAlignment = Alignment.Center
                ) {
                    // Its contentDescription is null, so accessibility services skip the icon.
                    Icon(
                        imageVector = Icons.Filled.AdminPanelSettings,
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                        tint = MoltenAmber
                    )
                }

                // Gap between the icon circle and the two text lines.
                Spacer(modifier = Modifier.width(10.dp))

                // Two lines stacked: the context headline and a fixed mode label.
                Column(modifier = Modifier) {
                    // With a supervisor whose fullName is A and mobileNumber is 98, the headline
                    // reads "Viewing as A (+91 98)"; with null the fixed plant-wide text is used.
                    val headline = if (viewingSupervisor != null) {
                        "Viewing as ${viewingSupervisor.fullName} (+91 ${viewingSupervisor.mobileNumber})"
                    } else {
                        "Global Factory Master Workspace (All Plant Data)"
                    }
                    // maxLines = 1 keeps the banner one row high for the headline even when the
                    // supervisor's name is long.
                    Text(
                        text = headline,
                        style = MaterialTheme.typography.labelMedium.copy(
                            color = Color.White,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold
                        ),
                        maxLines = 1
                    )
                    // This second line is the same in both headline cases.
                    Text(
                        text = "Master Super-Admin Oversight \u2022 Audit Mode",
                        style = MaterialTheme.typography.labelSmall.copy(
                            color = MoltenAmber,
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Medium
                        )
                    )
                }
            }

            // Keeps at least 8dp between the text group and the button.
            Spacer(modifier = Modifier.width(8.dp))

            // The button calls onBackToDirectory directly, with no confirmation step.
            Button(
                onClick = onBackToDirectory,
                modifier = Modifier
                    .height(32.dp)
                    .testTag("back_to_admin_directory_btn"),
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = FlameOrange
                ),
                contentPadding = PaddingValues(horizontal = 10.dp, vertical = 4.dp)
            ) {
                // The arrow is 14dp, sized to fit the 32dp-high button.
                Icon(
                    imageVector = Icons.Default.KeyboardArrowLeft,
                    contentDescription = null,
                    modifier = Modifier.size(14.dp),
                )
                // Small gap between the arrow and its label.
                Spacer(modifier = Modifier.width(2.dp))
                // The label's heavy weight and letter spacing keep its 10sp text legible on the
                // orange button.
                Text(
                    text = "DIRECTORY",
                    style = MaterialTheme.typography.labelSmall.copy(
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Black,
                        letterSpacing = 0.5.sp
                    )
                )
            }
        }
    }
}
