/*
 * Hosts three bottom-navigation tabs (Home, Gift Box and Payouts), swapping a new fragment into
 * mainFrame on each selection and remembering it in lastFragment for back handling. onCreate sets
 * up the ReklamaManager singleton, notifications and the banner, and registers ad callbacks that
 * feed BalanceManager and GiftBoxManager. Those ViewModels are fetched in updateBalance on every
 * onStart, and its LiveData observers refresh tvBalance from Prefs.balance and toast new earnings.
 * The lifecycle callbacks reach the ad manager only after isInited reports true.
 */
package com.lanvivan.mountee

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.support.design.widget.BottomNavigationView
import android.support.v7.app.AppCompatActivity
import android.view.inputmethod.InputMethodManager

import com.lanvivan.mountee.ads.GiftBoxVideoListener
import com.lanvivan.mountee.ads.ReklamaManager
import com.lanvivan.mountee.ads.RewardListener
import com.lanvivan.mountee.another.Toaster
import com.lanvivan.mountee.dialogi.DialogType
import com.lanvivan.mountee.dialogi.ManagerDialog
import com.lanvivan.mountee.frgmentsssssse.BaseFragment
import com.lanvivan.mountee.frgmentsssssse.GiftFragment
import com.lanvivan.mountee.frgmentsssssse.HomeFragment
import com.lanvivan.mountee.frgmentsssssse.PayoutsFragment
import com.lanvivan.mountee.helpers.BottomNavigationViewHelper
import com.lanvivan.mountee.helpers.Prefs
import com.lanvivan.mountee.menagars.BalanceManager
import com.lanvivan.mountee.menagars.GiftBoxManager
import com.lanvivan.mountee.notficationasdf.Notifications
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : AppCompatActivity() {

    // Null until updateBalance runs in onStart; the reward callback uses a safe call, so coins
    // reported before then are not passed on.
    var balanceManager: BalanceManager? = null
    var giftBalanceManager: GiftBoxManager? = null

    // showBox calls this 300 ms after switching to the Gift Box tab; while it is null that call
    // does nothing.
    var openSafeListener : OpenSafeListener? = null

    var toaster : Toaster? = null

    var dialogManager = ManagerDialog()

    // Starts as a HomeFragment, and selectFragment overwrites it on every tab switch, so
    // onBackPressed always sees the fragment currently shown.
    var lastFragment : BaseFragment? = HomeFragment()
    val advertisingManager  = ReklamaManager.instance


    // Rewarded coins go to BalanceManager and finished gift-box videos go to GiftBoxManager; both
    // are safe calls, so nothing is recorded before updateBalance has fetched the ViewModels.
    private fun initBalanceReklamaListener() {

        advertisingManager.setRewardListener( object : RewardListener{
            override fun onEarnedCoinsDialog(coins: Int?) {
                balanceManager?.addToBalance(coins)
            }
        } )

        advertisingManager.setVideoPlayedListener( object : GiftBoxVideoListener {
            override fun onVideoPlayed() {
                giftBalanceManager?.addVideoViewed()
            }

        })

    }

    // On Home, back opens the EXIT dialog, whose second callback finishes the activity; on any
    // other tab it selects Home, which goes through the navigation listener.
    override fun onBackPressed() {

        if (lastFragment is HomeFragment)
            dialogManager.showDialog(supportFragmentManager, DialogType.EXIT, { }, { finish() })
        else
            bottom_navigation.selectedItemId = R.id.navigation_home

    }

    // Each branch dismisses any open dialog, sets the title and swaps in a fresh fragment;
    // returning true lets the view mark the item selected, and an unknown id returns false and
    // leaves the selection unchanged.
    private val mOnNavigationItemSelectedListener = BottomNavigationView.OnNavigationItemSelectedListener { item ->

        dialogManager.dismissDialog()


        when (item.itemId) {


            R.id.navigation_home -> {

                tvFragmentName?.text = "Home"
                selectFragment(HomeFragment.newInstance())
                hideKeyBoard()

                return@OnNavigationItemSelectedListener true
            }

            R.id.navigation_gift_box -> {

                tvFragmentName?.text = "Gift Box"

                hideKeyBoard()
                selectFragment(GiftFragment.newInstance())

                return@OnNavigationItemSelectedListener true
            }

            R.id.navigation_payouts -> {

                tvFragmentName?.text = "Payouts"
                hideKeyBoard()
                selectFragment(PayoutsFragment.newInstance())

                return@OnNavigationItemSelectedListener true
            }

        }
        false
    }

    fun showFirstScreen() {
        bottom_navigation.selectedItemId = R.id.navigation_home
    }

    // commit() runs asynchronously, so the 300 ms delay gives the GiftFragment transaction time to
    // take effect before the safe is opened.
    fun showBox() {
        bottom_navigation.selectedItemId = R.id.navigation_gift_box

        Handler().postDelayed({
            openSafeListener?.openSafeInGiftFragment()
        }, 300)
    }


    // replace drops the current fragment, so every tab switch starts with new fragment state.
    fun selectFragment(fragment: BaseFragment) {

        supportFragmentManager.beginTransaction()
                .replace(R.id.mainFrame, fragment)
                .commit()
        lastFragment = fragment
    }


    override fun onStart() {
        super.onStart()
        // Runs on every start, so the balance text and observers are refreshed after returning
        // from another screen.
        updateBalance()

        if (advertisingManager.isInited())
            advertisingManager.onStart()
    }

    override fun onStop() {
        super.onStop()
        if (advertisingManager.isInited())
            advertisingManager.onStop()
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Clearing the flag here makes StartActivity take its delayed path on later launches.
        Prefs.isFirstStart = false

        //init reklama
        advertisingManager.init(this)


        //init notificatins
        Notifications.startX2DaysNotifications(this)

        toaster = Toaster(this)


        // Must come before the synthetic view references below (bottom_navigation, adViewMain),
        // which are null until the layout is set.
        setContentView(R.layout.activity_main)


        BottomNavigationViewHelper.removeShiftMode(bottom_navigation);
        bottom_navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener)

        selectFragment(HomeFragment.newInstance())

        //init rewards
        initBalanceReklamaListener()

        advertisingManager.initBanner(adViewMain!!)


        // A launch with action OPEN_GIFT opens the Gift Box tab; the action is then cleared so
        // later checks of this intent do not match again.
        if (intent.action == "OPEN_GIFT"){
            bottom_navigation.selectedItemId = R.id.navigation_gift_box
            intent.action = null
        }

    }




    override fun onResume() {
        super.onResume()
        if (advertisingManager.isInited())
        {
            // The ad manager is handed this activity again on each resume, and notifications are
            // cleared whenever the screen comes to the front.
            advertisingManager.setWeakReference(this)
            advertisingManager.onResume()
        }
        Notifications.clearAllNotifications(this)



    }

    override fun onPause() {
        super.onPause()
        if (advertisingManager.isInited())
            advertisingManager.onPause()

    }

    fun hideKeyBoard(){
        val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
    }

    fun updateBalance() {
        tvBalance.text = "${Prefs.balance}"

        // ViewModelProviders returns the same instances for this activity across calls, so
        // repeated onStart calls reuse them.
        balanceManager = ViewModelProviders.of(this).get(BalanceManager::class.java)
        giftBalanceManager = ViewModelProviders.of(this).get(GiftBoxManager::class.java)

        // The observers of the last start are removed before new ones are added.
        val balance = balanceManager?.balance
        balance?.removeObservers(this)
        balanceManager?.newBalance?.removeObservers(this)
        balance?.observe(this, Observer {
            this.runOnUiThread {
                tvBalance.text = "${Prefs.balance}"
            }
        })

        // Only a positive amount is toasted and then reset with setNullNewBalance; for example, 50
        // shows "Grats! You’ve earned 50 Coins", while zero or less only refreshes the text.
        balanceManager?.newBalance?.observe(this, Observer {
            this.runOnUiThread {
                tvBalance.text = "${Prefs.balance}"

                if (it!! > 0) {
                    toaster?.printToast("Grats! You’ve earned $it Coins", Toaster.ToastType.SUCCESS)
                    balanceManager?.setNullNewBalance()
                }
            }

        })

    }


}
