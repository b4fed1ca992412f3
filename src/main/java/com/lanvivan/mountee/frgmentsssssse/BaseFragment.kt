/*
 * Gives the app's fragments typed access to the hosting MainActivity and its advertising manager.
 * Both are null while the fragment has no activity, and a host of another type makes the cast
 * throw.
 */
package com.lanvivan.mountee.frgmentsssssse

import android.support.v4.app.Fragment
import android.view.View

import com.lanvivan.mountee.MainActivity
import com.lanvivan.mountee.ads.ReklamaManager

abstract class BaseFragment : Fragment() {


    val mainActivity: MainActivity?
        get() = activity as MainActivity?

    protected val advertisingManager: ReklamaManager?
        get() = mainActivity?.advertisingManager

    // Support-fragment 28 has no requireView(): the view, or IllegalStateException when there is none.
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView() or this was called before onCreateView().")
}
