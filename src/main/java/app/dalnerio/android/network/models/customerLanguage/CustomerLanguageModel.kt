/*
 * A language choice: a code, names and a mutable checked flag.
 */
package app.dalnerio.android.network.models.customerLanguage

data class CustomerLanguageModel(
    val name: String? = null,
    val title: String? = null,
    val code: String = "",
    var isChecked: Boolean = false
)
