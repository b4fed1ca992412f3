/*
 * Launch screen that hands off to MainActivity. On first start it shows an image and a button that
 * opens MainActivity when tapped; otherwise it opens MainActivity on its own after three seconds.
 * In both cases it finishes itself, so back does not return here.
 */
package com.lanvivan.mountee

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View

import com.lanvivan.mountee.helpers.FlipAnimHelper
import com.lanvivan.mountee.helpers.OnAnimationEndListener
import com.lanvivan.mountee.helpers.Prefs
import kotlinx.android.synthetic.main.activity_start.*

class StartActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start)

        // The flag stays true until MainActivity.onCreate clears it, so leaving the app on this
        // screen shows the button again next time.
        if (Prefs.isFirstStart!!) {
            imageView4.visibility = View.VISIBLE
            button.visibility = View.VISIBLE

            button.setOnClickListener {
                var intent = Intent(applicationContext, MainActivity::class.java)
                startActivity(intent)
                finish()
            }
        } else {
            Handler().postDelayed({

                val intent = Intent(applicationContext, MainActivity::class.java)
                startActivity(intent)
                finish()

            }, 3000)
        }

        // Tapping imageView3 flips imageView to start_logo; both animation callbacks are empty.
        imageView3.setOnClickListener {
            FlipAnimHelper().makeAnim(imageView, R.drawable.start_logo, object : OnAnimationEndListener {
                override fun onAnimationMiddle() {

                }

                override fun onAnimationEnd() {

                }

            })
        }

    }


}
