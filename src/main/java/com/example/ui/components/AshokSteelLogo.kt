/*
 * Shows a brand image in a rounded box with a gradient outline, optionally followed by an orange
 * wordmark to its right. The caller's modifier goes only on the outer row, while the size
 * parameter sizes both the box and the image inside it, so the image fills the clipped area.
 */
package com.example.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.R
import com.example.ui.theme.FlameOrange
import com.example.ui.theme.MoltenAmber
import com.example.ui.theme.Slate400

/**
 * The size parameter sets both width and height, and shapeRadius is used for both the clip and the
 * border so the outline follows the rounded corners.
 */
@Composable
fun AshokSteelLogo(
    modifier: Modifier = Modifier,
    size: Dp = 40.dp,
    showText: Boolean = false,
    shapeRadius: Dp = 8.dp
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Actual Brand Logo
        Box(
            modifier = Modifier
                .size(size)
                .clip(RoundedCornerShape(shapeRadius))
                .border(
                    width = 1.dp,
                    brush = Brush.linearGradient(
                        colors = listOf(FlameOrange, MoltenAmber, Slate400)
                    ),
                    shape = RoundedCornerShape(shapeRadius)
                ),
            contentAlignment = Alignment.Center
        ) {
            // Crop scales the drawable to cover the square and cuts off any overflow, so a
            // non-square source keeps its aspect ratio instead of stretching.
            Image(
                painter = painterResource(id = R.drawable.ashok_steel_logo_1786979030727),
                contentDescription = "Northwind Metals Management Logo",
                modifier = Modifier.size(size),
                contentScale = ContentScale.Crop
            )
        }
        
        // When showText is false, nothing follows the image and the row is only as large as the
        // image box.
        if (showText) {
            // The 10dp gap sits inside the branch, so hiding the text leaves no trailing space.
            Spacer(modifier = Modifier.width(10.dp))
            Box(
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    text = "NORTHWIND METALS",
                    style = MaterialTheme.typography.titleMedium.copy(
                        color = FlameOrange,
                        fontWeight = FontWeight.Black,
                        letterSpacing = 1.2.sp
                    )
                )
            }
        }
    }
}
