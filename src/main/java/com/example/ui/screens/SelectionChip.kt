/*
 * This wraps Material 3 FilterChip in the app's colours: Slate300 labels, and when selected a
 * 25%-alpha FlameOrange fill with a white label. The caller owns the selected flag and changes it
 * in onClick.
 */
package com.example.ui.screens

import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import com.example.ui.theme.FlameOrange
import com.example.ui.theme.Slate300

/**
 * The screens' pickers: one chip per choice, tagged for tests.
 */
@Composable
internal fun SelectionChip(text: String, selected: Boolean, tag: String, modifier: Modifier = Modifier, onClick: () -> Unit) {
    FilterChip(
        selected = selected,
        onClick = onClick,
        label = { Text(text) },
        colors = FilterChipDefaults.filterChipColors(
            labelColor = Slate300,
            selectedContainerColor = FlameOrange.copy(alpha = 0.25f),
            selectedLabelColor = Color.White
        ),
        modifier = modifier.testTag(tag)
    )
}
