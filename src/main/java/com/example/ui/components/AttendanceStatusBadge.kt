/*
 * Shows a worker's attendance as a small coloured pill and offers a two-button control for
 * choosing Present or Absent. The badge draws a neutral placeholder when the status is null.
 * Otherwise it picks background, text and border colours per status and draws a dot followed by a
 * label. The selector keeps no state of its own: it derives each button's highlight from the
 * caller's selectedStatus and reports taps through onStatusSelected, so the caller must store the
 * choice and pass it back in for the highlight to move.
 */
package com.example.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.model.AttendanceStatus
import com.example.ui.theme.GlassBorderSubtle
import com.example.ui.theme.IndustrialIndigoGlass
import com.example.ui.theme.MoltenAmber
import com.example.ui.theme.MoltenAmberGlass
import com.example.ui.theme.Slate400
import com.example.ui.theme.SteelCrimson
import com.example.ui.theme.SteelCrimsonBorder
import com.example.ui.theme.SteelCrimsonGlass
import com.example.ui.theme.SteelEmerald
import com.example.ui.theme.SteelEmeraldBorder
import com.example.ui.theme.SteelEmeraldGlass

/**
 * Attendance status badge; shows an "Unmarked" placeholder when no status is set.
 */
@Composable
fun AttendanceStatusBadge(
    status: AttendanceStatus?,
    modifier: Modifier = Modifier,
    isCompact: Boolean = false
) {
    // The early return inside this branch is what lets the code below treat status as non-null, so
    // the when can use status without a null branch and status.code is reachable.
    if (status == null) {
        // Unmarked status placeholder
        Box(
            modifier = modifier
                .clip(RoundedCornerShape(12.dp))
                .background(Color(0x1AFFFFFF)) // Pure glass
                .border(1.dp, GlassBorderSubtle, RoundedCornerShape(12.dp))
                .padding(horizontal = if (isCompact) 8.dp else 12.dp, vertical = if (isCompact) 3.dp else 5.dp),
            contentAlignment = Alignment.Center
        ) {
            // The layout matches the marked badge except for the grey dot and a 4.dp gap instead
            // of 5.dp.
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                Box(
                    modifier = Modifier
                        .size(6.dp)
                        .clip(CircleShape)
                        .background(Slate400)
                )
                Spacer(modifier = Modifier.width(4.dp))
                Text(
                    text = if (isCompact) "--" else "Unmarked",
                    style = MaterialTheme.typography.labelSmall.copy(
                        color = Slate400,
                        fontSize = if (isCompact) 11.sp else 12.sp,
                        fontWeight = FontWeight.Medium
                    )
                )
            }
        }
        // Without this return the null case would fall through to the when below, which has no
        // null branch and would not compile as an expression.
        return
    }

    // The when has no else, so it must cover every status constant, and adding a new status forces
    // a new colour branch here.
    val (bgColor, textColor, borderColor) = when (status) {
        AttendanceStatus.PRESENT -> Triple(
            SteelEmeraldGlass,
            SteelEmerald,
            SteelEmeraldBorder
        )
        AttendanceStatus.ABSENT -> Triple(
            SteelCrimsonGlass,
            SteelCrimson,
            SteelCrimsonBorder
        )
        // The border reuses the text colour at half opacity instead of a separate border colour.
        AttendanceStatus.HALF_DAY -> Triple(
            MoltenAmberGlass,
            MoltenAmber,
            MoltenAmber.copy(alpha = 0.5f)
        )
        // The alpha byte is the first hex pair: 0x66 is 102/255, 40% opacity for the border.
        AttendanceStatus.OVERTIME -> Triple(
            IndustrialIndigoGlass,
            Color(0xFF818CF8), // Pale indigo text
            Color(0x666366F1) // Indigo border
        )
    }

    // Uses the same clip, border and padding as the placeholder, so marked and unmarked badges
    // differ only in colours, gap and label.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .background(bgColor)
            .border(1.dp, borderColor, RoundedCornerShape(12.dp))
            .padding(horizontal = if (isCompact) 8.dp else 12.dp, vertical = if (isCompact) 3.dp else 5.dp),
        contentAlignment = Alignment.Center
    ) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            Box(
                modifier = Modifier
                    .size(6.dp)
                    .clip(CircleShape)
                    .background(textColor)
            )
            Spacer(modifier = Modifier.width(5.dp))
            // Compact mode shows the short status code, and full mode shows the display name.
            Text(
                text = if (isCompact) status.code else status.displayName,
                style = MaterialTheme.typography.labelSmall.copy(
                    color = textColor,
                    fontSize = if (isCompact) 11.sp else 12.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 0.4.sp
                )
            )
        }
    }
}

