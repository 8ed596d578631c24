package style

/** A fill of one or more colour stops; [type] 1 is a solid or linear fill at [angle] degrees. */
class AMSColorModel(val angle: Float, val type: Int, val colors: List<AMSGradient>) {
    /**
     * A single shared object: every build reads its current fields and passes along the same
     * colors list.
     */
    object Builder {
        var angle = 0f
        var type = 0
        var colors = arrayListOf<AMSGradient>()
        fun build() = AMSColorModel(angle, type, colors)
    }
}

/** One colour stop: a hex colour at position [pos] (0..1). */
class AMSGradient {
    var startColor = ""
    var pos = 0f
}
