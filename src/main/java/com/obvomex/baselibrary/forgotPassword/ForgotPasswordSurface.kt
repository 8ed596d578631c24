/*
 * Draws the outlined email field's border with the material BorderBox. The theme colour, converted
 * by ThemeColorUtils, is used for both the focused and unfocused border.
 */
package com.obvomex.baselibrary.forgotPassword

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import themecolors.ThemeColor
import themeutils.ThemeColorUtils

/** The email field's outline, in the theme colour focused or not. */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ForgotPasswordSurfaceContent(
    interactionSource: MutableInteractionSource,
    themeColor: ThemeColor?
) {
    // Enabled true and error false; the shared interaction source tells the box whether the field
    // is focused.
    TextFieldDefaults.BorderBox(
        true, false, interactionSource,
        TextFieldDefaults.outlinedTextFieldColors(
            focusedBorderColor = ThemeColorUtils.toComposeColor(themeColor),
            unfocusedBorderColor = ThemeColorUtils.toComposeColor(themeColor)
        )
    )
}
