package unnamed

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

open class OptionalValueSubject<T> {

    /**
     * Starts empty, so new subscribers immediately receive an empty Optional.
     */
    private val subject: BehaviorSubject<Optional<T>> = BehaviorSubject.createDefault(Optional.empty())

    fun setValue(t: T) {
        // A value equal to the current one is not re-emitted.
        if (t != getValue()) {
            subject.onNext(Optional.of(t))
        }
    }

    fun getValue(): T? {
        return subject.value?.get()
    }

    fun hasValue(): Boolean {
        return subject.value?.isPresent == true
    }

    fun asObservable(): Observable<Optional<T>> {
        return subject.hide()
    }

}
