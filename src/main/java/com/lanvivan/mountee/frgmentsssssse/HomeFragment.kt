/*
 * Runs a home screen where the user earns coins from a claim countdown, rewarded videos,
 * offerwalls, a gift box, sharing and rating. Prefs holds the shared state: the claim deadline in
 * Prefs.time, the boost status, the balance and the video count. initTimer turns the deadline into
 * a one-second java.util.Timer whose ticks post to the UI thread and keep btnClaim hidden until
 * the deadline passes. A second ticker refreshes the boost label, and onBoostStart charges coins
 * and restarts both tickers. onResume starts the tickers and LiveData observers, and onPause
 * cancels the tickers.
 */
package com.lanvivan.mountee.frgmentsssssse

import android.arch.lifecycle.Observer
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.lanvivan.mountee.R
import com.lanvivan.mountee.ads.InterstitialListener
import com.lanvivan.mountee.ads.ReklamaManager
import com.lanvivan.mountee.another.BOOSTED_TIME
import com.lanvivan.mountee.another.BOOST_PRICE
import com.lanvivan.mountee.another.CLAIM_PRICE
import com.lanvivan.mountee.another.CLAIM_TIME
import com.lanvivan.mountee.another.RateRewardCallbacks
import com.lanvivan.mountee.another.StartRateCallbacks
import com.lanvivan.mountee.another.Toaster
import com.lanvivan.mountee.another.UtilRate
import com.lanvivan.mountee.another.getTime
import com.lanvivan.mountee.another.getTimeSmall
import com.lanvivan.mountee.another.isOnline
import com.lanvivan.mountee.dialogi.DialogType
import com.lanvivan.mountee.helpers.Prefs
import com.lanvivan.mountee.notficationasdf.Notifications

import kotlinx.android.synthetic.main.fragment_home.*

import java.util.Timer
import java.util.TimerTask

class HomeFragment : BaseFragment() {

    /**
     * Ticker for the claim countdown. It is replaced by initTimer and cancelled and cleared by
     * stopTimer.
     */
    var timer: Timer? = null
    var boostTimer: Timer? = null
    /**
     * Milliseconds left until Prefs.time. It is recomputed on each tick and can go negative once
     * the deadline passes.
     */
    var timerTimeNow: Long? = null
    /**
     * Last value of Prefs.boostedTimeLeft read by the boost ticker, which tests it to decide
     * whether to keep running.
     */
    var boostTimerLeft: Long? = null