/**
 * Dynamic horizontal 2-button segmented selection chooser for logging Present and Absent status.
 */
@Composable
fun AttendanceStatusSelector(
    selectedStatus: AttendanceStatus?,
    onStatusSelected: (AttendanceStatus) -> Unit,
    modifier: Modifier = Modifier,
    workerId: Long = 0L
) {
    // Only these two buttons exist, so HALF_DAY cannot be picked here, though it may still arrive
    // as selectedStatus.
    val coreStatuses = listOf(AttendanceStatus.PRESENT, AttendanceStatus.ABSENT)

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top
    ) {
        // With HALF_DAY or null selected, neither button is active; with OVERTIME selected,
        // Present is active. A tap always calls onStatusSelected, even on the already active
        // button, so nothing toggles off.
        coreStatuses.forEach { status ->
            // Overtime also highlights the Present button
            val isActive = selectedStatus == status || (status == AttendanceStatus.PRESENT && selectedStatus == AttendanceStatus.OVERTIME)
            
            // The fields are the gradient start colour, the gradient end colour and the label.
            val buttonStyle = if (status == AttendanceStatus.PRESENT) {
                Triple(SteelEmerald, Color(0xFF059669), "P - Present")
            } else {
                Triple(SteelCrimson, Color(0xFFDC2626), "A - Absent")
            }

            // Clip comes before background and clickable, so both follow the rounded shape;
            // clickable comes before padding, so the padded area also takes taps. The tag joins
            // the status code and workerId: workerId 42 gives "attendance_btn_<code>_42", and with
            // the default of 0 every selector shares the same two tags.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .clip(RoundedCornerShape(12.dp))
                    .background(
                        if (isActive) {
                            // The active fill runs left to right from the theme colour to the
                            // second colour in buttonStyle.
                            Brush.horizontalGradient(listOf(buttonStyle.first, buttonStyle.second))
                        } else {
                            // The inactive fill is a faint top-to-bottom glass gradient that is
                            // the same for both buttons.
                            Brush.verticalGradient(listOf(Color(0x1FFFFFFF), Color(0x0DFFFFFF)))
                        }
                    )
                    .border(
                        width = if (isActive) 1.5.dp else 1.dp,
                        color = if (isActive) (if (status == AttendanceStatus.PRESENT) SteelEmerald else SteelCrimson) else GlassBorderSubtle,
                        shape = RoundedCornerShape(12.dp)
                    )
                    .clickable { onStatusSelected(status) }
                    .padding(vertical = 11.dp)
                    .testTag("attendance_btn_${status.code}_$workerId"),
                contentAlignment = Alignment.Center
            ) {
                // The row holds only the label, so the text is centred by the surrounding Box.
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                    Text(
                        text = buttonStyle.third,
                        style = MaterialTheme.typography.labelMedium.copy(
                            color = if (isActive) Color.White else Slate400,
                            fontWeight = if (isActive) FontWeight.ExtraBold else FontWeight.SemiBold,
                            letterSpacing = 0.3.sp
                        )
                    )
                }
            }
        }
    }
}
