/*
 * Collects supervisor credentials and hands them to callbacks; the form itself performs no
 * validation and no authentication. Remembered local state holds the active tab, the three main
 * fields, and the admin panel's visibility and inputs. loading and authError come from the caller
 * and only affect what is shown and whether the buttons are enabled. The submit button calls
 * onSignIn or onSignUp depending on the tab, while the separate admin card calls
 * onMasterAdminLogin.
 */
package com.example.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.example.ui.components.AshokSteelLogo
import com.example.ui.theme.CardDark
import com.example.ui.theme.FlameOrange
import com.example.ui.theme.MoltenAmber
import com.example.ui.theme.Navy900
import com.example.ui.theme.Slate400
import com.example.ui.theme.SteelCrimson

/**
 * Supervisor sign-in / registration form, plus a collapsible master-admin login. All checks and
 * the actual auth happen in the callbacks; every edit and tab switch calls onClearError.
 */
@Composable
fun AuthScreen(
    loading: Boolean,
    authError: String?,
    onSignIn: (mobile: String, pass: String) -> Unit,
    onSignUp: (fullName: String, mobile: String, pass: String) -> Unit,
    onClearError: () -> Unit,
    onMasterAdminLogin: (mobile: String, pin: String) -> Unit
) {
    // Form state lives in remember, so it survives recomposition but not leaving this composable.
    // Switching tabs keeps the typed mobile and password, and fullName too, even while its field
    // is hidden.
    var mode by remember { mutableStateOf(AuthMode.SIGN_IN) }
    var fullName by remember { mutableStateOf("") }
    var mobile by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var showAdmin by remember { mutableStateOf(false) }
    var adminMobile by remember { mutableStateOf("") }
    var adminPin by remember { mutableStateOf("") }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Navy900)
            .statusBarsPadding()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 20.dp, vertical = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        AshokSteelLogo(size = 56.dp, showText = true, shapeRadius = 12.dp)
        Text(
            text = "Supervisor Portal",
            style = MaterialTheme.typography.bodyMedium.copy(color = Slate400)
        )

        // selectedTabIndex is the enum ordinal, and the tabs below are built in entries order. The
        // indicator therefore lines up with the selected tab only while both follow the same enum
        // order.
        TabRow(
            selectedTabIndex = mode.ordinal,
            containerColor = CardDark,
            contentColor = FlameOrange
        ) {
            // Tags and labels check only for SIGN_IN, so any other entry is treated as the
            // register tab.
            AuthMode.entries.forEach { m ->
                Tab(
                    selected = mode == m,
                    onClick = {
                        mode = m
                        onClearError()
                    },
                    modifier = Modifier.testTag(if (m == AuthMode.SIGN_IN) "auth_tab_sign_in" else "auth_tab_sign_up"),
                    text = { Text(if (m == AuthMode.SIGN_IN) "Sign In" else "Register") },
                    selectedContentColor = FlameOrange,
                    unselectedContentColor = Slate400
                )
            }
        }

        // Full name is asked for only in register mode. Its value stays in state while hidden, and
        // sign-in ignores it.
        if (mode == AuthMode.SIGN_UP) {
            OutlinedTextField(
                value = fullName,
                onValueChange = { fullName = it; onClearError() },
                label = { Text("Full Name") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth().testTag("auth_name_input")
            )
        }
        // The phone keyboard is only a hint. Any text can still be typed, and it reaches the
        // callback after trimming.
        OutlinedTextField(
            value = mobile,
            onValueChange = { mobile = it; onClearError() },
            label = { Text("Mobile Number") },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
            modifier = Modifier.fillMaxWidth().testTag("auth_mobile_input")
        )
        // The password is masked and uses a password keyboard. Unlike the mobile number, it is
        // passed on untrimmed, so leading or trailing spaces are part of it.
        OutlinedTextField(
            value = password,
            onValueChange = { password = it; onClearError() },
            label = { Text("Password") },
            singleLine = true,
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
            modifier = Modifier.fillMaxWidth().testTag("auth_password_input")
        )

        // Error text comes from the caller and stays until the caller clears it. Each edit
        // requests that through onClearError.
        if (authError != null) {
            Text(
                text = authError,
                color = SteelCrimson,
                style = MaterialTheme.typography.bodySmall,
                modifier = Modifier.fillMaxWidth().testTag("auth_error_text")
            )
        }
        // This shows only a spinner. The fields stay editable while loading, but both submit
        // buttons are disabled.
        if (loading) {
            CircularProgressIndicator(color = FlameOrange, modifier = Modifier.size(32.dp))
        }

        // Trimming happens here: name and mobile are trimmed, the password is not. Example: mobile
        // " 12345 " reaches onSignIn as "12345".
        Button(
            onClick = {
                if (mode == AuthMode.SIGN_IN) onSignIn(mobile.trim(), password)
                else onSignUp(fullName.trim(), mobile.trim(), password)
            },
            enabled = !loading,
            shape = RoundedCornerShape(10.dp),
            colors = ButtonDefaults.buttonColors(containerColor = FlameOrange),
            modifier = Modifier.fillMaxWidth().height(48.dp).testTag("auth_submit_button")
        ) {
            Text(
                text = if (mode == AuthMode.SIGN_IN) "Sign In" else "Create Account",
                fontWeight = FontWeight.Bold
            )
        }

        Spacer(modifier = Modifier.height(8.dp))
        // Toggles the admin card. Hiding it does not clear adminMobile or adminPin.
        TextButton(
            onClick = { showAdmin = !showAdmin },
            modifier = Modifier.testTag("admin_toggle_button")
        ) {
            Text(
                text = if (showAdmin) "Hide Master Admin Login" else "Master Admin Login",
                color = MoltenAmber
            )
        }

        // The card is composed only while showAdmin is true. Its fields keep their text across
        // hide and show, because that state is held above it.
        if (showAdmin) {
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp),
                colors = CardDefaults.cardColors(containerColor = CardDark),
                border = BorderStroke(1.dp, FlameOrange.copy(alpha = 0.5f))
            ) {
                Column(
                    modifier = Modifier.padding(14.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    Text(
                        text = "Master Admin Console",
                        color = Color.White,
                        fontWeight = FontWeight.Bold
                    )
                    OutlinedTextField(
                        value = adminMobile,
                        onValueChange = { adminMobile = it; onClearError() },
                        label = { Text("Admin Mobile") },
                        singleLine = true,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                        modifier = Modifier.fillMaxWidth().testTag("admin_mobile_input")
                    )
                    OutlinedTextField(
                        value = adminPin,
                        onValueChange = { adminPin = it; onClearError() },
                        label = { Text("Admin PIN") },
                        singleLine = true,
                        visualTransformation = PasswordVisualTransformation(),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                        modifier = Modifier.fillMaxWidth().testTag("admin_pin_input")
                    )
                    // Unlike the main password, the admin mobile and PIN are both trimmed before
                    // the callback. Like the main submit button, this one is disabled while
                    // loading.
                    Button(
                        onClick = { onMasterAdminLogin(adminMobile.trim(), adminPin.trim()) },
                        enabled = !loading,
                        shape = RoundedCornerShape(10.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = MoltenAmber),
                        modifier = Modifier.fillMaxWidth().testTag("admin_login_button")
                    ) {
                        Text(text = "Enter Admin Console", color = Navy900, fontWeight = FontWeight.Bold)
                    }
                }
            }
        }
    }
}
