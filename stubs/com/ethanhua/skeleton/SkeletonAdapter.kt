// Stand-in for the skeleton-screen library's SkeletonAdapter (com.ethanhua:skeleton), which no registry here serves:
// a list adapter that shows itemCount copies of a placeholder row layout. There is no shimmer animation; the
// shimmer settings are kept but not drawn.
package com.ethanhua.skeleton

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

class SkeletonAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var count = 0

    @LayoutRes
    private var layoutRes = 0
    private var shimmerEnabled = false
    private var highlightColor = 0
    private var angle = 0
    private var durationMillis = 0

    fun setItemCount(itemCount: Int) {
        count = itemCount
    }

    fun setItemLayoutId(@LayoutRes itemLayoutId: Int) {
        layoutRes = itemLayoutId
    }

    fun setShimmerEnabled(enabled: Boolean) {
        shimmerEnabled = enabled
    }

    fun setHighlightColor(color: Int) {
        highlightColor = color
    }

    fun setAngle(angle: Int) {
        this.angle = angle
    }

    fun setDurationMillis(millis: Int) {
        durationMillis = millis
    }

    override fun getItemCount(): Int = count

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    }
}
