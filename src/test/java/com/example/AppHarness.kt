package com.example

import android.os.Looper
import android.os.SystemClock
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.ViewModelProvider
import com.example.data.firebase.FirebaseManager
import com.example.data.local.AppDatabase
import com.example.ui.viewmodel.MainViewModel
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration
import java.util.concurrent.TimeUnit
import kotlin.coroutines.ContinuationInterceptor

/**
 * Drives MainActivity under Robolectric through the Compose semantics tree (no ui-test here).
 * Each harness starts from an empty local database and a signed-out user.
 */
class AppHarness {
    val controller: ActivityController<MainActivity>
    val activity: MainActivity get() = controller.get()

    init {
        // Room's singleton outlives Robolectric's per-test application; drop it so each test
        // gets a fresh database file.
        AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        // The ViewModel factory caches the first test's Application, and with it that test's
        // database file: drop it too. The previous test's sync listeners would keep applying
        // cloud changes to its database: stop them.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
        previous?.let { ViewModelProvider(it.activity)[MainViewModel::class.java].syncManager.stopRealtimeSync() }
        FirebaseManager.auth.signOut()
        // The cloud stand-in lives for the whole JVM: empty its collections.
        for (name in listOf("workers", "attendance_logs", "advance_transactions", "deductions_penalties",
                "payroll_settlements", "site_expenses", "users", "manager_accounts")) {
            val collection = FirebaseManager.firestore.collection(name)
            collection.get().result.documents.forEach { collection.document(it.id).delete() }
        }
        idle()
        // Robolectric drops the main looper's queued messages after each test. If Compose's UI
        // dispatcher had a dispatch queued then, it stays marked as scheduled and no later
        // coroutine or recomposition on it ever runs (the splash never ends): run it now.
        val ui = AndroidUiDispatcher.Main[ContinuationInterceptor]!!
        (ui.javaClass.getDeclaredField("dispatchCallback").apply { isAccessible = true }.get(ui) as Choreographer.FrameCallback)
            .doFrame(TimeUnit.MILLISECONDS.toNanos(SystemClock.uptimeMillis()))
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        waitUntil("splash finished") { tagged("splash_screen") == null }
        previous = this
    }

    private fun View.composeRoot(): ViewRootForTest? = when {
        this is ViewRootForTest -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).composeRoot() }
        else -> null
    }

    fun idle(frames: Int = 10) = repeat(frames) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }

    fun nodes(): List<SemanticsNode> =
        activity.window.decorView.composeRoot()!!.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)

    private fun unmergedNodes(): List<SemanticsNode> =
        activity.window.decorView.composeRoot()!!.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)

    fun texts(): List<String> = nodes().flatMap { node ->
        (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
            (node.config.getOrNull(SemanticsProperties.EditableText)?.let { listOf(it.text) } ?: emptyList())
    }

    fun screenText(): String = texts().joinToString("\n")

    fun hasText(part: String) = texts().any { it.contains(part) }

    fun tagged(tag: String): SemanticsNode? =
        unmergedNodes().firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == tag }

    /** Waits until a condition holds, letting the main looper and background work run. */
    fun waitUntil(what: String, timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("Timed out waiting for $what; screen:\n${screenText()}")
            idle(1)
            Thread.sleep(5)
        }
        idle(3)
    }

    fun waitForText(part: String) = waitUntil("text '$part'") { hasText(part) }

    /** Clicks the node with this tag, or its nearest clickable ancestor. */
    fun click(tag: String) {
        waitUntil("tag '$tag'") { tagged(tag) != null }
        var node: SemanticsNode? = tagged(tag)
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!()
        idle()
    }

    fun clickText(text: String) {
        waitForText(text)
        val node = nodes().first { n ->
            n.config.getOrNull(SemanticsActions.OnClick) != null &&
                (n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true ||
                    n.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(text) == true)
        }
        node.config[SemanticsActions.OnClick].action!!()
        idle()
    }

    fun type(tag: String, value: String) {
        waitUntil("tag '$tag'") { tagged(tag) != null }
        tagged(tag)!!.config[SemanticsActions.SetText].action!!(AnnotatedString(value))
        idle()
    }

    fun signUp(name: String, mobile: String, password: String = "secret123") {
        click("auth_tab_sign_up")
        type("auth_name_input", name)
        type("auth_mobile_input", mobile)
        type("auth_password_input", password)
        click("auth_submit_button")
        waitUntil("workspace") { tagged("nav_item_dashboard") != null }
    }

    private companion object {
        var previous: AppHarness? = null
    }
}
