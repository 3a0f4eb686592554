/*
 * Exercises the sign-up, sign-in, sign-out and Master Admin screens through their tagged fields,
 * asserting on the toast and error texts the app shows. Each test starts from a fresh harness and
 * creates an account with the harness's default password. It signs out wherever it needs the
 * sign-in form again. The auth client is also called directly, both to set up an account and to
 * confirm that no user is signed in afterward.
 */
package com.example

import com.example.data.firebase.FirebaseManager
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AuthFlowTest {
    /** Fills mobile and password of the open tab and submits. */
    private fun AppHarness.submit(mobile: String, password: String) {
        type("auth_mobile_input", mobile)
        type("auth_password_input", password)
        click("auth_submit_button")
    }

    @Test
    fun signUpReachesWorkspaceAndPostsConfirmation() {
        val app = AppHarness()
        app.signUp("Ravi Kumar", "9811000001")
        app.waitForText("Account created for Ravi Kumar (+91 9811000001)")
        // The confirmation is shown in the top toast.
        assertTrue(app.tagged("top_toast_text") != null)
        assertTrue(app.hasText("Ravi Kumar"))
    }

    @Test
    fun signOutReturnsToSignInAndSignInWelcomesBack() {
        val app = AppHarness()
        app.signUp("Meena Das", "9811000002")
        app.click("dashboard_sign_out")
        app.waitUntil("sign-in screen") { app.tagged("auth_submit_button") != null }
        assertNull(app.tagged("nav_item_dashboard"))
        app.waitForText("Signed out successfully.")

        // Uses the default password that signUp registered.
        app.submit("9811000002", "secret123")
        app.waitUntil("workspace") { app.tagged("nav_item_dashboard") != null }
        app.waitForText("Welcome back, Manager (+91 9811000002)")
    }

    @Test
    fun authErrorsAreShownAndShortMobileIsNotSentToAuth() {
        val app = AppHarness()
        app.signUp("Kiran Patil", "9811000003")
        app.click("dashboard_sign_out")

        // A known number with the wrong password.
        app.submit("9811000003", "wrongpass")
        app.waitForText("Incorrect password. Please try again.")

        // A number that has no account.
        app.submit("9811000099", "secret123")
        app.waitForText("No account found for +91 9811000099.")

        // An account exists for the 5-digit number, so a sign-in call would get through.
        FirebaseManager.auth.createUserWithEmailAndPassword(FirebaseManager.formatAuthEmail("55501"), "secret123")
        FirebaseManager.auth.signOut()
        app.submit("55501", "secret123")
        app.waitForText("Please enter a valid 10-digit mobile number.")
        // No signed-in user after the submit shows that the 5-digit number was rejected before any
        // sign-in call.
        assertNull(FirebaseManager.auth.currentUser)
        assertNull(app.tagged("nav_item_dashboard"))

        app.click("auth_tab_sign_up")
        app.type("auth_name_input", "Kiran Again")
        // Sign-up with a number already registered earlier in this test.
        app.submit("9811000003", "secret456")
        app.waitForText("Account already exists for +91 9811000003.")
    }

    @Test
    fun masterAdminSeesDirectoryOpensSupervisorAndReturns() {
        val app = AppHarness()
        app.signUp("Sunita Rao", "9811000004")
        app.click("dashboard_sign_out")

        app.click("admin_toggle_button")
        // The mobile field keeps this value; only the PIN is retyped for the second attempt.
        app.type("admin_mobile_input", "5550100199")
        app.type("admin_pin_input", "1234")
        app.click("admin_login_button")
        app.waitForText("Invalid Master Admin Credentials.")
        app.type("admin_pin_input", "ADMIN_PIN_PLACEHOLDER")
        app.click("admin_login_button")
        app.waitForText("Supervisor Directory")
        // Directory cards are tagged with the supervisor's mobile number.
        app.waitUntil("supervisor card") { app.tagged("manager_card_9811000004") != null }
        // Her users (by mobile and by uid) and manager_accounts documents make one entry.
        assertTrue(app.screenText(), app.hasText("Sunita Rao") && app.hasText("1 registered supervisor(s)"))

        app.click("manager_card_9811000004")
        app.waitForText("Viewing as Sunita Rao (+91 9811000004)")
        // Opening a card shows that supervisor's workspace, including its dashboard nav.
        assertTrue(app.tagged("nav_item_dashboard") != null)

        app.click("back_to_admin_directory_btn")
        app.waitForText("Supervisor Directory")
        assertTrue(app.tagged("manager_card_9811000004") != null)
    }
}
