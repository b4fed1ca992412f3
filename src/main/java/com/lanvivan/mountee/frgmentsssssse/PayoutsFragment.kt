/*
 * Runs a redeem screen where the user stores an email and spends coin balance on one of four gift
 * items. onResume fills the email field from Prefs and attaches the click listeners. Each redeem
 * button checks three things in order: connectivity, a stored email, then a minimum balance. It
 * shows a dialog and stops at the first check that fails. On success it records the item in
 * clickedItem, deducts the cost through the balance manager, and plays a flip animation whose end
 * shows a congratulations dialog. A keyboard listener registered in onCreate hides the redeem
 * buttons while the keyboard is open.
 */
package com.lanvivan.mountee.frgmentsssssse

import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.lanvivan.mountee.R
import com.lanvivan.mountee.another.Toaster
import com.lanvivan.mountee.another.isEmailValid
import com.lanvivan.mountee.another.isOnline
import com.lanvivan.mountee.helpers.FlipAnimHelper
import com.lanvivan.mountee.helpers.OnAnimationEndListener
import com.lanvivan.mountee.helpers.Prefs
import com.lanvivan.mountee.helpers.hide
import com.lanvivan.mountee.helpers.show
import com.lanvivan.mountee.helpers.showKeyboard
import com.lanvivan.mountee.dialogi.DialogType
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar

class PayoutsFragment : BaseFragment() {

    /**
     * Code of the item being redeemed (20, 50, 100 or 1), which showCongratulations maps to a card
     * image; it is set just before the animation and reset to 20 when the congratulations dialog
     * callback runs.
     */
    var clickedItem = 20

    /**
     * Handle from registerEventListener, kept so onDestroy can unregister; it is null until
     * onCreate has run.
     */
    private var keyboardListener: Unregistrar? = null

