package unnamed

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.util.Optional

open class OptionalValueSubject<T> {

    /**
     * Starts empty, so new subscribers immediately receive an empty Optional.
     */
    private val subject: BehaviorSubject<Optional<T>> = BehaviorSubject.createDefault(Optional.empty())

    fun setValue(t: T?) {
        // A value equal to the current one is not re-emitted; null clears the value.
        if (t != getValue()) {
            subject.onNext(Optional.ofNullable(t))
        }
    }

    fun getValue(): T? {
        return subject.value?.orElse(null)
    }

    fun hasValue(): Boolean {
        return subject.value?.isPresent == true
    }

    fun listener(): Observable<Optional<T>> {
        return subject.hide()
    }

}

/** Kotlin callers read and set the value as a property too: `context.value = x`. */
var <T> OptionalValueSubject<T>.value: T?
    get() = getValue()
    set(value) = setValue(value)
