/*
 * Hosts the sheet. The constructor builds fixed text styles from a four-weight font family and
 * from Fonts.defaultFontFamily. onCreateView inflates the layout, sizes the status block to the
 * status bar height and gives the ComposeView a MoreBottomBarContent bound to this fragment. That
 * content reads moreDataProvider, languageRoot and the styles here, and writes moreItems,
 * moreBottomBar and selectedIndex, so the fragment holds the state shared by all composed parts.
 */
package app.norbetra.moresheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.fragment.app.Fragment

import app.dalnerio.android.R

import model.ListItem
import model.ListSettings

import utils.Fonts
import utils.ViewUtils

class MoreBottomSheetFragment : Fragment() {
    /**
     * Must be set before the ComposeView composes; while it is null, the content draws nothing.
     */
    var moreDataProvider: MoreDataSource? = null
    var itemClickListener: MoreItemClickListener? = null
    var moreItems: List<ListItem>? = null
    var moreBottomBar: ListSettings? = null
    var composeView: ComposeView? = null
    var languageRoot: RelativeLayout? = null
    /**
     * Set to true in init and never reassigned, so the dark-theme style branches are always the
     * ones taken.
     */
    val isDarkTheme: Boolean
    val titleTextStyle: TextStyle
    val subtitleTextStyle: TextStyle
    val headerTextStyle: TextStyle
    val bodyTextStyle: TextStyle
    val captionTextStyle: TextStyle
    val smallTextStyle: TextStyle
    /**
     * -1 means no selection; MoreItemContent then adopts the first composed item whose
     * defaultSelected is 1.
     */
    var selectedIndex: Int?

    init {
        isDarkTheme = true
        val regular = FontWeight.Normal
        val medium = FontWeight.Medium
        val semiBold = FontWeight.SemiBold
        val poppins = FontFamily(
            Font(R.font.poppinslight, FontWeight.Light),
            Font(R.font.poppinsregular, regular),
            Font(R.font.poppinsmedium, medium),
            Font(R.font.poppinssemibold, semiBold)
        )
        titleTextStyle = TextStyle(fontSize = 14.sp, fontWeight = medium, fontFamily = poppins)
        subtitleTextStyle = TextStyle(fontSize = 11.sp, fontWeight = medium, fontFamily = poppins)
        headerTextStyle = TextStyle(fontSize = 16.sp, fontWeight = semiBold, fontFamily = poppins)
        val defaultFontFamily = Fonts.defaultFontFamily
        bodyTextStyle = TextStyle(fontSize = 14.sp, fontWeight = regular, fontFamily = defaultFontFamily)
        captionTextStyle = TextStyle(fontSize = 12.sp, fontWeight = regular, fontFamily = defaultFontFamily)
        smallTextStyle = TextStyle(fontSize = 10.sp, fontWeight = regular, fontFamily = defaultFontFamily)
        selectedIndex = -1
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.fragment_bottom_sheet_dialog, container, false)
        val block = view.findViewById<View>(R.id.ams_status)!!

        val params =
            RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ViewUtils.statusBarHeight.toInt())
        block.layoutParams = params

        // Assigned before setContent because MoreBottomBarContent force-unwraps it when the
        // settings carry moreViewBackgroundColor.
        languageRoot = view.findViewById(R.id.language_root)
        val bottomMoreCompose = view.findViewById<ComposeView>(R.id.bottomMoreCompose)
        composeView = bottomMoreCompose
        bottomMoreCompose!!.setContent { MoreBottomBarContent(this) }
        return view
    }
}
