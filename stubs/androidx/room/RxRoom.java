/*
 * Stand-in for androidx.room.RxRoom of Room's RxJava 2 artifact (room-rxjava2), which no registry
 * here serves: the two factories that the app's DAOs call, built on Room's InvalidationTracker.
 */
package androidx.room;

import androidx.annotation.NonNull;

import java.util.Set;
import java.util.concurrent.Callable;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

public final class RxRoom {
    private static final Object SIGNAL = new Object();

    private RxRoom() {
    }

    /** Runs the query now and again after each change to one of the tables; a null result is not emitted. */
    public static <T> Flowable<T> createFlowable(final RoomDatabase database, final boolean inTransaction,
            final String[] tableNames, final Callable<T> callable) {
        Flowable<Object> changes = Flowable.create(emitter -> {
            final InvalidationTracker.Observer observer = new InvalidationTracker.Observer(tableNames) {
                @Override
                public void onInvalidated(@NonNull Set<String> tables) {
                    emitter.onNext(SIGNAL);
                }
            };
            database.getInvalidationTracker().addObserver(observer);
            emitter.setDisposable(Disposables.fromAction(
                    () -> database.getInvalidationTracker().removeObserver(observer)));
            emitter.onNext(SIGNAL);
        }, BackpressureStrategy.LATEST);
        return changes
                .subscribeOn(Schedulers.from(inTransaction
                        ? database.getTransactionExecutor() : database.getQueryExecutor()))
                .flatMapMaybe(signal -> Maybe.fromCallable(callable), false, 1);
    }

    /** Runs the query once, on subscription. */
    public static <T> Single<T> createSingle(final Callable<T> callable) {
        return Single.fromCallable(callable);
    }
}
