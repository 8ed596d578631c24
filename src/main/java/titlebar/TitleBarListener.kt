package titlebar

import com.obvomex.baselibrary.titlebar.AMSTitleBar

/** What the title bar reports; a screen overrides the events it handles. */
interface TitleBarListener {
    /**
     * Every method does nothing by default, so events a screen does not override are dropped.
     */
    fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {}
    fun onRightButtonClick(button: AMSTitleBar.RightButton) {}
    fun onSearchTextChanged(text: String) {}
}
