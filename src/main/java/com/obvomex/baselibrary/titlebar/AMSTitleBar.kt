/*
 * Builds a horizontal bar of text buttons: a left button, a centre area that shows either a
 * heading or a search field, a row of right buttons, and a cart badge pinned to the cart button.
 * Clicks and search submissions go to titleBarListener, which only setTitleBarListener can set and
 * which is read when each event happens. The badge is a single view kept across calls.
 * setRightButton rebuilds the right row, moves the badge into the new cart frame and reapplies the
 * count saved by setCartBadge, so the badge may be set before or after the buttons.
 */
package com.obvomex.baselibrary.titlebar

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import titlebar.TitleBarListener

/**
 * The app's title bar: a left button, a heading (or a search box), right buttons and a cart badge.
 * Buttons are words, so every button shows what it does.
 */
class AMSTitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    enum class LeftButton { BACK, MENU, CLOSE, NONE }

    /** Ordinals are read by screens: 1 search, 3 cart, 4 wish list. */
    enum class RightButton { NONE, SEARCH, CLEAR, CART, WISHLIST, SIGN_IN }

    enum class CenterType { TITLE, SEARCH }

    var titleBarListener: TitleBarListener? = null
        private set
    /**
     * Created by button() before init runs, so init can attach its click handler and add it first.
     */
    private val leftView = button()
    private val headingView = TextView(context).apply {
        setTextColor(Color.BLACK)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        maxLines = 1
        // A zero width with weight 1 gives the heading all the width left over, which pushes
        // rightContainer to the right end. The search field uses the same weights and takes that
        // space when it is shown instead.
        layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
    }
    /** The search box reports its text when the keyboard's search action is pressed. */
    private val searchView = EditText(context).apply {
        hint = "Search"
        visibility = View.GONE
        isSingleLine = true
        imeOptions = EditorInfo.IME_ACTION_SEARCH
        layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
        // The action id and key event are not checked, so any editor action the field raises
        // reports its current text. Returning true consumes the action.
        setOnEditorActionListener { view, _, _ ->
            titleBarListener?.onSearchTextChanged(view.text.toString())
            true
        }
    }
    private val rightContainer = LinearLayout(context)
    private val cartBadge = TextView(context).apply {
        setTextColor(Color.WHITE)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
        gravity = Gravity.CENTER
        background = GradientDrawable().apply { shape = GradientDrawable.OVAL; setColor(0xFFD32F2F.toInt()) }
        visibility = View.GONE
    }
    /**
     * Holds the last badge state as (visibility, text), starting hidden with "0". It is kept so a
     * rebuild of the right buttons can restore it.
     */
    private var cartCount: Pair<Int, String> = Pair(View.GONE, "0")

    var leftButton: LeftButton = LeftButton.BACK
        set(value) {
            // Setting NONE hides the left view so it takes no space; any other value shows the
            // view with its word.
            field = value
            leftView.text = value.label()
            leftView.visibility = if (value == LeftButton.NONE) View.GONE else View.VISIBLE
        }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        minimumHeight = (56 * resources.displayMetrics.density).toInt()
        setBackgroundColor(Color.WHITE)
        // The handler reads leftButton when tapped, so it reports the current kind and not the one
        // set at construction.
        leftView.setOnClickListener { titleBarListener?.onLeftButtonClick(leftButton) }
        addView(leftView)
        addView(headingView)
        addView(searchView)
        addView(rightContainer)
        // A property initializer does not run the custom setter, so this assignment is what gives
        // the left view its "Back" label and its visibility.
        leftButton = LeftButton.BACK
    }

    fun setTitleBarHeading(heading: String) {
        headingView.text = heading
    }

    fun setTitleBarListener(listener: TitleBarListener) {
        titleBarListener = listener
    }

    /**
     * A single NONE becomes a list with nothing to show, so the call just clears the right
     * buttons.
     */
    fun setRightButton(button: RightButton) = setRightButton(listOf(button))

    fun setRightButton(buttons: List<RightButton>) {
        rightContainer.removeAllViews()
        // NONE entries are skipped, and the list order is the left-to-right order of the buttons.
        buttons.filter { it != RightButton.NONE }.forEach { type ->
            val view = button().apply {
                text = type.label()
                setOnClickListener { titleBarListener?.onRightButtonClick(type) }
            }
            if (type == RightButton.CART) {
                rightContainer.addView(FrameLayout(context).apply {
                    addView(view)
                    (cartBadge.parent as? FrameLayout)?.removeView(cartBadge)
                    // The 18dp square badge sits at the frame's top end corner; at density 3 that
                    // is 54 px each way.
                    addView(cartBadge, FrameLayout.LayoutParams(dp(18), dp(18), Gravity.END or Gravity.TOP))
                })
            } else {
                rightContainer.addView(view)
            }
        }
        // Reapplies the saved badge state to the view that was just moved.
        setCartBadge(cartCount.first, cartCount.second)
    }

    /** Shows [count] on the cart button with the given visibility. */
    fun setCartBadge(visibility: Int, count: String) {
        // The state is saved first so the next setRightButton call can restore it.
        cartCount = Pair(visibility, count)
        cartBadge.text = count
        cartBadge.visibility = visibility
    }

    fun setTitleVisibility(visibility: Int) {
        headingView.visibility = visibility
    }

    fun setRightIconVisibility(visibility: Int) {
        rightContainer.visibility = visibility
    }

    fun setCenterType(type: CenterType) {
        // Exactly one of the heading and the search field is shown. A later setTitleVisibility
        // call can still change the heading on its own.
        searchView.visibility = if (type == CenterType.SEARCH) View.VISIBLE else View.GONE
        headingView.visibility = if (type == CenterType.SEARCH) View.GONE else View.VISIBLE
    }

    private fun button() = TextView(context).apply {
        setTextColor(0xFF1565C0.toInt())
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        setPadding(dp(12), dp(12), dp(12), dp(12))
    }

    /**
     * Converts dp to whole pixels by truncation: 12dp at density 1.5 gives 18 px, and 18dp at
     * density 2.625 gives 47 px.
     */
    private fun dp(value: Int) = (value * resources.displayMetrics.density).toInt()

    /**
     * NONE gets an empty label, and the leftButton setter hides its view anyway.
     */
    private fun LeftButton.label() = when (this) {
        LeftButton.BACK -> "Back"
        LeftButton.MENU -> "Menu"
        LeftButton.CLOSE -> "Close"
        LeftButton.NONE -> ""
    }

    private fun RightButton.label() = when (this) {
        RightButton.SEARCH -> "Search"
        RightButton.CLEAR -> "Clear"
        RightButton.CART -> "Cart"
        RightButton.WISHLIST -> "Wish list"
        RightButton.SIGN_IN -> "Sign in"
        RightButton.NONE -> ""
    }
}
