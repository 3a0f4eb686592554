/*
 * Two-value flag choosing between sign-in and sign-up modes.
 */
package com.example.ui.screens

enum class AuthMode {
    SIGN_IN, SIGN_UP
}
