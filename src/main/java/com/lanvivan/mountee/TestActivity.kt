/*
 * Debug screen for changing stored state: a switch toggles Prefs.isInternet, a button passes a
 * typed whole number to Prefs.addToBalance, and a text view lists ad network setting names.
 */
package com.lanvivan.mountee

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import com.lanvivan.mountee.helpers.Prefs
import kotlinx.android.synthetic.main.activity_test.*

class TestActivity : AppCompatActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test)

        // The switch mirrors Prefs.isInternet, and each toggle writes it back at once.
        switchInternet.isChecked = Prefs.isInternet

        switchInternet.setOnCheckedChangeListener { _, b ->
            Prefs.isInternet = b
        }

        // Example: typing 25 passes 25, while typing 2.5 or leaving the field empty passes
        // nothing.
        addBablo.setOnClickListener {
            // Ignore input that is not a whole number
            editText.text.toString().toIntOrNull()?.let { Prefs.addToBalance(it) }
        }

        sponsors.text = "ADCOLONY_APP YOUR_ADCOLONY_APP_ID \n" +
                "ADCOLONY_ZONE YOUR_ADCOLONY_ZONE_ID \n" +
                "FYBER_SECURITY YOUR_FYBER_SECURITY_TOKEN \n" +
                "FYBER_APP YOUR_FYBER_APP_ID \n" +
                ""
    }

    override fun onBackPressed() {
        finish()
    }
}
