/*
 * Abstract job node that keeps a reference to a job and, when disposed, removes itself from that
 * job; it always reports itself active and has no list.
 */
package unnamed

import kotlinx.coroutines.Job
import kotlinx.coroutines.NodeList
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.JobSupport

internal abstract class ChildHandle<out T : Job>(@JvmField val job: T) : JobNodeBase(), DisposableHandle, JobSupportHandle {
    override fun dispose() {
        (job as JobSupport).removeNode(this)
    }

    override val isActive: Boolean
        get() = true

    override val list: NodeList?
        get() = null
}
