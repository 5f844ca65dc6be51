/*
 * Single shared screenshot watcher. startListening picks a helper by SDK level, an observer-based
 * one above Android P and a legacy one otherwise, and the helper feeds candidate paths into
 * addRawPath. startListening must run before addRawPath or stopListening, because listener and
 * screenShotsHelper are lateinit.
 */
package hy.sohu.com.app.shotsreport.core

import android.content.Context
import android.os.Build

class ShotManager private constructor() {
    private val rawPaths = ArrayList<String>()
    private lateinit var listener: ScreenShotListener
    private lateinit var screenShotsHelper: ScreenShotsHelper

    fun addRawPath(rawPath:String){
        if(rawPaths.contains(rawPath)){
            return
        }
        // Keeps only the last 10 distinct paths: an eleventh path evicts the oldest, and that
        // evicted path may trigger the listener again.
        if(rawPaths.size >= 10){
            rawPaths.removeAt(0)
        }
        rawPaths.add(rawPath)
        if(ShotPathChecker.isShotPath(rawPath)){
            listener.onScreenShot(rawPath)
        }
    }

    fun startListening(context: Context, listener: ScreenShotListener) {
        this.listener = listener
        screenShotsHelper = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            ObserverScreenShotsHelper(this)
        } else {
            LegacyScreenShotsHelper(context,this)
        }
        screenShotsHelper.start()
    }

    fun stopListening() {
        screenShotsHelper.stop()
        // Clearing lets a later session report paths that were seen before.
        rawPaths.clear()
    }

    companion object {
        val instance: ShotManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ShotManager() }
    }


}
