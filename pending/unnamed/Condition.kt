package unnamed

val CONDITION_FALSE: Any = Symbol("CONDITION_FALSE")

@PublishedApi
internal fun Any?.toNode(): Node = (this as? Removed)?.ref ?: this as Node
