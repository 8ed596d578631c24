/*
 * Draws the old-password label in Compose with the app font at medium weight.
 */
package profile

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import app.dalnerio.android.R
import utils.Fonts

@Composable
fun OldPasswordLabel(fragment: ChangePasswordFragment) {
    Text(fragment.getString(R.string.old_password), fontWeight = FontWeight.Medium, fontFamily = Fonts.appFontFamily)
}
