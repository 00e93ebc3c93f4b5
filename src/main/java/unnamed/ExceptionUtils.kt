/*
 * Produces a copy of a throwable that keeps the original as its cause, found through a public
 * constructor of its class. unwrap first defers to ThrowableFactory, then looks up a per-class
 * factory in a WeakHashMap guarded by a read-write lock, building and caching one on a miss.
 * Classes whose instance-field count differs from Throwable's get a factory that always returns
 * null.
 */
@file:JvmName("ExceptionUtils")

package unnamed

import java.lang.reflect.Constructor
import java.lang.reflect.Modifier
import java.util.WeakHashMap
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

/**
 * Only (), (Throwable), (String) and (String, Throwable) are accepted; any other signature gives
 * null, so the caller moves on to the next constructor.
 */
fun createFactory(ctor: Constructor<*>): ((Throwable) -> Throwable?)? {
    val params = ctor.parameterTypes
    return when (params.size) {
        // runCatching turns any reflective or initCause failure into null rather than letting it
        // escape.
        0 -> ({ e: Throwable -> runCatching { (ctor.newInstance() as Throwable).apply { initCause(e) } }.getOrNull() })
        1 -> when (params[0]) {
            Throwable::class.java -> ({ e: Throwable -> runCatching { ctor.newInstance(e) as Throwable }.getOrNull() })
            String::class.java -> ({ e: Throwable -> runCatching { (ctor.newInstance(e.message) as Throwable).apply { initCause(e) } }.getOrNull() })
            else -> null
        }
        2 -> if (params[0] == String::class.java && params[1] == Throwable::class.java)
            ({ e: Throwable -> runCatching { ctor.newInstance(e.message, e) as Throwable }.getOrNull() })
        else null
        else -> null
    }
}

/**
 * Sums non-static declared fields up the superclass chain; a subclass adding one field gives
 * throwableFieldCount + 1.
 */
fun Class<*>.countInstanceFields(initial: Int = 0): Int = generateSequence<Class<*>>(this) { c -> c.superclass }
    .fold(initial) { c, cur -> c + cur.declaredFields.count { !Modifier.isStatic(it.modifiers) } }

fun Class<*>.countInstanceFieldsOrDefault(defaultValue: Int): Int =
    runCatching { countInstanceFields() }.getOrDefault(defaultValue)

@JvmField
val throwableFieldCount = Throwable::class.java.countInstanceFieldsOrDefault(-1)

@JvmField
val cacheLock = ReentrantReadWriteLock()

@JvmField
val constructorCache = WeakHashMap<Class<out Throwable>, (Throwable) -> Throwable?>()

@Suppress("UNCHECKED_CAST")
fun <E : Throwable> unwrap(e: E): E? {
    if (e is ThrowableFactory<*>) {
        return runCatching { e.createThrowable() }.getOrNull() as E?
    }
    val cachedFactory = cacheLock.read {
        constructorCache[e.javaClass]
    }
    if (cachedFactory != null) {
        return cachedFactory.invoke(e) as E?
    }
    // A subclass with extra instance fields cannot be copied safely; cache a factory that yields nothing
    if (throwableFieldCount != e.javaClass.countInstanceFieldsOrDefault(0)) {
        cacheLock.write {
            constructorCache[e.javaClass] = { null }
        }
        return null
    }
    // Descending parameter count makes (String, Throwable) win over shorter constructors.
    val factory = e.javaClass.constructors.sortedByDescending { it.parameterTypes.size }.firstNotNullOfOrNull { createFactory(it) }
    cacheLock.write {
        constructorCache[e.javaClass] = factory ?: { null }
    }
    return factory?.invoke(e) as E?
}
