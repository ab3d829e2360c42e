/*
 * Closes the app: an Activity context finishes its whole task, and the process can then be killed.
 */
package com.zaltavia.frame.common.manager

import android.app.Activity
import android.content.Context
import android.os.Process

object ExitManager {

    fun getInstance() = this

    /** Closes the app's task and, when [killProcess] is set, its process. */
    fun exit(context: Context, killProcess: Boolean) {
        (context as? Activity)?.finishAffinity()
        // Runs after finishAffinity; a non-Activity context gets only this kill.
        if (killProcess) Process.killProcess(Process.myPid())
    }
}
