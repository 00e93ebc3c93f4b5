/*
 * A vertical RecyclerView that always shows its own DelegateAdapter, backed by a DelegateManager
 * to which callers add delegates. Every constructor installs a vertical LinearLayoutManager and
 * passes the adapter to the superclass, since this class's setAdapter throws. Data is handed over
 * as a whole list, followed by a full dataset change notification.
 */
package com.miralio.android.pa.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import unnamed.BaseListAdapter
import unnamed.DelegateAdapter
import unnamed.DelegateManager

internal class DelegateRecyclerView : RecyclerView {
  private val delegateManager = DelegateManager<List<*>>()
  private val delegateAdapter = DelegateAdapter<Any?>(delegateManager)

  constructor(context: Context) : super(context) {
    layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    // Uses super.setAdapter because the override below throws on every call.
    super.setAdapter(delegateAdapter)
  }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    super.setAdapter(delegateAdapter)
  }

  constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
    context,
    attrs,
    defStyle
  ) {
    layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    super.setAdapter(delegateAdapter)
  }

  fun addDelegate(delegate: BaseListAdapter<List<*>>) {
    delegateManager.addDelegate(delegate)
  }

  fun notifyDataChanged() {
    delegateAdapter.notifyDataSetChanged()
  }

  /**
   * Replaces the items and rebinds every row; no finer change notification is sent.
   */
  fun setData(data: List<*>) {
    delegateAdapter.setItems(data)
    delegateAdapter.notifyDataSetChanged()
  }

  override fun setAdapter(adapter: RecyclerView.Adapter<*>?) {
    throw IllegalAccessException("You must not set adapter")
  }

  /**
   * The return type is narrowed to DelegateAdapter so callers reach it without a cast.
   */
  override fun getAdapter(): DelegateAdapter<Any?> {
    return delegateAdapter
  }
}
