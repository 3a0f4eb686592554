/*
 * Only emits an account-created message naming the user and the mobile after +91, and stores
 * nothing itself.
 */
package com.example.ui.viewmodel

internal class SignUpWithMobileAction(private val model: MainViewModel, private val name: String, private val cleanMobile: String) {
    suspend operator fun invoke() {
        model._userMessage.emit("Account created for $name (+91 $cleanMobile) • Cloud Synced")
    }
}
