/*
 * Displays arbitrary objects through delegates; setData replaces the items and redraws all rows.
 */
package unnamed

class ObjectListAdapter : DelegateAdapter<Any>() {

    fun setDelegate(delegate: BaseListAdapter<List<Any>>) {
        delegatesManager.addDelegate(delegate)
    }

    fun setData(data: List<Any>) {
        setItems(data)
        notifyDataSetChanged()
    }
}
