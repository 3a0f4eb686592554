/*
 * A one-shot LaunchedEffect drives the timing while the Box only draws. The screen keeps no state
 * of its own, so what follows the splash is decided by the caller's onFinished.
 */
package com.example.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.example.ui.components.AshokSteelLogo
import com.example.ui.theme.Navy900
import kotlinx.coroutines.delay

/**
 * Launch splash: the brand logo with its wordmark centred on the dark background. onFinished is
 * called once, about 1.5 s after the first composition.
 */
@Composable
fun SplashScreen(onFinished: () -> Unit) {
    // This lets the long-running effect call the onFinished passed by the latest recomposition,
    // not the lambda captured when the effect started.
    val currentOnFinished by rememberUpdatedState(onFinished)
    // The Unit key means recomposition never restarts the timer. If the splash leaves composition
    // before 1500 ms, the coroutine is cancelled and onFinished is not called.
    LaunchedEffect(Unit) {
        delay(1500)
        currentOnFinished()
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Navy900)
            .testTag("splash_screen"),
        contentAlignment = Alignment.Center
    ) {
        AshokSteelLogo(size = 72.dp, showText = true, shapeRadius = 14.dp)
    }
}
