/*
 * Compose font families built from the bundled font resources; Compose picks a file by the weight
 * text asks for.
 */
package utils

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import app.dalnerio.android.R

/** The app's font families, from res/font. */
object Fonts {
    /**
     * Only two weights are declared here: the regular file for normal text and the bold file for
     * FontWeight.Bold.
     */
    val defaultFontFamily = FontFamily(Font(R.font.axiforma_regular), Font(R.font.axiforma_bold, FontWeight.Bold))

    /**
     * Covers Light, Medium and SemiBold, with the regular file for normal weight.
     */
    val appFontFamily = FontFamily(
        Font(R.font.poppinslight, FontWeight.Light),
        Font(R.font.poppinsregular),
        Font(R.font.poppinsmedium, FontWeight.Medium),
        Font(R.font.poppinssemibold, FontWeight.SemiBold)
    )
}
