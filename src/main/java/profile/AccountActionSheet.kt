/*
 * Shows a bottom sheet with one of two confirmation screens, chosen by the "bottom_sheet_screen"
 * argument: "logout" gives a plain confirm dialog, and "delete" gives an account-deletion dialog
 * with a password field. onCreateView hosts Compose content that reads that argument and calls the
 * matching composable. A missing or unknown value renders nothing. Deletion confirmation reports
 * through the shared viewModel: it stores the password, forwards the "bottom_sheet_caller" tag to
 * viewModel.data, and then dismisses. Logout confirmation only writes a marker into this
 * fragment's own arguments before dismissing.
 */
package profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.dalnerio.android.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.dalnerio.viewmodel.BottomSheetViewModel
import utils.Fonts

/**
 * Both screens share the same layout skeleton: a close row, a title, a message and two equal-width
 * buttons. Only the delete screen adds a password field and touches viewModel.
 */
class AccountActionSheet : BottomSheetDialogFragment() {

    /**
     * Must be assigned by whoever shows the sheet before the delete button is tapped, because that
     * click handler reads it. An unset lateinit throws UninitializedPropertyAccessException. The
     * logout path never reads it.
     */
    lateinit var viewModel: BottomSheetViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply { 
            // Ties disposal of the composition to the fragment view's lifecycle rather than to
            // window detachment. The Compose tree is torn down whenever the fragment's view is
            // destroyed.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed) 
            setContent {
                // Falls back to "" when there are no arguments or no such key. No branch below
                // matches "", so the sheet then draws nothing.
                val screenName = arguments?.getString("bottom_sheet_screen")?:""
                // There is no else branch, so any value other than the two handled names leaves
                // the sheet blank.
                when(screenName){
                    "logout"->{
                        showLogoutContent()
                    }
                    "delete"->{
                        showDeleteAccountContent()
                    }
                }
            }
        }
    }

    @Composable
    fun showDeleteAccountContent(){
        // Only the top corners are rounded (10dp), with square bottom corners where the sheet
        // meets the screen edge.
        Column(
            Modifier
                .background(
                    colorResource(id = R.color.white), shape = RoundedCornerShape(
                        topStart = 10.dp, topEnd = 10.dp, bottomStart = 0.dp, bottomEnd = 0.dp
                    )
                ),
            horizontalAlignment = Alignment.CenterHorizontally){
            // The whole full-width row takes the click, so a tap anywhere across the top strip
            // closes the sheet, not just a tap on the icon.
            Row(modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    dismiss()
                },
                verticalAlignment = Alignment.CenterVertically){
                Image(painter = painterResource(id = R.drawable.ic_cancel_popup_new),
                    contentDescription = "",
                    modifier = Modifier.padding(top = 16.dp, end = 16.dp, start = 0.dp))
            }
            Text(text=getString(R.string.delete_account_title),
                fontFamily = Fonts.defaultFontFamily,
                fontWeight = FontWeight.Bold,
                fontSize = 20.sp,
                color = colorResource(id = R.color.black_three),
                modifier = Modifier.padding(start = 16.dp, end = 16.dp))
            Text(text=getString(R.string._deletemessage),
                modifier = Modifier.padding(start = 16.dp, top = 6.dp, end = 16.dp),
                fontFamily = Fonts.defaultFontFamily,
                fontWeight = FontWeight.Normal,
                fontSize = 12.sp,
                color = colorResource(id = R.color.warm_grey_two))

            // remember keeps the typed text across recompositions but not across recreation of the
            // view, so a rotation clears the field.
            var password by remember { mutableStateOf("") }
            // PasswordVisualTransformation masks only what is drawn. The password state itself
            // holds the plain text that is later copied to viewModel.
            OutlinedTextField(value = password, onValueChange = { password = it }, singleLine = true,
                label = { Text(getString(R.string.enter_your_password)) }, visualTransformation = PasswordVisualTransformation(),
                modifier = Modifier.fillMaxWidth().padding(start = 16.dp, top = 16.dp, end = 16.dp))
            // Both child rows use weight(1f), so they split the width equally. Each has 4.85dp of
            // padding on its inner side, which leaves a 9.7dp gap between the buttons.
            Row(modifier = Modifier
                .padding(start = 16.dp, top = 20.dp, end = 16.dp, bottom = 44.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically) {
                    // clip comes before clickable, so the press ripple stays inside the 5dp
                    // rounded corners. The border is drawn from the same shape.
                    Row(modifier = Modifier
                        .padding(end = 4.85.dp)
                        .border(BorderStroke(1.dp, colorResource(id = R.color.grey_1)), RoundedCornerShape(5.dp))
                        .clip(RoundedCornerShape(5.dp))
                        .weight(1f)
                        .clickable {
                            dismiss()
                        },
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically) {
                        Text(text = getString(R.string.cancel),
                            fontFamily = Fonts.defaultFontFamily,
                            fontWeight = FontWeight.Normal,
                            fontSize = 16.sp,
                            color = colorResource(id = R.color.greyish),
                            modifier = Modifier
                                .padding(vertical = 11.3.dp)
                                .wrapContentSize(),
                            textAlign = TextAlign.Center
                        )
                }

                // The red background is given its own rounded shape and is also clipped, so the
                // filled button matches the outlined Cancel button's corners.
                Row(modifier = Modifier
                    .padding(start = 4.85.dp)
                    .weight(1f)
                    .clip(RoundedCornerShape(5.dp))
                    .background(Color(255, 77, 95), RoundedCornerShape(5.dp))
                    .clickable {
                        // The password is stored before data is set, so anything reacting to the
                        // data change already sees the new password. If the caller tag is absent,
                        // only the password is written and data is left untouched.
                        viewModel.password = password
                        arguments
                            ?.getString("bottom_sheet_caller")
                            ?.let { viewModel.data.value = it }

                        // Replaces the tag with "" rather than removing it. A second tap before
                        // the sheet is gone would therefore set data to "" instead of repeating
                        // the caller tag.
                        arguments?.putString("bottom_sheet_caller", "")

                        // Dismissal happens only after the viewModel has been updated, so the
                        // result is in place by the time the sheet closes.
                        dismiss()
                    },
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically){
                    Text(text = getString(R.string.delete),
                        modifier = Modifier
                            .padding(vertical = 11.3.dp)
                            .wrapContentSize(),
                        fontFamily = Fonts.defaultFontFamily,
                        fontWeight = FontWeight.Normal,
                        fontSize = 16.sp,
                        color = Color.White,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }

    @Composable
    fun showLogoutContent(){
        // This is the same rounded-top container as the delete screen, but without the password
        // field.
        Column(
            Modifier
                .background(
                    color = colorResource(id = R.color.white), shape = RoundedCornerShape(
                        topStart = 10.dp, topEnd = 10.dp, bottomStart = 0.dp, bottomEnd = 0.dp
                    )
                ),
            horizontalAlignment = Alignment.CenterHorizontally ){
            // As on the delete screen, the full-width top row is the close target.
            Row(modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    dismiss()
                },
                verticalAlignment = Alignment.CenterVertically){
                Image(painter = painterResource(id = R.drawable.ic_cancel_popup_new),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(top = 16.dp, end = 16.dp, start = 0.dp))
            }
            Text(text = getString(R.string.logout_title),
                fontFamily = Fonts.defaultFontFamily,
                fontWeight = FontWeight.Bold,
                fontSize = 20.sp,
                color = colorResource(id = R.color.black_three),
                modifier = Modifier.padding(start = 16.dp, end = 16.dp))
            Text(text = getString(R.string.want_to_logout),
                modifier = Modifier.padding(start = 16.dp, top = 6.dp, end = 16.dp),
                fontFamily = Fonts.defaultFontFamily,
                fontWeight = FontWeight.Normal,
                fontSize = 12.sp,
                color = colorResource(id = R.color.warm_grey_two))

            // There are two equal-weight buttons here as well: Cancel only dismisses, while Okay
            // records the logout choice and then dismisses.
            Row(modifier = Modifier
                .padding(start = 16.dp, top = 20.dp, end = 16.dp, bottom = 44.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically){
                    // Cancel leaves the arguments unchanged, so a reader of
                    // "bottom_screen_callback" finds no "logout" value after a cancel or a close.
                    Row(modifier = Modifier
                        .padding(end = 4.85.dp)
                        .border(BorderStroke(1.dp, colorResource(id = R.color.grey_1)), RoundedCornerShape(5.dp))
                        .clip(RoundedCornerShape(5.dp))
                        .weight(1f)
                        .clickable {
                            dismiss()
                        },
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically){
                        Text(text=getString(R.string.cancel),
                            modifier = Modifier.padding(vertical = 11.3.dp).wrapContentSize(),
                            fontFamily = Fonts.defaultFontFamily,
                            fontWeight = FontWeight.Normal,
                            fontSize = 16.sp,
                            color = colorResource(id = R.color.greyish),
                            textAlign = TextAlign.Center)
                }

                // The dark background is applied after clip, so it fills only the rounded 5dp
                // shape, and the grey border is drawn around it.
                Row(modifier = Modifier
                    .padding(start = 4.85.dp)
                    .border(BorderStroke(1.dp, colorResource(id = R.color.grey_1)), RoundedCornerShape(5.dp))
                    .weight(1f)
                    .clip(RoundedCornerShape(5.dp))
                    .background(colorResource(id = R.color.black_three))
                    .clickable {
                        // The result goes into this fragment's own arguments bundle, not into
                        // viewModel. A consumer therefore has to read "bottom_screen_callback"
                        // from this fragment instance after it is dismissed.
                        arguments?.putString("bottom_screen_callback", "logout")
                        dismiss()
                    },
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically){
                    // White text on the black_three fill marks this as the confirming action, in
                    // contrast to the outlined grey Cancel.
                    Text(text=getString(R.string.okay),
                        modifier = Modifier
                            .padding(vertical = 11.3.dp)
                            .wrapContentSize(),
                        fontFamily = Fonts.defaultFontFamily,
                        fontWeight = FontWeight.Normal,
                        fontSize = 16.sp,
                        color = Color.White,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}
