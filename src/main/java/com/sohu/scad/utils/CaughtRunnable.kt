/*
 * Runs caughtRun inside runCatching, so any exception it throws is discarded.
 */
package com.sohu.scad.utils

abstract class CaughtRunnable: Runnable {
    override fun run() {
        runCatching {
            caughtRun()
        }
    }

    abstract fun caughtRun()
}
