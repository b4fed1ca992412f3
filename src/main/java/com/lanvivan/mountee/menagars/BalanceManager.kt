/*
 * Exposes the coin balance stored in Prefs as LiveData, plus a second value holding the last
 * amount added, which stays until reset to 0.
 */
package com.lanvivan.mountee.menagars

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.lanvivan.mountee.helpers.Prefs

class BalanceManager: ViewModel() {
    private val balanceLiveData: MutableLiveData<Int> = MutableLiveData()
    private val newBalanceLiveData: MutableLiveData<Int> = MutableLiveData()

    /**
     * Each read reloads the stored balance, so observers also see changes made through Prefs
     * elsewhere.
     */
    val balance: LiveData<Int>
        get() {
            balanceLiveData.value = Prefs.balance
            return balanceLiveData
        }

    val newBalance: LiveData<Int>
        get() {
            return newBalanceLiveData
        }

    init {
        balanceLiveData.value = Prefs.balance
        newBalanceLiveData.value = 0
    }

    fun setNullNewBalance() {
        newBalanceLiveData.value = 0
    }

    /**
     * Writes Prefs before re-reading it, so with 100 stored, adding 20 gives newBalance 20 and
     * balance 120; a null coins throws at !!.
     */
    fun addToBalance(coins: Int?) {
        Prefs.addToBalance(coins!!)
        newBalanceLiveData.value = coins
        balanceLiveData.value = Prefs.balance
    }
}
