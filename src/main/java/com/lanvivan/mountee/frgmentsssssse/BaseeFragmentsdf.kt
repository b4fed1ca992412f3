package com.lanvivan.mountee.frgmentsssssse

import android.support.v4.app.Fragment

import com.lanvivan.mountee.MainActivity
import com.lanvivan.mountee.ads.ReklamaManager

/**
 * Base for fragments hosted by MainActivity; both getters are null while the fragment is detached.
 */
abstract class BaseeFragmentsdf : Fragment() {


    /**
     * The cast throws if the host activity is not a MainActivity.
     */
    val myBliaActivity: MainActivity?
        get() = activity as MainActivity?

    protected val advertisingManager: ReklamaManager?
        get() = myBliaActivity?.advertisingManager
}
