package themecolors

/** A theme colour: "#RRGGBB" and its opacity 0..1. */
data class ThemeColor(val color: String?, val alpha: Float?)
