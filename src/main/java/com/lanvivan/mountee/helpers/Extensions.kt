/*
 * Small View helpers that show or hide the soft keyboard and set visibility; hide and show return
 * the same view so calls can be chained.
 */
package com.lanvivan.mountee.helpers

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

fun View.showKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).let {
        requestFocus()
        it.showSoftInput(this, 0)
    }
}

/**
 * Returns false if getting or casting the input method service throws a RuntimeException;
 * otherwise returns what hideSoftInputFromWindow reports.
 */
fun View.hideKeyboard(): Boolean {
    try {
        context.getSystemService(Context.INPUT_METHOD_SERVICE).let {
            return (it as InputMethodManager).hideSoftInputFromWindow(windowToken, 0)
        }
    } catch (ignored: RuntimeException) {
    }
    return false
}

fun View.hide(): View {
    // Writes visibility only when it differs from the current value.
    if (visibility != View.GONE)
        visibility = View.GONE
    return this
}

fun View.show(): View {
    if (visibility != View.VISIBLE)
        visibility = View.VISIBLE
    return this
}
