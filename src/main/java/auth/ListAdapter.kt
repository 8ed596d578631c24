package auth

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** A list of [layoutId] rows; [bindHolder] gets the position, the item, the whole list and the row view. */
class ListAdapter<T>(
    private val layoutId: Int,
    private var mList: List<T>,
    private val bindHolder: (Int, T, List<T>, View) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false)) {}

    /**
     * bindHolder also gets the whole list, for rows that depend on their neighbours.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        bindHolder(position, mList[position], mList, holder.itemView)

    override fun getItemCount() = mList.size

    fun updateItems(list: List<T>) {
        // The list is kept by reference, not copied. Every row is rebound after the swap.
        mList = list
        notifyDataSetChanged()
    }
}
