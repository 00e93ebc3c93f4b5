// Stand-in for the skeleton-screen library (com.ethanhua:skeleton), which no registry here serves.
// Skeleton.bind(view) gives a builder; build() gives a SkeletonScreen whose show() puts the placeholder layout in the
// view's place (the view is hidden) and whose hide() takes it away and shows the view again. There is no shimmer
// animation; the colour is used as the placeholder's background. The builder carries the member names the callers
// use (color/setBackgroundColor, layout/setLayout).
package com.ethanhua.skeleton

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

object Skeleton {

    @JvmStatic
    fun bind(view: View): Builder = Builder(view)

    class Builder internal constructor(private val view: View) {
        @ColorRes
        private var colorRes = 0

        @LayoutRes
        private var layoutRes = 0

        fun color(@ColorRes colorRes: Int): Builder = apply { this.colorRes = colorRes }

        fun setBackgroundColor(@ColorRes colorRes: Int): Builder = color(colorRes)

        fun layout(@LayoutRes layoutRes: Int): Builder = apply { this.layoutRes = layoutRes }

        fun setLayout(@LayoutRes layoutRes: Int): Builder = layout(layoutRes)

        /** The list keeps its own adapter: the placeholder stands in the list's place while shown. */
        fun adapter(adapter: RecyclerView.Adapter<*>): Builder = this

        fun build(): SkeletonScreen = ViewSkeleton(view, layoutRes, colorRes)
    }

    private class ViewSkeleton(
        private val view: View,
        @LayoutRes private val layoutRes: Int,
        @ColorRes private val colorRes: Int
    ) : SkeletonScreen {
        private var placeholder: View? = null
        private var hiddenVisibility = View.VISIBLE

        override fun show() {
            if (placeholder != null || layoutRes == 0) return
            val parent = view.parent as? ViewGroup ?: return
            val skeleton = LayoutInflater.from(view.context).inflate(layoutRes, parent, false)
            if (colorRes != 0) skeleton.setBackgroundColor(ContextCompat.getColor(view.context, colorRes))
            parent.addView(skeleton, parent.indexOfChild(view), view.layoutParams)
            hiddenVisibility = view.visibility
            view.visibility = View.GONE
            placeholder = skeleton
        }

        override fun hide() {
            val skeleton = placeholder ?: return
            (skeleton.parent as? ViewGroup)?.removeView(skeleton)
            view.visibility = hiddenVisibility
            placeholder = null
        }
    }
}
