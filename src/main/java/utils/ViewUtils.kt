package utils

object ViewUtils {
    /** The status bar's height in pixels, recorded by the activities' insets listeners. */
    @JvmField
    var statusBarHeight = 0
}
