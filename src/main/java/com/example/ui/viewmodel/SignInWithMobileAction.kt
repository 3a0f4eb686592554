/*
 * Only emits a welcome-back message on the view model, quoting the mobile after +91.
 */
package com.example.ui.viewmodel

internal class SignInWithMobileAction(private val model: MainViewModel, private val cleanMobile: String) {
    suspend operator fun invoke() {
        model._userMessage.emit("Welcome back, Manager (+91 $cleanMobile) • Cloud Synced")
    }
}
