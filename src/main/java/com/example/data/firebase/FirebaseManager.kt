/*
 * Holds the application context and hands out the FirebaseAuth and FirebaseFirestore instances. It
 * also turns a typed mobile number into the email used to sign in. The same number cleaning is
 * reused elsewhere to match record creators to directory accounts.
 */
package com.example.data.firebase

import android.content.Context
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore

/**
 * Single entry point to the Firebase backend. Managers sign in with their mobile number, which is
 * mapped onto an email-and-password account ("9876543210@ashoksteel.com").
 */
object FirebaseManager {
    private const val AUTH_EMAIL_DOMAIN = "ashoksteel.com"

    @Volatile
    private var appContext: Context? = null

    /** Remembers the application context; safe to call more than once. */
    fun initialize(context: Context) {
        appContext = context.applicationContext ?: context
    }

    /**
     * Both getters fetch the instance from getInstance on each access instead of storing it.
     * Neither getter reads appContext.
     */
    val auth: FirebaseAuth
        get() = FirebaseAuth.getInstance()

    val firestore: FirebaseFirestore
        get() = FirebaseFirestore.getInstance()

    /**
     * Keeps only the digits and drops a leading 91 country code when more than 10 digits remain,
     * so "+91 98765 43210" becomes "9876543210".
     */
    fun cleanMobileNumber(mobile: String): String {
        val digits = mobile.filter { it in '0'..'9' }
        // A 10-digit number that starts with 91 is kept whole; only longer numbers lose the
        // prefix. For example, 919876543210 has 12 digits and becomes 9876543210.
        return if (digits.length > 10 && digits.startsWith("91")) digits.substring(2) else digits
    }

    /** The auth email for a mobile number; the part before "@" is the cleaned number. */
    fun formatAuthEmail(mobile: String): String = "${cleanMobileNumber(mobile)}@$AUTH_EMAIL_DOMAIN"
}
