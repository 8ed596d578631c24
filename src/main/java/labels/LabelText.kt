package labels

/** A field's label. */
data class LabelText(val text: String)
