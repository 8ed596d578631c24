/*
 * Small View, TextView and Fragment helpers for visibility, struck-through text, toasts and
 * half-up rounding.
 */
package utils

import android.graphics.Paint
import android.text.Html
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import java.math.BigDecimal
import java.math.RoundingMode

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

/**
 * A false condition gives GONE rather than INVISIBLE, so the hidden view also gives up its layout
 * space.
 */
fun View.visibleIf(condition: Boolean) {
    visibility = if (condition) View.VISIBLE else View.GONE
}

/** HTML (entities, tags) as plain text. */
fun String?.fromHtml(): String = Html.fromHtml(this ?: "", Html.FROM_HTML_MODE_COMPACT).toString()

/**
 * ORs the strike flag into the existing paint flags, so flags already set, such as underline, stay
 * on.
 */
fun TextView.strikeThrough(text: String) {
    this.text = text
    paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
}

/**
 * requireContext throws when the fragment is not attached, so call this only while it is.
 */
fun Fragment.showMessage(message: String) {
    Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
}

/** [value] rounded half-up to [decimals] places. */
fun roundTo(decimals: Int, value: Float): Float =
    BigDecimal(value.toString()).setScale(decimals, RoundingMode.HALF_UP).toFloat()
