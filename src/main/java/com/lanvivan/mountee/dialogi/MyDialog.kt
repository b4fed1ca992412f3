/*
 * A fragment-based dialog that renders one DialogType into the dialog layout and runs the supplied
 * ok or cancel lambda before dismissing itself. The title, body, icon and button labels all come
 * from the type. CONGRATULATIONS also gets a custom window animation and its text formatted with
 * the stored email. A recreated instance, where savedInstanceState is present, closes itself at
 * once because its lambdas would have been lost.
 */
package com.lanvivan.mountee.dialogi

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.lanvivan.mountee.R
import com.lanvivan.mountee.helpers.Prefs

@SuppressLint("ValidFragment")
class MyDialog(private val dialogTypes: DialogType, private var ok: () -> Unit = {}, private var cancel: () -> Unit = {}) : DialogFragment() {
    // The framework recreates a shown dialog through this constructor after rotation or process
    // death. Its callbacks are not kept, so onCreate closes it.
    constructor() : this(DialogType.EXIT)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The title feature has to be requested before the content is attached, which is why this
        // happens while the dialog is being created.
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog, container, false)
        if (dialogTypes == DialogType.CONGRATULATIONS) {
            dialog!!.window!!.attributes.windowAnimations = R.style.DialogAnimation
        }

        // Only outside taps are disabled. The back key can still cancel the dialog without running
        // either lambda.
        dialog!!.setCanceledOnTouchOutside(false)

        view.findViewById<TextView>(R.id.title).text = dialogTypes.title
        if (dialogTypes == DialogType.CONGRATULATIONS)
            view.findViewById<TextView>(R.id.text).text = dialogTypes.text.format(Prefs.email)
        else
            view.findViewById<TextView>(R.id.text).text = dialogTypes.text

        // Types with no icon hide the image view completely instead of leaving blank space.
        if (dialogTypes.icon == 0) {
            view.findViewById<ImageView>(R.id.topImage).visibility = View.GONE
        } else {
            view.findViewById<ImageView>(R.id.topImage).setImageResource(dialogTypes.icon)
        }


        view.findViewById<Button>(R.id.btnPostitive).text = dialogTypes.btn_positive
        view.findViewById<Button>(R.id.btnNegative).text = dialogTypes.btn_negative

        // Single-button types still get the negative label set, but the button itself is hidden.
        if (!dialogTypes.twoButtons) {
            view.findViewById<Button>(R.id.btnNegative).visibility = View.GONE
        }
        // A transparent window background means only the inflated layout is drawn.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        view.findViewById<View>(R.id.btnPostitive).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The lambda runs before dismiss, while the dialog is still attached.
                ok.invoke()
                dismiss()
            }
        })
        view.findViewById<View>(R.id.btnNegative).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                cancel.invoke()
                dismiss()
            }
        })
        return view
    }
}
