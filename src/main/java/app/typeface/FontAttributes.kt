/*
 * Describes a font by its weight, italic flag and family name.
 */
package app.typeface

interface FontAttributes {

    val weight: Float

    val isItalic: Boolean

    val family: String
}
