/*
 * A Compose label that shows the first-name string in medium weight; the fragment is used only to
 * resolve the string.
 */
package profile

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import app.dalnerio.android.R
import utils.Fonts

@Composable
fun FirstNameLabel(fragment: EditProfileComposeFragment) {
    Text(fragment.getString(R.string.fname_name), fontWeight = FontWeight.Medium, fontFamily = Fonts.appFontFamily)
}
