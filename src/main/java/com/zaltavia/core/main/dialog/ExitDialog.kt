/*
 * Shows a modal exit prompt built from an inflated layout, with three step images loaded through
 * Glide. Each show call replaces the shared dialog field, and the close button's listener reads
 * that field, so closing always acts on the latest dialog. Back does not close it; back instead
 * runs the app's exit handler.
 */
package com.zaltavia.core.main.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.bumptech.glide.Glide
import com.zaltavia.core.main.R
import com.zaltavia.frame.common.manager.ExitManager

object ExitDialog {

    /**
     * Holds only the most recent dialog, so an earlier one still showing can no longer be reached
     * from here.
     */
    var dialog: AlertDialog? = null

    fun show(context: Context) {
        dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val rootView = LayoutInflater.from(context).inflate(R.layout.dialog_exit, null)
        val ivClose = rootView.findViewById<ImageView>(R.id.iv_close)
        val tvAmount = rootView.findViewById<TextView>(R.id.tv_amount)
        val tvStep1 = rootView.findViewById<TextView>(R.id.tv_step1)
        val ivStep1 = rootView.findViewById<ImageView>(R.id.iv_step1)
        val tvStep2 = rootView.findViewById<TextView>(R.id.tv_step2)
        val ivStep2 = rootView.findViewById<ImageView>(R.id.iv_step2)
        val tvStep3 = rootView.findViewById<TextView>(R.id.tv_step3)
        val ivStep3 = rootView.findViewById<ImageView>(R.id.iv_step3)
        dialog?.setOnKeyListener(ExitKeyListener(context))
        ivClose.setOnClickListener(CancelClickListener)
        Glide.with(ivStep1)
            .load(R.mipmap.exit_step_icon2)
            .into(ivStep1)
        Glide.with(ivStep2)
            .load(R.mipmap.exit_step_icon2)
            .into(ivStep2)
        Glide.with(ivStep3)
            .load(R.mipmap.exit_step_icon)
            .into(ivStep3)
        // Blocks back-key and outside-touch cancellation, so only the close image or the key
        // listener end the dialog.
        dialog?.setCancelable(false)
        dialog?.setView(rootView)
        dialog?.show()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private object CancelClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // cancel() still closes the dialog, because setCancelable(false) only blocks back
            // presses and outside touches.
            dialog?.cancel()
        }
    }

    private class ExitKeyListener(val context: Context) : DialogInterface.OnKeyListener {
        override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
            // The back key is consumed and handed to the exit handler instead of closing the dialog
            if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_UP) {
                ExitManager.getInstance().exit(context, true)
                return true
            }
            // Other keys, and the back key's down event, go to default handling, which cannot
            // close this dialog.
            return false
        }

    }


}
