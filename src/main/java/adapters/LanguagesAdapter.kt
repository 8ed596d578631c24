/*
 * Lists the languages a customer can pick, each row showing name, title and a radio button. The
 * radios mirror each model's isChecked flag at bind time. A tap only reports the tapped model
 * through onLanguageSelected and does not touch any flag. The rows change to the new choice only
 * after the flags in languages are updated and updateChecked rebinds every row.
 */
package adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dalnerio.android.R
import app.dalnerio.android.network.models.customerLanguage.CustomerLanguageModel

/**
 * languages is exposed as a mutable list, so updating isChecked before calling updateChecked
 * changes what the next bind shows.
 */
class LanguagesAdapter(
    @JvmField val languages: ArrayList<CustomerLanguageModel>, context: Context,
    @JvmField val onLanguageSelected: (CustomerLanguageModel) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return languages.size
    }

    /**
     * Holders all come from onCreateViewHolder, which makes the LanguageViewHolder cast valid.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val languageHolder = holder as LanguageViewHolder
        val language = languages[position]
        languageHolder.apply {
            nameView.text = language.name
            translationView.text = language.title
            radioButton.apply {
                // Set on every bind because a recycled holder still carries the checked state of
                // the row it showed before.
                isChecked = language.isChecked
                // A new listener replaces the old one, so a recycled button reports this row's
                // model, not the earlier one.
                setOnClickListener { onLanguageSelected(language) }
            }
        }
    }

    /** Redraws the rows from the models' checked flags (a tapped radio may show checked without being chosen). */
    @SuppressLint("NotifyDataSetChanged")
    fun updateChecked() = notifyDataSetChanged()

    inner class LanguageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameView: TextView = view.findViewById(R.id.tv_language)
        val translationView: TextView = view.findViewById(R.id.tv_translation)
        val radioButton: RadioButton = view.findViewById(R.id.btn_radio)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return LanguageViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_item_language, parent, false)
        )
    }
}
