package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * One row type of a delegating list: a delegate claims the positions it can show
 * ([isForViewType]), makes their holders and binds them. [T] is the type of the whole item list.
 *
 * [T] is declared `out` so that a delegate written for `List<Any>` can join a list of `List<*>`;
 * the items are only read, never stored.
 */
abstract class BaseListAdapter<out T> {

    abstract fun isForViewType(items: @UnsafeVariance T, position: Int): Boolean

    abstract fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder

    abstract fun onBindViewHolder(items: @UnsafeVariance T, position: Int, holder: RecyclerView.ViewHolder)
}