    companion object {
        @JvmStatic
        fun newInstance() = PayoutsFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_payouts, container, false)
    }


    /**
     * The field and button label are reloaded from Prefs on every resume, so they reflect the
     * stored email rather than unsaved input.
     */
    override fun onResume() {
        super.onResume()
        requireView().findViewById<EditText>(R.id.etEmail).setText(Prefs.email)
        updateBtnEmailText()
        // Listeners are set again on every resume; a View keeps a single click listener, so each
        // set replaces the previous one instead of stacking.
        initListeners()
        // Any exception from hiding the keyboard is swallowed so that resume still completes.
        try {
            mainActivity?.hideKeyBoard()
        } catch (e: Exception) {
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate, before any view exists, and unregistered in onDestroy. The
        // listener hides the four redeem buttons while the soft keyboard is open and shows them
        // again when it closes.
        keyboardListener = KeyboardVisibilityEvent.registerEventListener(mainActivity, object : KeyboardVisibilityEventListener {
            // Uses view? because events can arrive while the fragment has no view, in which case
            // nothing is changed.
            override fun onVisibilityChanged(isOpen: Boolean) {
                if (isOpen) {
                    view?.findViewById<Button>(R.id.psn100)?.hide()
                    view?.findViewById<Button>(R.id.psn20)?.hide()
                    view?.findViewById<Button>(R.id.psn50)?.hide()
                    view?.findViewById<Button>(R.id.psn1year)?.hide()

                } else {
                    view?.findViewById<Button>(R.id.psn100)?.show()
                    view?.findViewById<Button>(R.id.psn20)?.show()
                    view?.findViewById<Button>(R.id.psn50)?.show()
                    view?.findViewById<Button>(R.id.psn1year)?.show()

                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate; after this the activity's keyboard events no
        // longer reach this fragment.
        keyboardListener?.unregister()
    }

    /**
     * Must run after the view exists because every lookup uses requireView(). Costs are 100000 for
     * psn20, 150000 for psn50, 300000 for psn100 and 150000 for psn1year.
     */
    private fun initListeners() {
        requireView().findViewById<Button>(R.id.psn20).setOnClickListener {
            // activity!! throws if the fragment is detached; both callbacks of the NO_INTERNET
            // dialog do nothing.
            if (!isOnline(activity!!)) {
                mainActivity?.dialogManager?.showDialog(activity?.supportFragmentManager
                        ?: throw NullPointerException(), DialogType.NO_INTERNET, {

                }, {})
                return@setOnClickListener
            }

            // An empty stored email means none has been saved; the dialog's callback flashes the
            // field red and opens the keyboard on it.
            if (Prefs.email == "") {
                mainActivity?.dialogManager?.showDialog(activity?.supportFragmentManager
                        ?: throw NullPointerException(), DialogType.NO_EMAIL, {

                    setRedBgEmail()
                    requestFocus()
                }, {})
                return@setOnClickListener
            }

            // Example: a balance of 99999 shows NO_COINS and its callback returns to the first
            // screen; a balance of exactly 100000 passes and ends at 0 after the deduction.
            if (Prefs.balance < 100000) {
               mainActivity?.dialogManager?.showDialog(activity?.supportFragmentManager
                        ?: throw NullPointerException(), DialogType.NO_COINS, {
                    mainActivity?.showFirstScreen()
                }, {})
                return@setOnClickListener
            }
            clickedItem = 20
            // The guard above has already returned for lower balances, so this condition holds
            // here and the cost is passed as a negative amount.
            if (Prefs.balance >= 100000) mainActivity?.balanceManager?.addToBalance(-100000)
            // The pressed button itself is passed in and becomes the view that flips.
            showCongratulations(requireView().findViewById<Button>(R.id.psn20))
        }

        requireView().findViewById<Button>(R.id.psn50).setOnClickListener {

            if (!isOnline(activity!!)) {
                mainActivity?.dialogManager?.showDialog(activity?.supportFragmentManager
                        ?: throw NullPointerException(), DialogType.NO_INTERNET, {

                }, {})
                return@setOnClickListener
            }
            if (Prefs.email == "") {
               mainActivity?.dialogManager?.showDialog(activity?.supportFragmentManager
                        ?: throw NullPointerException(), DialogType.NO_EMAIL, {

                    setRedBgEmail()
                    requestFocus()
                }, {})
                return@setOnClickListener
            }

            // The same gate as psn20, with a threshold of 150000.
            if (Prefs.balance < 150000) {
                mainActivity?.dialogManager?.showDialog(activity?.supportFragmentManager
                        ?: throw NullPointerException(), DialogType.NO_COINS, {
                    mainActivity?.showFirstScreen()
                }, {})
                return@setOnClickListener
            }
            clickedItem = 50
            if (Prefs.balance >= 150000) mainActivity?.balanceManager?.addToBalance(-150000)
            showCongratulations(requireView().findViewById<Button>(R.id.psn50))
        }

        requireView().findViewById<Button>(R.id.psn100).setOnClickListener {
            if (!isOnline(activity!!)) {
                mainActivity?.dialogManager?.showDialog(activity?.supportFragmentManager
                        ?: throw NullPointerException(), DialogType.NO_INTERNET, {

                }, {})
                return@setOnClickListener
            }
            if (Prefs.email == "") {
                mainActivity?.dialogManager?.showDialog(activity?.supportFragmentManager
                        ?: throw NullPointerException(), DialogType.NO_EMAIL, {

                    setRedBgEmail()
                    requestFocus()
                }, {})
                return@setOnClickListener
            }

            // The same gate with a threshold of 300000, the highest of the four items.
            if (Prefs.balance < 300000) {
               mainActivity?.dialogManager?.showDialog(activity?.supportFragmentManager
                        ?: throw NullPointerException(), DialogType.NO_COINS, {
                    mainActivity?.showFirstScreen()

                }, {})

                return@setOnClickListener
            }
            clickedItem = 100
            if (Prefs.balance >= 300000) mainActivity?.balanceManager?.addToBalance(-300000)
            showCongratulations(requireView().findViewById<Button>(R.id.psn100))
        }

        requireView().findViewById<Button>(R.id.psn1year).setOnClickListener {
            if (!isOnline(activity!!)) {
                mainActivity?.dialogManager?.showDialog(activity?.supportFragmentManager
                        ?: throw NullPointerException(), DialogType.NO_INTERNET, {

                }, {})
                return@setOnClickListener
            }
            if (Prefs.email == "") {
                mainActivity?.dialogManager?.showDialog(activity?.supportFragmentManager
                        ?: throw NullPointerException(), DialogType.NO_EMAIL, {

                    setRedBgEmail()
                    requestFocus()
                }, {})
                return@setOnClickListener
            }

            if (Prefs.balance < 150000) {
                mainActivity?.dialogManager?.showDialog(activity?.supportFragmentManager
                        ?: throw NullPointerException(), DialogType.NO_COINS, {
                    mainActivity?.showFirstScreen()
                    mainActivity?.showFirstScreen()
                }, {})

                return@setOnClickListener
            }
            // 1 is the code that showCongratulations maps to the one-year card image.
            clickedItem = 1
            if (Prefs.balance >= 150000) mainActivity?.balanceManager?.addToBalance(-150000)
            showCongratulations(requireView().findViewById<Button>(R.id.psn1year))
        }

        // Invalid input is not stored; Prefs.email keeps its previous value and only a toast is
        // shown.
        requireView().findViewById<Button>(R.id.btnConfirmEmail).setOnClickListener {
            requireView().findViewById<EditText>(R.id.etEmail).clearFocus()
            // The text is read fresh from the field, so only what is typed when the button is
            // pressed is validated.
            if (isEmailValid(requireView().findViewById<EditText>(R.id.etEmail).text.toString())) {
                Prefs.email = requireView().findViewById<EditText>(R.id.etEmail).text.toString()
                mainActivity?.toaster?.printToast("Email Successfully saved", Toaster.ToastType.INFO)
                // Writes the stored value back into the field, so the field matches Prefs.
                requireView().findViewById<EditText>(R.id.etEmail).setText(Prefs.email)
            } else  mainActivity?.toaster?.printToast("Please, enter valid email", Toaster.ToastType.INFO)
            // Runs for both valid and invalid input; with an email already stored, an invalid
            // entry still leaves the label as "Change Email".
            updateBtnEmailText()
            mainActivity?.hideKeyBoard()
        }
    }

    fun updateBtnEmailText() {
        // The label reads "Confirm Email" for an empty stored email and "Change Email" for any
        // other stored value.
        requireView().findViewById<Button>(R.id.btnConfirmEmail).text = if ("" == Prefs.email) "Confirm Email" else "Change Email"
    }

    /**
     * Shows a toast, gives the email field a red background, and restores the normal background
     * after 2000 ms.
     */
    fun setRedBgEmail() {
         mainActivity?.toaster?.printToast("You Should Enter a valid Email Address for any Redeem request", Toaster.ToastType.INFO)
        requireView().findViewById<EditText>(R.id.etEmail)?.background = resources.getDrawable(R.drawable.email_background_red)
        // The view may be gone by then.
        Handler().postDelayed({
            view?.findViewById<EditText>(R.id.etEmail)?.background = resources.getDrawable(R.drawable.email_background)
        }, 2000)
    }


    internal fun showCongratulations(view: View) {
        // Card image matching the redeemed item
        val im = when {
            clickedItem == 20 -> R.drawable.psn_20
            clickedItem == 50 -> R.drawable.psn_50
            clickedItem == 100 -> R.drawable.psn_100
            clickedItem == 1 -> R.drawable.psn_1_year
            else -> 0
        }
        // im is 0 when clickedItem holds none of the four codes, and that value is passed to
        // FlipAnimHelper unchanged.
        FlipAnimHelper().makeAnim(view, im, object : OnAnimationEndListener {
            // Nothing happens at the midpoint of the flip.
            override fun onAnimationMiddle() {
            }

            override fun onAnimationEnd() {
                // The dialog waits until the flip has finished; activity being null at that point
                // throws NullPointerException.
                mainActivity?.dialogManager?.showDialog(activity?.supportFragmentManager
                        ?: throw NullPointerException(), DialogType.CONGRATULATIONS, {
                    // Restores the default code once the congratulations dialog's callback runs.
                    clickedItem = 20
                })
            }
        })
    }

    internal fun requestFocus() {
        Log.d("Log.d", "request focus")
        // The 300 ms delay lets the dialog close before the keyboard opens on the email field;
        // view? skips the call if the view has been destroyed by then.
        Handler().postDelayed({
            view?.findViewById<EditText>(R.id.etEmail)?.showKeyboard()
        }, 300)
    }

}
