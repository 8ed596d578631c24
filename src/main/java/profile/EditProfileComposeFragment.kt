/*
 * Shows a profile edit form where the first and last name can be changed and the e-mail is shown
 * read-only, and sends the change through ProfileViewModel. onViewCreated loads the stored default
 * and login data, sets up the title bar, puts the Compose form into the layout's ComposeView and
 * then observes editLiveData. The form's save button checks that neither name is empty, shows the
 * progress bar and calls updateProfile. The observer hides the bar again and either stores the
 * returned profile and closes the fragment, or shows an error toast. The button's colours come
 * from the theme in the default data.
 */
package profile

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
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
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import app.dalnerio.android.R
import app.dalnerio.android.network.ApiData
import app.dalnerio.android.network.models.defaultData.DefaultData
import app.dalnerio.android.network.models.login.LoginData
import app.dalnerio.android.ui.activities.HomeActivity
import auth.BaseFragment
import auth.BaseRepository
import databinding.FragmentEditProfileComposeBinding
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.google.gson.Gson
import app.network.api.ApiInterface
import app.network.api.Resource
import app.dalnerio.repository.ProfileRepository
import utils.gradientBrush
import utils.Fonts.appFontFamily
import utils.Fonts.defaultFontFamily
import titlebar.TitleBarListener
import es.dmoral.toasty.Toasty
import utils.getGradient
import app.dalnerio.viewmodel.ProfileViewModel
import app.dalnerio.viewmodel.ToggleStateViewModel

/**
 * Hosts the edit form and also listens to its own title bar. defaultData and loginData are filled
 * in onViewCreated and read later by the composable and the save click.
 */
class EditProfileComposeFragment : BaseFragment<ProfileViewModel, FragmentEditProfileComposeBinding, BaseRepository>(), TitleBarListener {

  /**
   * lateinit, so it must be set in onViewCreated before the composable first reads it. Reading it
   * earlier throws UninitializedPropertyAccessException.
   */
  private lateinit var defaultData: DefaultData
  private var loginData: LoginData? = null
  /**
   * activityViewModels scopes this view model to the host activity. A value set here can be seen
   * by other fragments of the same activity after this fragment is removed.
   */
  private val toggleStateViewModel: ToggleStateViewModel by activityViewModels()

  override fun getViewModelClass(): Class<ProfileViewModel> {
    return ProfileViewModel::class.java
  }

  override fun getApplication(): Application {
    return requireActivity().application
  }

  /**
   * The repository gets the ApiInterface that remoteDataSource builds, so profile updates from the
   * view model go through that API.
   */
  override fun createRepository(): BaseRepository {
    return ProfileRepository(remoteDataSource.buildApi(ApiInterface::class.java))
  }

  fun onPrimaryAction() {
  }

  override fun onSearchTextChanged(text: String) {
  }

  override fun onLeftButtonClick(buttonType: AMSTitleBar.LeftButton) =
      handleLeftButtonClick(buttonType, this)

  override fun onRightButtonClick(button: AMSTitleBar.RightButton) {
  }

  fun onTitleBarTap() {
  }

  override fun onViewCreated(view: View, bundle: Bundle?) {
    super.onViewCreated(view, bundle)
    // The stored data is loaded before setContent below. The composition reads defaultData for the
    // button colours and the request URL.
    defaultData = ApiData.getInstance().getDefaultData(requireContext())
    loginData = ApiData.getInstance().getLoginData(requireContext())
    binding.titleBar.setTitleBarHeading(getString(R.string.profile))
    binding.titleBar.setTitleBarListener(this)
    // A BACK left button sends its clicks to onLeftButtonClick, which passes them to
    // handleLeftButtonClick with this fragment.
    binding.titleBar.leftButton = AMSTitleBar.LeftButton.BACK
    binding.composeView.setContent {
      EditProfileContent(this)
    }
    // Bound to viewLifecycleOwner, so the observer is removed when the fragment's view is
    // destroyed and does not touch a dead binding.
    viewModel.editLiveData.observe(viewLifecycleOwner) { result ->
      result?.let {
        // Any non-null result, success or failure, hides the progress bar that the save click made
        // visible.
        binding.progressBar.visibility = View.GONE
        when(result) {
          is Resource.Success -> {
            // The 0 passed as duration matches Toast.LENGTH_SHORT.
            Toasty.success(requireContext(), getString(R.string.profile_update_success), 0).show()
            // The returned profile is serialised to JSON with Gson and stored through ApiData,
            // replacing the saved profile.
            ApiData.getInstance().saveUserProfileData(requireContext(), Gson().toJson(result.value))
            // Raising the shared flag before the fragment is removed lets the activity-scoped
            // observers react to the successful edit.
            toggleStateViewModel.isSuccess.value = true
            (requireActivity() as HomeActivity).removeFragment(this)
          }
          is Resource.Failure -> {
            // When errorBody or its message is null, the generic error text, not the text "null", is used, and
            // that text is what the toast shows.
            Toasty.error(requireContext(), result.errorBody?.message ?: getString(R.string.some_error_occured)).show()
          }
        }
      }
    }
  }

