/*
 * Builds a composable that shows the hide icon while the password is visible and the show icon
 * while it is hidden, reading the state on each recomposition.
 */
package profile

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.painterResource
import app.dalnerio.android.R

fun PasswordVisibilityIcon(
    passwordVisible: MutableState<Boolean>
): @Composable () -> Unit = {
    val iconRes = if (passwordVisible.value) {
        R.drawable.ic_password_hide
    } else {
        R.drawable.ic_password_show
    }
    val painter = painterResource(iconRes)
    Image(
        painter = painter,
        contentDescription = ""
    )
}
