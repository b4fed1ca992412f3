/*
 * Runs a gift-box screen. From resume to stop it is the activity's open-safe listener, and it
 * observes two LiveData from giftBalanceManager: a countdown string and a watched-video count. The
 * countdown decides whether the Open or the Watch button shows, and ten watched videos stop the
 * timer. Opening always goes through showSafe's flip animation. When the animation ends, it stores
 * a new four-hour deadline, restarts the timer, schedules a notification, credits a generated
 * prize and shows an interstitial.
 */
package com.lanvivan.mountee.frgmentsssssse

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.lanvivan.mountee.OpenSafeListener
import com.lanvivan.mountee.R
import com.lanvivan.mountee.ads.InterstitialListener
import com.lanvivan.mountee.ads.ReklamaManager.TypeInterstitial.GOOGLE
import com.lanvivan.mountee.ads.ReklamaManager.TypeVideo.AD_COLONY
import com.lanvivan.mountee.ads.ReklamaManager.TypeVideo.FYBER
import com.lanvivan.mountee.ads.ReklamaManager.TypeVideo.UNITY
import com.lanvivan.mountee.another.Toaster
import com.lanvivan.mountee.another.isOnline
import com.lanvivan.mountee.dialogi.DialogType
import com.lanvivan.mountee.helpers.FlipAnimHelper
import com.lanvivan.mountee.helpers.OnAnimationEndListener
import com.lanvivan.mountee.helpers.Prefs
import com.lanvivan.mountee.helpers.PrizeGenerator
import com.lanvivan.mountee.notficationasdf.Notifications

import kotlin.jvm.JvmStatic

class GiftFragment : BaseFragment(), OpenSafeListener {

    /**
     * Holds the last prize from PrizeGenerator; it is set when the open animation ends and
     * credited to the balance at the same point.
     */
    var prize: Int = 0

