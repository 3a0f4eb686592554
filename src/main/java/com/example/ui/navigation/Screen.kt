/*
 * Defines a closed set of screen destinations as singleton objects, each bundling a route string,
 * a display title and a filled/outlined icon pair. Because the class is sealed, a when over Screen
 * can cover every destination without an else branch.
 */
package com.example.ui.navigation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Engineering
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.LocalAtm
import androidx.compose.material.icons.filled.ReceiptLong
import androidx.compose.material.icons.outlined.DateRange as OutlinedDateRange
import androidx.compose.material.icons.outlined.Engineering as OutlinedEngineering
import androidx.compose.material.icons.outlined.Home as OutlinedHome
import androidx.compose.material.icons.outlined.LocalAtm as OutlinedLocalAtm
import androidx.compose.material.icons.outlined.ReceiptLong as OutlinedReceiptLong
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Each object below passes a distinct lowercase route. selectedIcon always takes the filled
 * variant and unselectedIcon the outlined one.
 */
sealed class Screen(
    val route: String,
    val title: String,
    val selectedIcon: ImageVector,
    val unselectedIcon: ImageVector
) {
    object Dashboard : Screen(
        "dashboard", "Overview", 
        Icons.Filled.Home, Icons.Outlined.OutlinedHome
    )
    object Workers : Screen(
        "workers", "Workers", 
        Icons.Filled.Engineering, Icons.Outlined.OutlinedEngineering
    )
    object Attendance : Screen(
        "attendance", "Attendance", 
        Icons.Filled.DateRange, Icons.Outlined.OutlinedDateRange
    )
    object Advances : Screen(
        "advances", "Advances", 
        Icons.Filled.LocalAtm, Icons.Outlined.OutlinedLocalAtm
    )
    object Payroll : Screen(
        "payroll", "Payroll", 
        Icons.Filled.ReceiptLong, Icons.Outlined.OutlinedReceiptLong
    )
    /**
     * Architecture reuses Payroll's receipt icons, so the two look identical wherever only the
     * icon is shown.
     */
    object Architecture : Screen(
        "architecture", "Architecture", 
        Icons.Filled.ReceiptLong, Icons.Outlined.OutlinedReceiptLong
    )
    
    /**
     * Splash reuses Dashboard's Home icon pair, paired with its own route and title.
     */
    object Splash : Screen(
        "splash", "Splash", 
        Icons.Filled.Home, Icons.Outlined.OutlinedHome
    )
}
