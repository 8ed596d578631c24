/*
 * Renders a forgot-password form in Compose inside a classic View. It has an explanatory text, an
 * outlined email field built from BasicTextField with this package's decoration, label and border
 * composables, and a Submit button. Validation happens only on Submit, using the platform email
 * pattern. A valid address goes to the listener; an invalid one shows an error line. themeColor is
 * Compose state, so setting it recolours the field.
 */
package com.obvomex.baselibrary.forgotPassword

import android.content.Context
import android.util.AttributeSet
import android.util.Patterns
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Button
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import labels.LabelText
import themecolors.ThemeColor
import utils.Fonts

/**
 * A single-method functional interface, so Kotlin callers can pass a lambda.
 */
fun interface ForgotPasswordListener {
    fun onSubmit(email: String)
}

/** Asks for the account's email; a valid address goes to [listener]. */
class AMSForgotPasswordView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AbstractComposeView(context, attrs) {

    var listener: ForgotPasswordListener? = null
    var themeColor by mutableStateOf<ThemeColor?>(null)

    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    override fun Content() {
        // The typed text and the error flag live only in this composition; nothing outside the
        // view can read or set them.
        var email by remember { mutableStateOf("") }
        var invalid by remember { mutableStateOf(false) }
        // One source is shared by the text field and its decoration, so the decoration sees the
        // field's focus state.
        val source = remember { MutableInteractionSource() }
        val style = TextStyle(fontSize = 14.sp, fontFamily = Fonts.appFontFamily)
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text("Enter your email and we will send you a link to reset your password.", style = style)
            BasicTextField(email, { email = it }, Modifier.fillMaxWidth(), textStyle = style, singleLine = true, interactionSource = source) {
                // Positional arguments: enabled true, singleLine true, then the error flag, which
                // switches the decoration to its error look.
                TextFieldDefaults.OutlinedTextFieldDecorationBox(email, { ForgotPasswordBoxContent(style, themeColor, it) }, true, true,
                    VisualTransformation.None, source, invalid, label = { ForgotPasswordTextContent(LabelText("Email"), style) },
                    border = { ForgotPasswordSurfaceContent(source, themeColor) })
            }
            if (invalid) Text("Please enter a valid email", color = Color.Red, fontSize = 12.sp)
            Button({
                // The flag is recomputed only on each press, so the error stays shown after the
                // text is corrected until the next press. An empty field fails the pattern.
                invalid = !Patterns.EMAIL_ADDRESS.matcher(email).matches()
                if (!invalid) listener?.onSubmit(email)
            }, Modifier.fillMaxWidth()) { Text("Submit") }
        }
    }
}
