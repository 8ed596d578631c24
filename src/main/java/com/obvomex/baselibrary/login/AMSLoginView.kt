/*
 * A Compose-based View holding the login or registration form. Email, password and the two mode
 * flags are Compose state, so the screen can read what was typed or switch mode, and the UI
 * recomposes. The buttons do no validation; each only calls the matching listener method, and the
 * screen decides what the primary and secondary actions mean in the current mode.
 */
package com.obvomex.baselibrary.login

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import login.LoginListener
import utils.Fonts

/** Email and password with the login (or, in register mode, register) button; the screen acts on [listener]. */
class AMSLoginView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AbstractComposeView(context, attrs) {

    var listener: LoginListener? = null
    /**
     * Both text fields write back into these properties, so the screen reads the current input
     * from them when onPrimaryAction fires.
     */
    var email by mutableStateOf("")
    var password by mutableStateOf("")
    /**
     * Switches the title and button texts, and hides the forgot-password link while true.
     */
    var isRegister by mutableStateOf(false)
    /**
     * The terms link is shown only while this is true.
     */
    var termsVisible by mutableStateOf(true)

    @Composable
    override fun Content() {
        // Scrollable, so the column can grow taller than the view.
        Column(Modifier.verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text(if (isRegister) "Create an account" else "Login", fontSize = 22.sp, fontWeight = FontWeight.SemiBold, fontFamily = Fonts.appFontFamily)
            OutlinedTextField(email, { email = it }, Modifier.fillMaxWidth(), label = { Text("Email") }, singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email))
            // Masked input with the password keyboard.
            OutlinedTextField(password, { password = it }, Modifier.fillMaxWidth(), label = { Text("Password") }, singleLine = true,
                visualTransformation = PasswordVisualTransformation(), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password))
            Button({ listener?.onPrimaryAction() }, Modifier.fillMaxWidth()) { Text(if (isRegister) "Register" else "Login") }
            // Nothing here flips isRegister; switching mode is left to the listener.
            TextButton({ listener?.onSecondaryAction() }) { Text(if (isRegister) "Have an account? Login" else "New here? Create an account") }
            if (!isRegister) TextButton({ listener?.onForgotPassword() }) { Text("Forgot password?") }
            if (termsVisible) TextButton({ listener?.onTermsClick() }) { Text("Terms & Conditions") }
        }
    }
}