  override fun createBinding(
      inflater: LayoutInflater, container: ViewGroup?
  ): FragmentEditProfileComposeBinding {
    // Inflated without attaching to the container; the fragment machinery attaches the root view.
    val view = inflater.inflate(R.layout.fragment_edit_profile_compose, container, false)
    // missingId always holds the ID of the view being looked up, so the exception names the first
    // missing view. For example, if the title bar is found but compose_view is not, missingId is
    // compose_view when the lookup fails.
    var missingId = R.id.ams_title_bar
    val titleBar = view.findViewById<AMSTitleBar>(R.id.ams_title_bar)
    if (titleBar != null) {
      missingId = R.id.compose_view
      val composeView = view.findViewById<ComposeView>(R.id.compose_view)
      if (composeView != null) {
        missingId = R.id.progress_bar
        val progressBar = view.findViewById<ProgressBar>(R.id.progress_bar)
        if (progressBar != null) {
          // The root is cast to ConstraintLayout, so the layout's root element must be one, or a
          // ClassCastException is thrown here.
          return FragmentEditProfileComposeBinding(view as ConstraintLayout, titleBar, composeView, progressBar)
        }
      }
    }
    // Reached only when one of the three lookups returned null.
    val resourceName = view.resources.getResourceName(missingId)
    throw NullPointerException("Missing required view with ID: " + resourceName)
  }