    /**
     * True only while the box countdown reads "00:00:00"; the Open button consumes it and sets it
     * back to false.
     */
    var canOpen = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_gift, container, false)
    }

    /**
     * Called through the activity's openSafeListener, which points here only between onResume and
     * onStop, so it opens the box without the Open button's count or timer checks.
     */
    override fun openSafeInGiftFragment() {
        showSafe()
    }

    override fun onStop() {
        super.onStop()
        mainActivity?.openSafeListener = null
    }

    override fun onResume() {
        super.onResume()
        mainActivity?.openSafeListener = this

        // Listeners are set again on every resume; setOnClickListener replaces the previous one,
        // so handlers do not pile up.
        initClickListeners()
        updateVideoWatchCount()

        // The observers of the last resume are removed before new ones are added.
        val boxTime = mainActivity?.giftBalanceManager?.getBoxTime()
        boxTime?.removeObservers(this)
        mainActivity?.giftBalanceManager?.videoViewed?.removeObservers(this)
        // Each countdown update toggles the buttons: at "00:00:00" only Open is shown and canOpen
        // is set, otherwise the remaining time is shown with Watch visible.
        boxTime?.observe(this, object : Observer<String> {
            override fun onChanged(t: String?) {
                activity?.runOnUiThread {
                    if ("00:00:00" == t) {
                        canOpen = true
                        requireView().findViewById<Button>(R.id.btnWatch).visibility = View.GONE
                        requireView().findViewById<Button>(R.id.btnOpen).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tvTime).text =
                            "You can open the Gift Box!"
                    } else {
                        canOpen = false
                        requireView().findViewById<TextView>(R.id.tvTime)?.text = t
                        requireView().findViewById<Button>(R.id.btnWatch).visibility = View.VISIBLE
                        requireView().findViewById<Button>(R.id.btnOpen).visibility = View.GONE
                    }

                }


            }
        })
        // At 10 or more watched videos the box timer is stopped; the label and progress bar are
        // refreshed on every change.
        mainActivity?.giftBalanceManager?.videoViewed?.observe(this, object : Observer<Int> {
            override fun onChanged(t: Int?) {
                if (t!! >= 10) {
                    mainActivity?.giftBalanceManager?.stopTimer()
                }
                updateVideoWatchCount()

            }
        })

    }

    private fun initClickListeners() {
        requireView().findViewById<Button>(R.id.btnOpen).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                // The count path is checked first, so with 10 videos the box opens and the count
                // resets to 0 even when canOpen is false; with neither condition met, a toast
                // explains the rule.
                if (Prefs.videoWatchCount >= 10) {
                    showSafe()
                    Prefs.videoWatchCount = 0
                    updateVideoWatchCount()

                } else if (canOpen) {
                    showSafe()
                    canOpen = false
                    updateVideoWatchCount()

                } else
                    mainActivity?.toaster?.printToast(
                        "You must show 10 videos to open the Box",
                        Toaster.ToastType.INFO
                    )
            }
        })
        requireView().findViewById<Button>(R.id.btnWatch).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                // When offline, a tap shows the no-internet dialog with an empty callback and
                // requests no video; otherwise the three video networks are passed in this order.
                if (isOnline(mainActivity?.baseContext!!)) {
                    advertisingManager?.showGiftBoxRewardVideo(
                        AD_COLONY,
                        UNITY,
                        FYBER
                    )
                } else {
                    mainActivity?.dialogManager?.showDialog(
                        activity?.supportFragmentManager!!,
                        DialogType.NO_INTERNET,
                        {

                        }
                    )
                }
            }
        })
    }

    override fun onStart() {
        super.onStart()

    }

    /**
     * Shows the count as text and as progress at 10 per video, so 3 watched gives "3/10" and
     * progress 30; it reads the fragment's view, so it must run after onCreateView.
     */
    fun updateVideoWatchCount() {

        requireView().findViewById<TextView>(R.id.tvVideoCount).text =
            (Prefs.videoWatchCount.toString() + "/" + 10)

        requireView().findViewById<ProgressBar>(R.id.progressBar).progress =
            Prefs.videoWatchCount * 10
    }

    /**
     * Flips the prize image to the open box; prize, timer and balance change only in the end
     * callback, when the animation finishes.
     */
    private fun showSafe() {


        FlipAnimHelper().makeAnim(
            requireView().findViewById(R.id.ivPrize),
            R.drawable.gift_box_open, object : OnAnimationEndListener {
                override fun onAnimationMiddle() {
                    // Ten seconds after the flip's midpoint the closed-box image returns; the view
                    // check skips this if the fragment has lost its view by then.
                    Handler().postDelayed(
                        {
                            if (view?.findViewById<ImageView>(R.id.ivPrize) != null) {
                                requireView().findViewById<ImageView>(R.id.ivPrize)
                                    .setImageDrawable(resources.getDrawable(R.drawable.gift_box))
                            }
                        },
                        10 * 1000
                    ) // value in milliseconds

                }

                override fun onAnimationEnd() {
                    // 4 hour
                    Prefs.timerBox = System.currentTimeMillis() + 14400000

                    // startTimer runs after Prefs.timerBox gets the new deadline, and the
                    // notification uses the same 14400000 ms delay, so both aim at the same
                    // moment.
                    mainActivity?.giftBalanceManager?.startTimer()
                    Notifications.startPrizeNotification(
                        activity?.applicationContext!!,
                        14400000L
                    )

                    this@GiftFragment.prize = PrizeGenerator().getPrize()
                    mainActivity?.balanceManager?.addToBalance(this@GiftFragment.prize)

                    // needOpenSafe is cleared only after the prize is credited; the interstitial's
                    // close callback does nothing further.
                    Prefs.needOpenSafe = false
                    advertisingManager?.showInterstitial(object : InterstitialListener {
                        override fun onClose() {

                        }
                    }, GOOGLE)

                }


            })


    }

    /**
     * newInstance only calls the constructor and sets no arguments bundle.
     */
    companion object {
        @JvmStatic
        fun newInstance() = GiftFragment()
    }
}
