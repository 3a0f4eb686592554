/*
 * Each time the activity is created, onCreate does three things in a fixed order. It books the
 * shift reminders, then asks for notification permission where the platform needs it, and only
 * then installs the Compose content. The content is the whole navigation graph wrapped in one
 * Material 3 dark color scheme.
 */
package com.example

import android.Manifest
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import com.example.ui.navigation.AppNavigation
import com.example.ui.theme.CardDark
import com.example.ui.theme.FlameOrange
import com.example.ui.theme.MoltenAmber
import com.example.ui.theme.Navy850
import com.example.ui.theme.Navy900
import com.example.ui.theme.Slate100
import com.example.ui.theme.Slate400
import com.example.ui.theme.SteelCrimson
import com.example.util.FactoryNotificationHelper

/**
 * Launcher activity: books the daily shift reminders, asks for the notification permission on
 * Android 13 and later, and shows AppNavigation in a dark theme built from Color.kt.
 */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs before the permission is asked for, so the reminders are booked whatever the
        // user answers. It is repeated on every creation of the activity.
        FactoryNotificationHelper.scheduleAllShiftReminders(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // This class handles no permission result, so the answer is not acted on here. Below
            // Android 13 this permission does not exist, and posting notifications needs no
            // request.
            requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 0)
        }
        setContent {
            // Only the listed color roles are set. Every other role keeps the default that
            // darkColorScheme provides.
            MaterialTheme(
                colorScheme = darkColorScheme(
                    primary = FlameOrange,
                    onPrimary = Navy900,
                    secondary = MoltenAmber,
                    background = Navy900,
                    surface = Navy850,
                    surfaceVariant = CardDark,
                    onBackground = Slate100,
                    onSurface = Slate100,
                    onSurfaceVariant = Slate400,
                    error = SteelCrimson
                )
            ) {
                AppNavigation()
            }
        }
    }
}
