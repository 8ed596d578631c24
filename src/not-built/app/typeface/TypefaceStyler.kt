package app.typeface

import android.graphics.Typeface
import android.os.Build

/**
 * Derives a bold and/or italic variant of a loaded [Typeface] when the font itself
 * does not carry the requested weight or style.
 */
object TypefaceStyler {

    /**
     * Returns [typeface] unchanged unless it is a [Typeface] that needs a
     * derived weight or style.
     *
     * [fontSynthesis] selects what may be derived: 1 weight and style, 2 weight only,
     * 3 style only. A [requestedStyle] of 1 asks for italic.
     */
    @JvmStatic
    fun applyWeightAndItalic(
        fontSynthesis: Int,
        typeface: Any?,
        font: StyledFont,
        requestedWeight: FontWeight,
        requestedStyle: Int
    ): Any? {
        // Anything that is not a Typeface, including null, passes through untouched so callers can
        // hand in any resolved value.
        if (typeface !is Typeface) return typeface

        // Weight is only derived when a bold weight is requested from a lighter font
        val weightNeedsChanges =
            (fontSynthesis == 1 || fontSynthesis == 2)
                    && font.weight != requestedWeight
                    && requestedWeight >= FontWeight.BOLD
                    && font.weight.weight < FontWeight.BOLD.weight
        // Style is compared as an Int, so any requested value other than the font's own style
        // counts as a change, not just a switch to italic.
        val italicNeedsChanges =
            (fontSynthesis == 1 || fontSynthesis == 3)
                    && requestedStyle != font.style
        // Nothing to derive, so the original instance is returned rather than a new Typeface.
        if (!italicNeedsChanges && !weightNeedsChanges) return typeface

        // Below API 28 only the four fixed styles exist, so any derived weight collapses to plain
        // bold.
        return if (Build.VERSION.SDK_INT < 28) {
            // Italic is applied only when a change was asked for and the request is 1; a change
            // away from italic yields no italic flag here.
            val newItalic = italicNeedsChanges && requestedStyle == 1
            val typefaceStyle = if (newItalic && weightNeedsChanges) {
                Typeface.BOLD_ITALIC
            } else if (weightNeedsChanges) {
                Typeface.BOLD
            } else if (newItalic) {
                Typeface.ITALIC
            } else Typeface.NORMAL

            Typeface.create(typeface, typefaceStyle)
        } else {
            // On API 28 and later the exact requested weight is kept, and the font's own weight is
            // kept when no weight change is needed.
            val newWeight =
                if (weightNeedsChanges) requestedWeight.weight else font.weight.weight
            // When style is unchanged the font's own style is carried over, so a bold-only request
            // keeps an italic font italic.
            val newItalic =
                if (italicNeedsChanges) requestedStyle == 1 else font.style == 1

            TypefaceApi28.create(typeface, newWeight, newItalic)
        }
    }
}
