/*
 * Shows a change-password screen and sends the request through the view model. createBinding
 * inflates the layout and binds its title bar, Compose host and progress bar. onViewCreated loads
 * theme and login data from the ApiData singleton, sets up the title bar and hosts
 * ChangePasswordContent in the ComposeView. The composable validates three password fields when
 * Save is pressed and, if they pass, shows the progress bar and calls viewModel.changePassword.
 * The result comes back through passwordLiveData, whose observer hides the progress bar and then
 * either shows a success toast and goes back or shows the error message.
 */
package profile

import android.app.Application
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import app.dalnerio.android.network.ApiData
import app.dalnerio.android.network.models.defaultData.DefaultData
import app.dalnerio.android.network.models.login.LoginData
import app.dalnerio.repository.ProfileRepository
import app.dalnerio.viewmodel.ProfileViewModel
import app.dalnerio.android.R
import auth.BaseFragment
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import es.dmoral.toasty.Toasty
import databinding.FragmentChangePasswordComposeBinding
import app.network.api.ApiInterface
import app.network.api.Resource
import utils.gradientBrush
import utils.Fonts.appFontFamily
import utils.Fonts.defaultFontFamily
import titlebar.TitleBarListener
import utils.getGradient
import androidx.compose.ui.graphics.Color as ComposeColor

/**
 * The generic arguments tie BaseFragment to ProfileViewModel, this screen's view binding and
 * ProfileRepository, which createBinding, createRepository and getViewModelClass supply. It
 * implements TitleBarListener so that title bar button presses are routed into this fragment.
 */
class ChangePasswordFragment : BaseFragment<ProfileViewModel, FragmentChangePasswordComposeBinding, ProfileRepository>(), TitleBarListener {

    /**
     * Assigned in onViewCreated before setContent runs. The composable reads the button theme and
     * the change-password URL from it, so reading it any earlier would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var defaultData: DefaultData
    /**
     * Supplies token_type and access_token, which are joined into the authorization string sent
     * with the change-password request.
     */
    private var loginData: LoginData? = null

    /**
     * Builds the binding by hand. Each required child is looked up in order, and the method fails
     * with a message naming the first one that is absent, so a partial binding is never returned.
     */
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentChangePasswordComposeBinding {
        val rootView = inflater.inflate(R.layout.fragment_change_password_compose, container, false)

        // Holds the id currently being looked up, so the exception names exactly the view that was
        // not found. Example: the title bar is found but compose_view is absent, so missingId is
        // compose_view when the throw is reached.
        var missingId = R.id.ams_title_bar
        val titleBar = rootView.findViewById<AMSTitleBar>(R.id.ams_title_bar)
        if (titleBar != null) {
            missingId = R.id.compose_view
            val composeView = rootView.findViewById<ComposeView>(R.id.compose_view)
            if (composeView != null) {
                missingId = R.id.progress_bar
                val progressBar = rootView.findViewById<ProgressBar>(R.id.progress_bar)
                if (progressBar != null) {
                    // The cast requires the layout's root to be a ConstraintLayout; any other root
                    // type throws ClassCastException here.
                    return FragmentChangePasswordComposeBinding(
                        rootView as ConstraintLayout,
                        titleBar,
                        composeView,
                        progressBar
                    )
                }
            }
        }
        // getResourceName returns the fully qualified "package:id/name" form, which makes the
        // missing view easy to find in the layout.
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }


    /**
     * The repository wraps an ApiInterface service built by remoteDataSource, which BaseFragment
     * provides.
     */
    override fun createRepository() = ProfileRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun getViewModelClass() = ProfileViewModel::class.java
    /**
     * Throws IllegalStateException if the fragment is not attached to an activity.
     */
    override fun getApplication(): Application {
        return requireActivity().application
    }

    fun onRefresh() {
    }

    /**
     * Both this handler and onRightButtonClick are required by TitleBarListener and take no action
     * on this screen.
     */
    override fun onSearchTextChanged(text: String) {
    }