    /**
     * Set to true once videoViewed reports 10 or more.
     */
    var canOpenBox = false



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_home, container, false)

    override fun onStart() {
        super.onStart()
        // Listeners are attached on every start. setOnClickListener replaces the earlier listener,
        // so a click never fires twice.
        initListeners()
    }


    private fun initListeners() {
        btnSponsorTasks.setOnClickListener {
            // Each ad button checks connectivity first. When offline it shows the NO_INTERNET
            // dialog, whose callback does nothing.
            if (isOnline(context!!)) {
                advertisingManager?.showOfferwall(ReklamaManager.TypeOfferwall.FYBER)

            } else {
                mainActivity?.dialogManager?.showDialog(mainActivity?.supportFragmentManager!!, DialogType.NO_INTERNET) {
                    //success
                }
            }
        }
        btnVideo1.setOnClickListener {
            if (isOnline(context!!)) {
                advertisingManager?.showStandardRewardVideo(ReklamaManager.TypeVideo.UNITY)

            } else {
                mainActivity?.dialogManager?.showDialog(mainActivity?.supportFragmentManager!!, DialogType.NO_INTERNET) {
                    //success
                }
            }
        }
        btnVideo2.setOnClickListener {
            if (isOnline(context!!)) {

                advertisingManager?.showStandardRewardVideo(ReklamaManager.TypeVideo.AD_COLONY)

            } else {
                mainActivity?.dialogManager?.showDialog(mainActivity?.supportFragmentManager!!, DialogType.NO_INTERNET) {
                    //success
                }
            }
        }

        btnWatchVideo.setOnClickListener {

            if (isOnline(mainActivity?.baseContext!!)) {

                // The three video networks are passed in this order to showGiftBoxRewardVideo.
                advertisingManager?.showGiftBoxRewardVideo(ReklamaManager.TypeVideo.AD_COLONY, ReklamaManager.TypeVideo.UNITY, ReklamaManager.TypeVideo.FYBER)
            } else {
                mainActivity?.dialogManager?.showDialog(activity?.supportFragmentManager!!, DialogType.NO_INTERNET) {
                    //success
                }
            }
        }
        btnOpenGiftBox.setOnClickListener {
            // The watch count is reset before the box opens, so the progress starts again from
            // zero on the next resume.
            Prefs.videoWatchCount = 0

            mainActivity?.showBox()


        }

        btnShare.setOnClickListener {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            // The share text carries a Play Store link built from this app's package name.
            val shareBody = String.format(
                    "Check this new PSN Codes Generator: %s ", Uri.parse("https://play.google.com/store/apps/details?id=" + context!!.packageName))

            intent.putExtra(Intent.EXTRA_TEXT, shareBody)
            val chooserIntent = Intent.createChooser(intent, "PSN Gift Card")

            startActivity(chooserIntent)
        }

        btnRate.setOnClickListener {
            // When rateApp reports a failed start, the no-internet dialog is shown.
            UtilRate.rateApp(context!!, false, object : StartRateCallbacks {
                override fun onRateStart(success: Boolean) {
                    if (!success)
                        mainActivity?.dialogManager?.showDialog(activity?.supportFragmentManager!!, DialogType.NO_INTERNET) {
                            //success
                        }
                }
            })
        }
        btnClaim.setOnClickListener {
            // The countdown length is CLAIM_TIME, or BOOSTED_TIME while a boost is running.
            var time = CLAIM_TIME
            if (Prefs.isBoosted()) {
                time = BOOSTED_TIME
            }
            if (!Prefs.isTimerButtonActive) {
                // Prefs.time must be written before initTimer, which reads it to start the
                // countdown and hide btnClaim. The coins are then credited once for each claim.
                Prefs.time = System.currentTimeMillis() + time
                initTimer()
                mainActivity?.balanceManager?.addToBalance(CLAIM_PRICE)
                advertisingManager?.showInterstitial(object : InterstitialListener {
                    override fun onClose() {

                    }
                }, ReklamaManager.TypeInterstitial.GOOGLE)

            } else {
                mainActivity?.toaster?.printToast("That Reward is currently no available. Come back later", Toaster.ToastType.INFO)
            }

        }
        btnBoost.setOnClickListener {
            // A boost can only be bought while none is running. Otherwise a toast repeats the
            // activation message.
            if (!Prefs.isBoosted())
                mainActivity?.dialogManager?.showDialog(activity?.supportFragmentManager!!, DialogType.BOOST,
                        {
                            // The dialog callback can fire after navigation. onBoostStart touches
                            // this fragment's views, so it runs only while lastFragment is a
                            // HomeFragment.
                            if (mainActivity?.lastFragment is HomeFragment) {
                                onBoostStart()
                                advertisingManager?.showInterstitial(object : InterstitialListener {
                                    override fun onClose() {

                                    }
                                }, ReklamaManager.TypeInterstitial.GOOGLE)


                            }
                        },
                        {
                        })
            else {
                mainActivity?.toaster?.printToast("Grats! You’ve activated the Timer Boost", Toaster.ToastType.INFO)
            }

        }
    }

    fun initWatchers() {
        // Called on every resume: the observers of the last resume are removed first.
        val boxTime = mainActivity?.giftBalanceManager?.getBoxTime()
        boxTime?.removeObservers(this)
        mainActivity?.giftBalanceManager?.videoViewed?.removeObservers(this)

        // The box timer reports a formatted string. Only the exact value "00:00:00" swaps the
        // watch-video button for the open-box button.
        boxTime?.observe(this, Observer {
            activity?.runOnUiThread {
                if ("00:00:00" == it) {
                    btnWatchVideo.visibility = View.GONE
                    btnOpenGiftBox.visibility = View.VISIBLE

                } else {
                    btnWatchVideo.visibility = View.VISIBLE
                    btnOpenGiftBox.visibility = View.GONE
                }
            }
        })
        mainActivity?.giftBalanceManager?.videoViewed?.observe(this, Observer {
            // A null count throws here. At 10 or more views the gift timer is stopped.
            if (it!! >= 10) {
                canOpenBox = true

                mainActivity?.giftBalanceManager?.stopTimer()
            }

            updateVideoWatchCount()
        })
    }

    /**
     * Reads Prefs.videoWatchCount and fills the progress bar and the "n/10" label. For example, a
     * count of 4 gives progress 40 and "4/10". A count of 10 gives 100 and disables the button.
     * Any other value disables the button and leaves the bar and label unchanged.
     */
    private fun updateVideoWatchCount() {

        // The button is enabled first, so only the 10 case and the other-value case leave it
        // disabled.
        btnWatchVideo.isEnabled = true
        when (Prefs.videoWatchCount) {
            in 0..9 -> {


                progressBar.progress = Prefs.videoWatchCount * 10

                tvVideoCount.text = Prefs.videoWatchCount.toString() + "/" + "10"
            }
            10 -> {
                tvVideoCount.text = Prefs.videoWatchCount.toString() + "/" + "10"
                progressBar.progress = Prefs.videoWatchCount * 10
                btnWatchVideo.isEnabled = false

            }
            else -> {
                btnWatchVideo.isEnabled = false

            }
        }

    }

    override fun onResume() {
        super.onResume()
        // The count is drawn from Prefs before the observers are registered again, so the screen
        // is current even if nothing is emitted.
        updateVideoWatchCount()

        initTimer()
        initWatchers()
        UtilRate.checkAppWasRated(object : RateRewardCallbacks {
            override fun onRewardedRateSuccess() {
                Prefs.isAppRated = true
                btnRate.visibility = View.GONE
            }
        })
        // The saved flag hides the button right away, without waiting for the rating check
        // callback.
        if (Prefs.isAppRated)
            btnRate.visibility = View.GONE

    }

    // onResume starts the timers again.
    override fun onPause() {
        super.onPause()
        stopTimer()
        stopBoostTimer()
    }

    /**
     * Buys a boost when Prefs.balance is at least BOOST_PRICE. The new deadline is now plus
     * BOOSTED_TIME, and BOOST_PRICE is deducted through the balance manager.
     */
    internal fun onBoostStart() {
        if (Prefs.balance >= BOOST_PRICE) {
            Prefs.setBoosted()
            Prefs.time = System.currentTimeMillis() + BOOSTED_TIME
            mainActivity?.balanceManager?.addToBalance(-BOOST_PRICE)
            mainActivity?.toaster?.printToast("Grats! You’ve activated the Timer Boost ", Toaster.ToastType.SUCCESS)
            // Both tickers are stopped before they are restarted, so no older Timer keeps running
            // beside the new ones.
            stopTimer()
            stopBoostTimer()
            initTimer()
            startBoostTimer()
        } else {
            mainActivity?.toaster?.printToast("Not Enough Coins. Earn more and come back later ", Toaster.ToastType.INFO)
        }

    }

    private fun initTimer() {

        // The remaining time comes from the stored deadline. For example, a deadline 90000 ms
        // ahead gives 90000 here and a label of getTimeSmall(90000).
        timerTimeNow = Prefs.time - System.currentTimeMillis()
        setUpBoostUI()
        if (Prefs.isTimerButtonActive) {
            // The remaining milliseconds are passed to the timer notifications. timerTimeNow has
            // just been set, so the double-bang is non-null.
            Notifications.startTimerNotifications(activity?.applicationContext!!, timerTimeNow!!)
            tvTimer?.let { it.text = getTimeSmall(timerTimeNow!!) }
            stopTimer()
            // A cancelled java.util.Timer cannot be scheduled again, so each start creates a new
            // Timer after stopping the old one.
            timer = Timer()
            timer?.schedule(object : TimerTask() {
                override fun run() {
                    // Ticks run on a background thread, so UI work is posted to the activity. When
                    // the fragment is detached, activity is null and the tick does nothing.
                    activity?.runOnUiThread {
                        if (timerTimeNow!! > 0) {
                            // The label shows the value from the previous tick, and the value is
                            // recomputed afterwards. The display therefore lags by one second.
                            tvTimer?.let { it.text = getTimeSmall(timerTimeNow!!) }
                            setUpBoostUI()
                            btnClaim?.let { it.visibility = View.GONE }
                            timerTimeNow = Prefs.time - System.currentTimeMillis()


                        } else {
                            // When the deadline has passed, the label resets to the full claim
                            // time, btnClaim reappears and this ticker stops. The boost ticker
                            // takes over if boost time remains.
                            tvTimer?.let { it.text = getTimeSmall(CLAIM_TIME) }
                            setUpBoostUI()
                            btnClaim?.let { it.visibility = View.VISIBLE }
                            stopTimer()
                            if (Prefs.boostedTimeLeft > 0) {
                                startBoostTimer()
                            }
                        }

                    }
                }
            }, 0, 1000)
        } else {
            // With no countdown running, the label shows the full claim time and no ticker is
            // scheduled.
            tvTimer?.let { it.text = getTimeSmall(CLAIM_TIME) }
            setUpBoostUI()
            tvBoost?.let { it.text = "Earn 150 coins every 30 minutes" }

            if (Prefs.boostedTimeLeft > 0) {
                startBoostTimer()
            }
        }


    }

    internal fun setUpBoostUI() {
        if (Prefs.isBoosted()) {
            // While boosted, the label shows the remaining boost time and both boost icons are
            // visible. Otherwise the icons are hidden and the default text is shown.
            tvBoost?.let { it.text = "Boost time left : " + getTime(Prefs.boostedTimeLeft) }
            ivBoost1?.let { it.visibility = View.VISIBLE }
            ivBoost2?.let { it.visibility = View.VISIBLE }

        } else {
            tvBoost?.let { it.text = "Earn 150 coins every 30 minutes" }
            ivBoost1?.let { it.visibility = View.GONE }
            ivBoost2?.let { it.visibility = View.GONE }

        }
    }

    /**
     * Starts the boost ticker, seeded from Prefs.boostedTimeLeft. Any earlier ticker is stopped
     * first, so at most one runs.
     */
    internal fun startBoostTimer() {
        boostTimerLeft = Prefs.boostedTimeLeft
        stopBoostTimer()
        boostTimer = Timer()
        boostTimer?.schedule(object : TimerTask() {
            override fun run() {
                activity?.runOnUiThread {
                    // The boost ticker refreshes the label each second from
                    // Prefs.boostedTimeLeft and cancels itself once that reaches zero.
                    if (boostTimerLeft!! > 0) {
                        setUpBoostUI()

                        // This value is read after the UI refresh. The ticker therefore stops on
                        // the first tick after the boost time reaches zero.
                        boostTimerLeft = Prefs.boostedTimeLeft
                    } else {
                        stopBoostTimer()
                    }

                }
            }
        }, 0, 1000)

    }

    /**
     * Cancelling and clearing the field lets later calls find no ticker, so calling this again
     * does nothing.
     */
    internal fun stopTimer() {
        timer?.cancel()
        timer = null
    }

    internal fun stopBoostTimer() {
        boostTimer?.cancel()
        boostTimer = null
    }

    companion object {
        /**
         * Creates a fragment with no arguments.
         */
        @JvmStatic
        fun newInstance() =
                HomeFragment()
    }
}