  @Composable
  fun EditProfileContent(fragment: EditProfileComposeFragment) {
    val arguments = fragment.arguments
    // The argument is read only on the first composition. After that the remembered state keeps
    // the user's edits, and a missing key gives an empty field.
    val firstName = remember { mutableStateOf(arguments?.getString("first_name") ?: "") }
    val lastName = remember { mutableStateOf(arguments?.getString("last_name") ?: "") }
    // The e-mail is not kept in state. It is read from the arguments on every composition, since
    // it never changes here.
    val email = arguments?.getString("email", "") ?: ""
    val firstNameEmpty = remember { mutableStateOf(false) }
    val lastNameEmpty = remember { mutableStateOf(false) }
    Column {
      Row(
          modifier = Modifier.padding(16.dp, 20.dp, 16.dp, 0.dp)
      ) {
        // The indicator colours are transparent, so the outline comes only from the rounded grey
        // border in the modifier.
        TextField(
            value = firstName.value,
            onValueChange = {
              firstName.value = it
            },
            modifier = Modifier.fillMaxWidth()
                .border(BorderStroke(1.dp, colorResource(id = R.color.grey_1)), RoundedCornerShape(6.dp)),
            textStyle = TextStyle(
                color = colorResource(id = R.color.black),
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = appFontFamily
            ),
            label = { Text(text = fragment.getString(R.string.first_name)) },
            placeholder = { Text(text = stringResource(id = R.string.first_name)) },
            singleLine = true,
            colors = TextFieldDefaults.textFieldColors(
                backgroundColor = Color.Transparent,
                cursorColor = Color.Black,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                focusedLabelColor = colorResource(id = R.color.greyish)
            )
        )
      }
      // The flag is set only by the save click, so no error line appears before the first save
      // attempt. The line shows the field's label text in red.
      if (firstNameEmpty.value) {
        Text(
            text = fragment.getString(R.string.first_name),
            modifier = Modifier.fillMaxWidth().padding(16.dp, 6.dp, 16.dp, 0.dp),
            color = Color.Red,
            fontSize = 10.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = defaultFontFamily
        )
      }
      Row(
          modifier = Modifier.padding(16.dp, 10.dp, 16.dp, 0.dp)
      ) {
        TextField(
            value = lastName.value,
            onValueChange = {
              lastName.value = it
            },
            modifier = Modifier.fillMaxWidth()
                .border(BorderStroke(1.dp, colorResource(id = R.color.grey_1)), RoundedCornerShape(6.dp)),
            textStyle = TextStyle(
                color = colorResource(id = R.color.black),
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = appFontFamily
            ),
            label = { Text(text = fragment.getString(R.string.last_name)) },
            placeholder = { Text(text = stringResource(id = R.string.last_name)) },
            singleLine = true,
            colors = TextFieldDefaults.textFieldColors(
                backgroundColor = Color.Transparent,
                cursorColor = Color.Black,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                focusedLabelColor = colorResource(id = R.color.greyish)
            )
        )
      }
      // Works like the first-name flag. It is recomputed on each save click, so fixing the field
      // and saving again hides the line.
      if (lastNameEmpty.value) {
        Text(
            text = fragment.getString(R.string.last_name),
            modifier = Modifier.fillMaxWidth().padding(16.dp, 6.dp, 16.dp, 0.dp),
            color = Color.Red,
            fontSize = 10.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = defaultFontFamily
        )
      }
      Row(
          modifier = Modifier.padding(16.dp, 10.dp, 16.dp, 0.dp)
      ) {
        // The e-mail address is shown but cannot be edited.
        TextField(
            value = email,
            onValueChange = {},
            modifier = Modifier.fillMaxWidth()
                .border(BorderStroke(1.dp, colorResource(id = R.color.grey_1)), RoundedCornerShape(6.dp)),
            enabled = false,
            textStyle = TextStyle(
                color = colorResource(id = R.color.greyish),
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = defaultFontFamily
            ),
            label = { Text(text = fragment.getString(R.string.email)) },
            placeholder = { Text(text = stringResource(id = R.string.email)) },
            singleLine = true,
            colors = TextFieldDefaults.textFieldColors(
                backgroundColor = Color.Transparent,
                cursorColor = Color.Black,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                disabledIndicatorColor = Color.Transparent,
                focusedLabelColor = colorResource(id = R.color.greyish)
            )
        )
      }

      // Button background: theme gradient first, then the theme's solid colour, else black.
      val gradient = fragment.defaultData.theme?.base_style?.button_color_object?.app_data?.let {
        // getGradient turns the theme's button colour object into the gradient passed to
        // gradientBrush below.
        getGradient(it)
      }
      val buttonColor = fragment.defaultData.theme?.base_style?.button_color?.let {
        // parseColor accepts strings such as #RRGGBB or #AARRGGBB. It throws
        // IllegalArgumentException for a colour string it cannot read.
        Color(android.graphics.Color.parseColor(it))
      }
      // Black is both the default text colour and the fallback button fill, so with no theme
      // colours at all the button is black, with white text (set below).
      var textColor = Color.Black
      // Set while textColor is still black, so the fallback fill is black even though textColor
      // then becomes white.
      var brush: Brush = SolidColor(textColor)
      if (gradient != null) {
        brush = gradientBrush(gradient)
      } else if (buttonColor != null) {
        brush = SolidColor(buttonColor)
      } else textColor = Color.White
      fragment.defaultData.theme?.base_style?.button_text_color_object?.app_data?.colors?.let {
        // Only the first colour of the text colour object is used; an empty list keeps the fallback
        // default.
        textColor = if (!it.isEmpty()) {
          // For example, a colour list whose first entry has hex #FFFFFF gives white text,
          // whatever colour the fallback chose.
          Color(android.graphics.Color.parseColor(it.first().hex.toString()))
        } else {
          textColor
        }
      }
      val saveStyle = TextStyle(
          color = textColor,
          fontSize = 16.sp,
          fontWeight = FontWeight.Normal,
          fontFamily = defaultFontFamily
      )

      // The brush fill and the grey border are drawn in the same 6 dp rounded shape as the text
      // fields.
      Box(
          modifier = Modifier.padding(horizontal = 16.dp, vertical = 20.dp)
              .fillMaxWidth()
              .background(brush, RoundedCornerShape(6.dp))
              .border(1.dp, Color.Gray, RoundedCornerShape(6.dp))
              .clickable {
                // Both flags are computed before either is checked, so one click can show both
                // error lines at once. For example, a first name of "Ann" and an empty last name
                // set only lastNameEmpty, and no request is sent.
                firstNameEmpty.value = firstName.value.isEmpty()
                lastNameEmpty.value = lastName.value.isEmpty()
                if (!firstNameEmpty.value && !lastNameEmpty.value) {
                  // The bar stays visible until editLiveData delivers a result, which the observer
                  // in onViewCreated handles.
                  fragment.binding.progressBar.visibility = View.VISIBLE
                  // Sends only the two name fields as the request body, with an authorization
                  // string of the form "<token_type> <access_token>". The URL is taken from
                  // api_version_info, and the !! throws a NullPointerException if it is absent.
                  fragment.viewModel.updateProfile(
                      fragment.defaultData.api_version_info?.api_ams_wc_get_user_profile?.apiUrl!!,
                      "${fragment.loginData?.token_type} ${fragment.loginData?.access_token}",
                      hashMapOf("first_name" to firstName.value, "last_name" to lastName.value)
                  )
                }
              }
              .clip(RoundedCornerShape(6.dp))
      ) {
        // The text uses saveStyle, so its colour follows the theme text colour chosen above, or
        // the white or black fallback.
        Text(
            text = fragment.getString(R.string.save),
            modifier = Modifier.align(Alignment.Center).padding(12.3.dp),
            style = saveStyle
        )
      }
    }
  }
}
