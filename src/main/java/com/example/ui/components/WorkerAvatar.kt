package com.example.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.data.model.Designation
import com.example.ui.theme.FlameOrange
import com.example.ui.theme.IndustrialIndigo
import com.example.ui.theme.MoltenAmber
import com.example.ui.theme.Slate600
import com.example.ui.theme.SteelCrimson
import com.example.ui.theme.SteelEmerald

/**
 * Chhota sa gol icon mazdoor ke naam ke pehle akshar (initials) dikhane ke liye.
 * Background ka gradient designation ke hisaab se badalta hai.
 *
 * @param name Mazdoor ka poora naam
 * @param modifier Layout modifier
 * @param designation Designation (pad/role) jis se rang gradient chuna jaata hai
 * @param size Avatar ka diameter (default 44.dp)
 */
@Composable
fun WorkerAvatar(
    name: String,
    modifier: Modifier = Modifier,
    designation: Designation = Designation.OTHER,
    size: Dp = 44.dp
) {
    // Naam ke shabdon ke pehle akshar, zyada se zyada 2
    val initials = name.trim()
        .split(" ")
        .mapNotNull { it.firstOrNull()?.toString() }
        .take(2)
        .joinToString("")
        .uppercase()

    // Designation ke hisaab se background gradient aur border ka rang
    val (bgGradient, borderColor) = when (designation) {
        // This `when` has no else branch, so every Designation must be listed here or it will not
        // compile. Each pair is a gradient from the base colour to a darker shade, plus the border
        // colour.
        Designation.INCHARGE,
        Designation.SUPERVISOR -> listOf(SteelEmerald, Color(0xFF047857)) to SteelEmerald

        Designation.FIRSTSTAND,
        Designation.BURRYMAN -> listOf(FlameOrange, Color(0xFFC2410C)) to FlameOrange

        Designation.BHATTI_HELPER,
        Designation.PLATE_HELPER -> listOf(MoltenAmber, Color(0xFFD97706)) to MoltenAmber

        // The border reuses the gradient's first colour, as in the other branches.
        Designation.CRANE_DRIVER -> listOf(Color(0xFF3B82F6), Color(0xFF1D4ED8)) to Color(0xFF3B82F6)

        Designation.TIMERMAN_MOLDSATTER,
        Designation.PLATEMATION -> listOf(IndustrialIndigo, Color(0xFF4338CA)) to IndustrialIndigo

        Designation.HAMMER_MAN,
        Designation.HATIYA_HAPIS -> listOf(SteelCrimson, Color(0xFF991B1B)) to SteelCrimson

        Designation.OTHER -> listOf(Slate600, Color(0xFF334155)) to Slate600
    }

    // Border gradient: border rang, halka safed, phir halka border rang
    val borderBrush = Brush.linearGradient(
        colors = listOf(
            borderColor.copy(alpha = 0.90f),
            Color(0x66FFFFFF),
            borderColor.copy(alpha = 0.50f)
        )
    )

    // Clipping before background keeps the gradient inside the circle. The border is drawn last,
    // inside the same 44.dp bounds, so it sits on top of the fill edge.
    Box(
        modifier = modifier
            .size(size)
            .clip(CircleShape)
            .background(brush = Brush.linearGradient(bgGradient))
            .border(
                width = 1.5.dp,
                brush = borderBrush,
                shape = CircleShape
            ),
        contentAlignment = Alignment.Center
    ) {
        // An empty or all-space name yields no initials, so "W" is shown instead. Repeated spaces
        // give empty words, which are dropped: "Ram  Kumar Singh" gives "RK". Font size follows
        // the diameter: 44.dp gives 16.72.sp.
        Text(
            text = initials.ifEmpty { "W" },
            style = MaterialTheme.typography.titleMedium.copy(
                color = Color.White,
                fontSize = (size.value * 0.38f).sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 0.5.sp
            )
        )
    }
}
