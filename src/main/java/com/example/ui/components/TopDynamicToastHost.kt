/*
 * Collects a SharedFlow of strings into local state and shows the newest one as a card at the top
 * of the screen. One effect collects for as long as the same flow is passed in, setting the text
 * and bumping a counter. A second effect, keyed on that counter, waits and then clears the text.
 * Because a new key cancels the wait already running, only the newest message's timer can hide the
 * card.
 */
package com.example.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.ui.theme.CardDark
import com.example.ui.theme.FlameOrange
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.SharedFlow

/**
 * Shows the latest message from `messages` in a small card at the top of the screen for about
 * 3 s. A newer message replaces the shown one and restarts the timer. Only the card's own width
 * is drawn, so the rest of the screen stays reachable.
 */
@Composable
fun TopDynamicToastHost(messages: SharedFlow<String>) {
    // null means nothing is shown; the card below is composed only while a text is set.
    var message by remember { mutableStateOf<String?>(null) }
    // Bumped on every message, so the hide timer below restarts even for a repeated text.
    var version by remember { mutableIntStateOf(0) }

    // Keyed on messages, so passing in a different flow cancels this collector and starts one on
    // the new flow.
    LaunchedEffect(messages) {
        messages.collect {
            message = it
            version++
        }
    }
    // Restarts on every new version, cancelling the earlier delay. For example, with messages at 0
    // s and 2 s, the second one stays until 5 s. On first composition the message is null, so
    // nothing waits.
    LaunchedEffect(version) {
        if (message != null) {
            delay(3000)
            message = null
        }
    }

    // Copied to a local val so the null check smart-casts, which a delegated property does not
    // allow.
    val shown = message
    if (shown != null) Box(
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .padding(top = 12.dp, start = 16.dp, end = 16.dp),
        contentAlignment = Alignment.TopCenter
    ) {
        Card(
            modifier = Modifier.testTag("top_toast"),
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(containerColor = CardDark),
            border = BorderStroke(1.dp, FlameOrange),
            elevation = CardDefaults.cardElevation(defaultElevation = 6.dp)
        ) {
            Text(
                text = shown,
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 10.dp)
                    .testTag("top_toast_text"),
                style = MaterialTheme.typography.bodyMedium.copy(
                    color = Color.White,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold
                )
            )
        }
    }
}
