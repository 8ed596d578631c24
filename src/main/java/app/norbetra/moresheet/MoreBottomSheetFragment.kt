package app.norbetra.moresheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.activity.q_2
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment

import app.dalnerio.android.R

import app.cache.util.z_2

import app.typeface.b0_2
import app.typeface.r

import model.ListItem
import model.ListSettings

import utils.Fonts
import utils.ViewUtils

class MoreBottomSheetFragment : Fragment() {
    var moreDataProvider: MoreDataSource? = null
    var itemClickListener: MoreItemClickListener? = null
    var moreItems: List<ListItem>? = null
    var moreBottomBar: ListSettings? = null
    var composeView: ComposeView? = null
    var languageRoot: RelativeLayout? = null
    /**
     * Always true here, so the dark-theme text style branches are the ones taken.
     */
    val isDarkTheme: Boolean
    val titleTextStyle: z_2
    val subtitleTextStyle: z_2
    val headerTextStyle: z_2
    val bodyTextStyle: z_2
    val captionTextStyle: z_2
    val smallTextStyle: z_2
    var selectedIndex: Int?

    init {
        isDarkTheme = true
        val regular = b0_2.x
        val medium = b0_2.y
        val semiBold = b0_2.A
        // Poppins family with light, regular, medium and semi-bold weights, each mapped to its
        // font resource.
        val poppins = a5.a_2.e(
            r.a(R.font.poppinslight, b0_2.w),
            r.a(R.font.poppinsregular, regular),
            r.a(R.font.poppinsmedium, medium),
            r.a(R.font.poppinssemibold, semiBold)
        )
        // Sizes in sp: title 14, subtitle 11, header 16, body 14, caption 12, small 10.
        titleTextStyle = z_2(0L, q_2.s(14), medium, poppins, 16777177)
        subtitleTextStyle = z_2(0L, q_2.s(11), medium, poppins, 16777177)
        headerTextStyle = z_2(0L, q_2.s(16), semiBold, poppins, 16777177)
        val defaultFontFamily = Fonts.defaultFontFamily
        bodyTextStyle = z_2(0L, q_2.s(14), regular, defaultFontFamily, 16777177)
        captionTextStyle = z_2(0L, q_2.s(12), regular, defaultFontFamily, 16777177)
        smallTextStyle = z_2(0L, q_2.s(10), regular, defaultFontFamily, 16777177)
        // -1 means no item selected yet, which lets the first default-selected item claim the
        // selection.
        selectedIndex = -1
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.fragment_bottom_sheet_dialog, container, false)
        val block = view.findViewById<View>(R.id.ams_status)!!

        // The status block is resized to the status bar height so content starts below it.
        val params =
            RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ViewUtils.statusBarHeight.toInt())
        block.layoutParams = params

        languageRoot = view.findViewById(R.id.language_root)
        val bottomMoreCompose = view.findViewById<ComposeView>(R.id.bottomMoreCompose)
        composeView = bottomMoreCompose
        // moreDataProvider should be set before composition runs, otherwise nothing is drawn.
        bottomMoreCompose!!.setContent(y0.a_2(-233741787, MoreBottomBarContent(this), true))
        return view
    }
}
