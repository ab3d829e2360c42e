/*
 * Robolectric tests of ExitDialog on a bare, set-up Activity. They cover the dialog's layout and
 * close icon, and the back key path that finishes the activity.
 */
package com.zaltavia.core.main.dialog

import android.app.Activity
import android.view.*
import android.view.KeyEvent.*
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.ImageView
import com.zaltavia.core.main.R
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ExitDialogTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test(timeout = 30000)
    fun showsAndClosesOnCloseIcon() {
        ExitDialog.show(activity)
        val dialog = ExitDialog.dialog!!
        // An outside touch must leave the dialog showing.
        dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0f, 0f, 0))
        assertTrue(dialog.isShowing)
        assertEquals(MATCH_PARENT, dialog.window!!.attributes.width)
        val icon = dialog.findViewById<ImageView>(R.id.iv_step3)!!
        // Idles the main looper until the drawable arrives; the 30-second timeout bounds this
        // loop.
        while (icon.drawable == null) ShadowLooper.idleMainLooper()
        dialog.findViewById<ImageView>(R.id.iv_close)!!.performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun backKeyExits() {
        ExitDialog.show(activity)
        val dialog = ExitDialog.dialog!!
        dialog.dispatchKeyEvent(KeyEvent(ACTION_DOWN, KEYCODE_BACK))
        // After back-down, an unrelated key is not consumed and the activity is not yet finishing.
        assertFalse(dialog.dispatchKeyEvent(KeyEvent(ACTION_DOWN, KEYCODE_A)) || activity.isFinishing)
        dialog.dispatchKeyEvent(KeyEvent(ACTION_UP, KEYCODE_BACK))
        // Only the back release finishes the activity, while the dialog still reports showing.
        assertTrue(dialog.isShowing && activity.isFinishing)
    }
}
