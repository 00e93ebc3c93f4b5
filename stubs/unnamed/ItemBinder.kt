package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Stand-in for the adapter interface of the third-party sticky-header RecyclerView decoration
 * (no registry serves that library). Rows that share a header id form one group; the
 * decoration asks for one header holder per group and binds it with the group's first position.
 * A negative header id means the row has no header.
 */
interface ItemBinder<T : RecyclerView.ViewHolder> {

    fun getHeaderId(position: Int): Long

    fun createInstrumentHolder(parent: ViewGroup): T

    fun bindInstrumentHolder(holder: T, position: Int)
}