    /**
     * Back presses on the title bar go to the shared handler, which is also used after a
     * successful change.
     */
    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
        handleLeftButtonClick (button,this)
    }

    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {
    }

    fun onDismiss() {
    }

    /**
     * All form state is created with remember, so typed text and error flags survive recomposition
     * but are reset if the ComposeView's content is recreated. The fragment is passed in to reach
     * getString, defaultData, loginData, binding and viewModel.
     */
    @Composable
    private fun ChangePasswordContent(fragment: ChangePasswordFragment) {
        // The three error flags start false, so no message appears until the first Save press.
        val oldPassword = remember { mutableStateOf("") }
        val newPassword = remember { mutableStateOf("") }
        val confirmPassword = remember { mutableStateOf("") }
        val showOldPasswordError = remember { mutableStateOf(false) }
        val showNewPasswordError = remember { mutableStateOf(false) }
        val showConfirmPasswordError = remember { mutableStateOf(false) }
        Column(modifier = Modifier) {
            // false means the text is masked by PasswordVisualTransformation. Each field has its
            // own flag, so revealing one field does not reveal the others.
            val oldPasswordVisible = remember { mutableStateOf(false) }
            Row(modifier = Modifier.padding(start = 16.dp, top = 20.dp, end = 16.dp, bottom = 0.dp)) {
                // The visible outline is the grey 5 dp border from the modifier. The field's own
                // focused and unfocused borders are transparent so that only one outline shows.
                // isError stays false, so validation feedback appears only in the red Text beneath
                // the field.
                OutlinedTextField(
                    value = oldPassword.value,
                    onValueChange = { oldPassword.value = it },
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(BorderStroke(1.dp, colorResource(R.color.grey_1)), RoundedCornerShape(5.dp)),
                    textStyle = TextStyle(
                        color = colorResource(R.color.black),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = appFontFamily
                    ),
                    label = { Text(text = fragment.getString(R.string.old_password)) },
                    placeholder = { Text(text = "") },
                    trailingIcon = {
                        if (oldPassword.value.isNotEmpty()) {
                            // The toggle appears only while the field has text. Tapping it flips
                            // the flag, which swaps both the icon and the visual transformation on
                            // the next recomposition.
                            IconButton(onClick = { oldPasswordVisible.value = !oldPasswordVisible.value }) {
                                Icon(
                                    painter = painterResource(
                                        if (oldPasswordVisible.value) R.drawable.ic_password_visible
                                        else R.drawable.ic_password_hidden
                                    ),
                                    contentDescription = null
                                )
                            }
                        }
                    },
                    isError = false,
                    visualTransformation = if (oldPasswordVisible.value) VisualTransformation.None else PasswordVisualTransformation(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                    singleLine = true,
                    colors = TextFieldDefaults.outlinedTextFieldColors(
                        backgroundColor = ComposeColor.Transparent,
                        cursorColor = ComposeColor.Black,
                        focusedBorderColor = ComposeColor.Transparent,
                        unfocusedBorderColor = ComposeColor.Transparent,
                        focusedLabelColor = colorResource(R.color.greyish)
                    )
                )
            }
            // The old-password message is a fixed string resource. The messages for the other two
            // fields are held in state and set by the click handler.
            if (showOldPasswordError.value) {
                Text(
                    text = fragment.getString(R.string.enteroldPass),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 6.dp, end = 16.dp, bottom = 0.dp),
                    color = ComposeColor.Red,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = defaultFontFamily
                )
            }
            val newPasswordVisible = remember { mutableStateOf(false) }
            Row(modifier = Modifier.padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 0.dp)) {
                OutlinedTextField(
                    value = newPassword.value,
                    onValueChange = { newPassword.value = it },
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(BorderStroke(1.dp, colorResource(R.color.grey_1)), RoundedCornerShape(5.dp)),
                    textStyle = TextStyle(
                        color = colorResource(R.color.black),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = appFontFamily
                    ),
                    label = { Text(text = fragment.getString(R.string.new_password)) },
                    placeholder = { Text(text = "") },
                    trailingIcon = {
                        if (newPassword.value.isNotEmpty()) {
                            IconButton(onClick = { newPasswordVisible.value = !newPasswordVisible.value }) {
                                Icon(
                                    painter = painterResource(
                                        if (newPasswordVisible.value) R.drawable.ic_password_visible
                                        else R.drawable.ic_password_hidden
                                    ),
                                    contentDescription = null
                                )
                            }
                        }
                    },
                    isError = false,
                    visualTransformation = if (newPasswordVisible.value) VisualTransformation.None else PasswordVisualTransformation(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                    singleLine = true,
                    colors = TextFieldDefaults.outlinedTextFieldColors(
                        backgroundColor = ComposeColor.Transparent,
                        cursorColor = ComposeColor.Black,
                        focusedBorderColor = ComposeColor.Transparent,
                        unfocusedBorderColor = ComposeColor.Transparent,
                        focusedLabelColor = colorResource(R.color.greyish)
                    )
                )
            }
            // Filled by the Save handler with the "enter new password" text. It stays empty until
            // the first failing press, and because it is remembered it persists until the next
            // press overwrites it.
            val newPasswordError = remember { mutableStateOf("") }
            if (showNewPasswordError.value) {
                Text(
                    text = newPasswordError.value,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 6.dp, end = 16.dp, bottom = 0.dp),
                    color = ComposeColor.Red,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = defaultFontFamily
                )
            }
            val confirmPasswordVisible = remember { mutableStateOf(false) }
            Row(modifier = Modifier.padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 0.dp)) {
                OutlinedTextField(
                    value = confirmPassword.value,
                    onValueChange = { confirmPassword.value = it },
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(BorderStroke(1.dp, colorResource(R.color.grey_1)), RoundedCornerShape(5.dp)),
                    textStyle = TextStyle(
                        color = colorResource(R.color.black),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = defaultFontFamily
                    ),
                    label = { Text(text = fragment.getString(R.string.confirm_password)) },
                    placeholder = { Text(text = "") },
                    trailingIcon = {
                        if (confirmPassword.value.isNotEmpty()) {
                            IconButton(onClick = { confirmPasswordVisible.value = !confirmPasswordVisible.value }) {
                                Icon(
                                    painter = painterResource(
                                        if (confirmPasswordVisible.value) R.drawable.ic_password_visible
                                        else R.drawable.ic_password_hidden
                                    ),
                                    contentDescription = null
                                )
                            }
                        }
                    },
                    isError = false,
                    visualTransformation = if (confirmPasswordVisible.value) VisualTransformation.None else PasswordVisualTransformation(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                    singleLine = true,
                    colors = TextFieldDefaults.outlinedTextFieldColors(
                        backgroundColor = ComposeColor.Transparent,
                        cursorColor = ComposeColor.Black,
                        focusedBorderColor = ComposeColor.Transparent,
                        unfocusedBorderColor = ComposeColor.Transparent,
                        disabledBorderColor = ComposeColor.Transparent,
                        focusedLabelColor = colorResource(R.color.greyish)
                    )
                )
            }
            // Receives the password-mismatch message from the Save handler. It stays empty until a
            // press finds that the two fields differ.
            val confirmPasswordError = remember { mutableStateOf("") }
            if (showConfirmPasswordError.value) {
                Text(
                    text = confirmPasswordError.value,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 6.dp, end = 16.dp, bottom = 0.dp),
                    color = ComposeColor.Red,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = defaultFontFamily
                )
            }

            // Button background: theme gradient if set, else the theme's solid button colour
            val buttonGradient = fragment.defaultData.theme?.base_style?.button_color_object?.app_data
                ?.let { getGradient(it) }
            // Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB" and throws
            // IllegalArgumentException on a string it cannot parse.
            val buttonColor = fragment.defaultData.theme?.base_style?.button_color
                ?.let { ComposeColor(Color.parseColor(it)) }
            // Black text is the fallback when the theme supplies no text colour. With the black
            // fallback background it is white (set below), so that it stays readable.
            var buttonTextColor = ComposeColor.Black
            // Priority is gradient first, then solid theme colour, then black. Example: the
            // gradient object is null and button_color is "#FF0000", so the brush becomes solid
            // red and the text stays black unless the text colour list below replaces it.
            var buttonBrush: Brush = SolidColor(ComposeColor.Black)
            if (buttonGradient != null) {
                buttonBrush = gradientBrush(buttonGradient)
            } else if (buttonColor != null) {
                buttonBrush = SolidColor(buttonColor)
            } else buttonTextColor = ComposeColor.White
            // Only the first entry of the text colour list is used. With a null or empty list, the
            // text keeps its fallback colour.
            fragment.defaultData.theme?.base_style?.button_text_color_object?.app_data?.colors?.let {
                // parseColor is applied to the toString of the first entry's hex value, so that
                // value must be a colour string parseColor accepts.
                if (it.isNotEmpty()) {
                    buttonTextColor = ComposeColor(Color.parseColor(it.first().hex.toString()))
                }
            }
            val buttonTextStyle = TextStyle(
                color = buttonTextColor,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = defaultFontFamily
            )
            // Padding comes first, so the 16/20 dp margin sits outside the background, border and
            // click area. The tappable region is therefore only the drawn button.
            Box(
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 20.dp)
                    .fillMaxWidth()
                    .background(buttonBrush, RoundedCornerShape(6.dp))
                    .border(1.dp, ComposeColor.Gray, RoundedCornerShape(6.dp))
                    .clickable {
                        // Every press recomputes all three flags, so an error that has since been
                        // fixed disappears. Example: old "a", new "", confirm "" shows only the
                        // new-password error. The mismatch check passes because both new and
                        // confirm are empty, and no request is sent.
                        showOldPasswordError.value = oldPassword.value.isEmpty()
                        showNewPasswordError.value = false
                        showConfirmPasswordError.value = false
                        if (newPassword.value.isEmpty()) {
                            newPasswordError.value = fragment.getString(R.string.enternewPass)
                            showNewPasswordError.value = true
                        }
                        // The comparison is exact and case-sensitive. A non-empty new password
                        // with an empty confirmation counts as a mismatch.
                        if (confirmPassword.value != newPassword.value) {
                            confirmPasswordError.value = fragment.getString(R.string.passwordNotMatch)
                            showConfirmPasswordError.value = true
                        }
                        // The request is sent only when no flag is set. The progress bar is shown
                        // first, and the passwordLiveData observer hides it again when a result
                        // arrives.
                        if (!showOldPasswordError.value && !showNewPasswordError.value && !showConfirmPasswordError.value) {
                            fragment.binding.progressBar.visibility = View.VISIBLE
                            // The URL comes from the theme's API version info. The authorization
                            // value is "<token_type> <access_token>", for example "Bearer abc123".
                            // All three field values go in the body map, including the
                            // confirmation.
                            fragment.viewModel.changePassword(
                                fragment.defaultData.api_version_info?.api_ams_wc_post_user_profile_change_password?.apiUrl!!,
                                "${fragment.loginData?.token_type} ${fragment.loginData?.access_token}",
                                hashMapOf("old_password" to oldPassword.value, "new_password" to newPassword.value, "confirm_password" to confirmPassword.value)
                            )
                        }
                    }
                    .clip(RoundedCornerShape(6.dp))
            ) {
                // The label is centred and its 12.3 dp padding sets the button's height. Its
                // colour comes from the theme selection made above.
                Text(
                    text = fragment.getString(R.string.save),
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(12.3.dp),
                    style = buttonTextStyle
                )
            }
        }
    }

    /**
     * The order matters here: defaultData and loginData are loaded before setContent, because the
     * composable reads both as soon as it runs.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Creates the ApiData singleton if none exists yet, so the getInstance() calls that follow
        // have an instance to read defaultData and loginData from.
        if (ApiData.getInstance() == null) {
            ApiData.setInstance(ApiData())
        }
        defaultData = ApiData.getInstance().getDefaultData(requireContext())
        if (ApiData.getInstance() == null) {
            ApiData.setInstance(ApiData())
        }
        loginData = ApiData.getInstance().getLoginData(requireContext())
        binding.titleBar.setTitleBarHeading(getString(R.string.change_password))
        // Registering this fragment as the listener is what routes the BACK button set on the next
        // line to onLeftButtonClick.
        binding.titleBar.setTitleBarListener(this@ChangePasswordFragment)
        binding.titleBar.leftButton = AMSTitleBar.LeftButton.BACK
        binding.composeView.setContent {
            ChangePasswordContent(this@ChangePasswordFragment)
        }
        // The observer is bound to viewLifecycleOwner, so it stops when the view is destroyed.
        // Null values are skipped. Any non-null value hides the progress bar, and only Success and
        // Failure trigger a further action.
        viewModel.passwordLiveData.observe(viewLifecycleOwner, Observer {
            it?.let {
                binding.progressBar.visibility = View.GONE
                when (it) {
                    is Resource.Success -> {
                        Toasty.success(requireContext(),getString(R.string.password_change_success_message), Toast.LENGTH_SHORT).show()
                        // After a success the screen leaves the same way as a BACK press on the
                        // title bar.
                        handleLeftButtonClick (AMSTitleBar.LeftButton.BACK,this)
                    }
                    is Resource.Failure -> {
                        // The error toast shows the message text from the failure's errorBody.
                        Toasty.error(requireContext(), it.errorBody?.message.toString()).show()
                    }
                }
            }
        })
    }
    companion object {
        const val DEFAULT_FLAG = 0
    }
}
