/*
 * Application class that installs multidex and, when the process starts, sets up Prefs, builds the
 * UCEHandler and creates the ReklamaManager singleton, all before any activity runs.
 */
package com.lanvivan.mountee

import android.content.Context
import android.support.multidex.MultiDex
import android.support.multidex.MultiDexApplication

import com.lanvivan.mountee.ads.ReklamaManager
import com.lanvivan.mountee.helpers.Prefs
import com.rohitss.uceh.UCEHandler

class Applicationn : MultiDexApplication() {

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }


    override fun onCreate() {
        super.onCreate()
        // Runs before any activity, so Prefs is ready when StartActivity reads isFirstStart.
        Prefs.init(this)
        UCEHandler.Builder(applicationContext).build()
        // Created here so the singleton exists before MainActivity's field initializer reads
        // ReklamaManager.instance.
        ReklamaManager.create(applicationContext)
    }


}
