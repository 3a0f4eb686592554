package com.example.ui.theme

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

// Obsidian background shades
val ObsidianDeep = Color(0xFF090D16)
/**
 * Same value as ObsidianDeep, but a separate val, so changing one leaves the other.
 */
val Navy900 = Color(0xFF090D16)
/**
 * Same value as SurfaceDark.
 */
val Navy850 = Color(0xFF0F172A)
val Navy800 = Color(0xFF152033)

// Slate text scale
val Slate700 = Color(0xFF223149)
val Slate600 = Color(0xFF3B4E6B)
val Slate500 = Color(0xFF64748B)
val Slate400 = Color(0xFF94A3B8)
val Slate300 = Color(0xFFCBD5E1)
val Slate200 = Color(0xFFE2E8F0)
val Slate100 = Color(0xFFF1F5F9)
val Slate50 = Color(0xFFF8FAFC)

// Glassmorphism utilities
val GlassCardBg = Color(0x1FFFFFFF)         // 12% white overlay tint
/**
 * The top byte is alpha: 0x14 = 20/255 ≈ 8%, and 0x1F above is 31/255 ≈ 12%.
 */
val GlassCardBgSubtle = Color(0x14FFFFFF)   // 8% white overlay tint
val GlassCardBgElevated = Color(0x26FFFFFF) // 15% white overlay
val GlassBorderSubtle = Color(0x2EFFFFFF)   // 18% white
val GlassBorderBright = Color(0x4DFFFFFF)   // 30% white
val GlassBorderAccent = Color(0x59FF6B2B)   // 35% orange highlight
/**
 * Fades from 0x24 (≈14%) white at the top to 0x0D (≈5%) at the bottom.
 */
val GlassGradient = Brush.verticalGradient(
    colors = listOf(
        Color(0x24FFFFFF),
        Color(0x0DFFFFFF)
    )
)
val GlassBorderGradient = Brush.linearGradient(
    colors = listOf(
        Color(0x4DFFFFFF),
        Color(0x1AFFFFFF),
        Color(0x33FFFFFF)
    )
)

// Industrial accent colors
val FlameOrange = Color(0xFFFF6320)        // Steel Orange
val FlameOrangeLight = Color(0xFFFF8547)   // Bright Flame Orange
val MoltenAmber = Color(0xFFF59E0B)        // Molten Gold/Amber
val MoltenAmberLight = Color(0xFFFEF3C7)   // Light amber
/**
 * Alpha 0x2B = 43/255 ≈ 17% over MoltenAmber's RGB; the other Glass accents follow this pattern.
 */
val MoltenAmberGlass = Color(0x2BF59E0B)   // 17% overlay amber
val SteelEmerald = Color(0xFF10B981)       // Steel Green
val SteelEmeraldLight = Color(0xFFD1FAE5)  // Light steel green
val SteelEmeraldGlass = Color(0x2B10B981)  // 17% overlay Emerald
val SteelEmeraldBorder = Color(0x6610B981) // 40% border emerald
val SteelCrimson = Color(0xFFEF4444)       // Steel Red
val SteelCrimsonLight = Color(0xFFFEE2E2)  // Light red
val SteelCrimsonGlass = Color(0x2BEF4444)  // 17% overlay crimson
val SteelCrimsonBorder = Color(0x66EF4444) // 40% border crimson
val IndustrialIndigo = Color(0xFF6366F1)   // Accent indigo
val IndustrialIndigoLight = Color(0xFFE0E7FF)
val IndustrialIndigoGlass = Color(0x2B6366F1) // 17% overlay indigo

// Card backgrounds and borders
val SurfaceDark = Color(0xFF0F172A)        // solid overlay equivalent if needed
val CardDark = Color(0xFF162235)           // solid card variant
val CardDarkElevated = Color(0xFF1E2D45)
/**
 * Same value as GlassBorderSubtle and SteelBorder, held separately.
 */
val BorderDark = Color(0x2EFFFFFF)         // 18% white subtle border
val SteelBorder = Color(0x2EFFFFFF)
/**
 * References SteelCrimson, so it always follows that value.
 */
val CrimsonRed = SteelCrimson
