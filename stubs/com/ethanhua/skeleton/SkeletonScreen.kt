// Stand-in for the skeleton-screen library (com.ethanhua:skeleton), which no registry here serves: a placeholder
// ("skeleton") shown over content while it loads.
package com.ethanhua.skeleton

interface SkeletonScreen {
    fun show()
    fun hide()
}
