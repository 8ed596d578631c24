/*
 * Builds a vertical layout in code: a search row with a list/grid toggle, a RecyclerView, and a
 * row of three action links. Two paging adapters exist side by side, one for rows and one for grid
 * cells, and only the one matching isGrid is attached. Callers feed data to both through the
 * public adapter fields. Search, toggling, item taps, action links and refresh errors all go to
 * the listener set with setListener, which is read when each event fires.
 */
package com.obvomex.baselibrary.myapp

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.paging.LoadState
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import myapp.AmsItem
import myapp.MyAppsListener

/**
 * The builder account's apps as a list or a grid, with a search box (submitted with the keyboard's search key),
 * the list/grid switch, and buttons to open the current app, visit the website and log out.
 */
class AMSMyAppsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var listener: MyAppsListener? = null
    /**
     * Both adapters are public so the caller can submit paging data to each of them.
     */
    val mainListAdapter = AppsAdapter(false)
    val mainGridAdapter = AppsAdapter(true)
    private val recycler = RecyclerView(context)
    /**
     * Decides which adapter is attached and which one a search refreshes.
     */
    private var isGrid = false
    /**
     * Its text names the mode a tap switches to, so it reads "Grid" while the list is shown.
     */
    private val toggle = label("Grid")

    init {
        orientation = VERTICAL
        val search = EditText(context).apply {
            hint = "Search apps"
            isSingleLine = true
            imeOptions = EditorInfo.IME_ACTION_SEARCH
            // The text goes to the listener first; only the attached adapter is then refreshed, so
            // the other keeps its old pages.
            setOnEditorActionListener { v, _, _ ->
                listener?.onSearchSubmit(v.text.toString())
                (if (isGrid) mainGridAdapter else mainListAdapter).refresh()
                // Returning true consumes whichever editor action fired.
                true
            }
        }
        addView(LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            addView(search, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            addView(toggle)
        })
        // Height 0 with weight 1 gives the list all the height left between the two rows.
        addView(recycler, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        // Three equal-width links, each calling its listener method at tap time.
        addView(LinearLayout(context).apply {
            listOf<Pair<String, () -> Unit>>("Open app" to { listener?.checkCredentialsAndOpen() },
                "Website" to { listener?.openWebsite() }, "Logout" to { listener?.requestLogout() }).forEach { (text, action) ->
                addView(label(text).apply { setOnClickListener { action() } }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            }
        })
        // Flips the mode, relabels the toggle, swaps the layout manager and adapter, and then
        // tells the listener which mode is now shown.
        toggle.setOnClickListener {
            isGrid = !isGrid
            toggle.text = if (isGrid) "List" else "Grid"
            showAdapter()
            if (isGrid) listener?.setupGridView() else listener?.setupListView()
        }
        // isGrid starts false, so the list adapter is attached first.
        showAdapter()
        // A refresh error on either adapter, attached or not, is reported to the listener as a
        // login error.
        listOf(mainListAdapter, mainGridAdapter).forEach { adapter ->
            adapter.addLoadStateListener { if (it.refresh is LoadState.Error) listener?.onLoginError() }
        }
    }

    fun setListener(listener: MyAppsListener) {
        this.listener = listener
    }

    private fun showAdapter() {
        // Builds a new layout manager on every switch, with two columns in grid mode.
        recycler.layoutManager = if (isGrid) GridLayoutManager(context, 2) else LinearLayoutManager(context)
        recycler.adapter = if (isGrid) mainGridAdapter else mainListAdapter
    }

    private fun label(text: String) = TextView(context).apply {
        this.text = text
        gravity = Gravity.CENTER
        setTextColor(0xFF1565C0.toInt())
        // 12 dp of padding on every side, converted by screen density.
        val pad = (12 * resources.displayMetrics.density).toInt()
        setPadding(pad, pad, pad, pad)
    }

    /** The apps as rows ([grid] false) or cells; a tap picks the app. */
    inner class AppsAdapter(private val grid: Boolean) : PagingDataAdapter<AmsItem, RecyclerView.ViewHolder>(DIFF) {
        /**
         * Each cell starts as a centred, padded label, then is recoloured black at 16 sp; list
         * rows are left-aligned while grid cells stay centred.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(label("").apply {
            setTextColor(Color.BLACK)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            if (!grid) gravity = Gravity.START
            layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Null for a not-yet-loaded placeholder, which keeps the holder's previous text.
            val item = getItem(position) ?: return
            (holder.itemView as TextView).text = item.appName
            holder.itemView.setOnClickListener { listener?.onItemClick(item) }
        }
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<AmsItem>() {
            // The same app when clientId matches; contents compare with equals, so any field
            // change rebinds the row.
            override fun areItemsTheSame(oldItem: AmsItem, newItem: AmsItem) = oldItem.clientId == newItem.clientId
            override fun areContentsTheSame(oldItem: AmsItem, newItem: AmsItem) = oldItem == newItem
        }
    }
}
