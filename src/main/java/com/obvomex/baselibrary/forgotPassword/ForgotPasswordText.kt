/*
 * Shows the label's text in the given style, for the email field's label slot.
 */
package com.obvomex.baselibrary.forgotPassword

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import labels.LabelText

/** The email field's label. */
@Composable
fun ForgotPasswordTextContent(
    label: LabelText,
    textStyle: TextStyle
) {
    Text(label.text, style = textStyle)
}
