/*
 * A coroutine that is its own Job and its own continuation: its context is the parent context plus
 * itself, so code running inside sees this coroutine as an element. startCoroutineOn first links
 * to the parent Job and then hands the block to the start mode. When the block finishes,
 * resumeWith turns the result into a job state and completes once. The final state reaches
 * handleCompletion, which calls the failure or value hook. Subclasses override the three empty
 * hooks, and job exceptions go to the shared handler with the combined context.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.JvmField;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobImpl;

public abstract class AbstractCoroutine<T> extends JobImpl implements
        Job,
        Continuation<T>,
        CoroutineContextProvider {

    @JvmField
    public final CoroutineContext parentContext;

    /**
     * Built once in the constructor and returned by both getContext and getCoroutineContext, so
     * both always see the same object.
     */
    public final CoroutineContext combinedContext;

    public AbstractCoroutine(CoroutineContext parentContext, boolean active) {
        super(active);
        this.parentContext = parentContext;
        this.combinedContext = parentContext.plus(this);
    }

    @Override
    public String cancellationDescription() {
        return ObjectNames.classSimpleName(this) + " was cancelled";
    }

    public void afterResume(Object state) {
        afterCompletion(state);
    }

    public final void initParentJob() {
        // Reads the parent's Job from the parent context; it must run before the block starts so
        // the link exists while the block runs.
        attachToParent(parentContext.get(Job.KEY));
    }

    public final <R> void startCoroutineOn(StartMode start,
                                           R receiver, Function2<? super R, ? super Continuation<? super T>, ?> block) {
        initParentJob();
        // Runs after initParentJob, and passes this coroutine as the continuation that later gets
        // resumeWith.
        start.invoke(block, receiver, this);
    }

    @Override
    public final void handleJobException(Throwable exception) {
        CoroutineExceptionsKt.handleCoroutineException(combinedContext, exception);
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return combinedContext;
    }

    @Override
    public String nameString() {
        String coName = CoroutineContexts.coroutineName(combinedContext);
        if (coName == null) return super.nameString();
        // With the name loader, this gives "loader": followed by the job's own name string.
        return "\"" + coName + "\":" + super.nameString();
    }

    @Override
    public final CoroutineContext getContext() {
        return combinedContext;
    }

    @Override
    public boolean isActive() {
        return super.isActive();
    }

    @Override
    public final void handleCompletion(Object state) {
        // A HandledException state means the coroutine failed, and its cause and handled flag go
        // to the failure hook; any other state is taken as the value.
        if (state instanceof HandledException) {
            HandledException handledException = (HandledException) state;
            onCompletionFailed(handledException.cause, handledException.isHandled());
        } else {
            onCompletionValue((T) state);
        }
    }

    @Override
    public final void onCancellation() {
        onCancelComplete();
    }

    @Override
    public final void resumeWith(Object result) {
        // Converts the Result into a job state before completing.
        Object state = makeCompletingOnce(ResultWrappersKt.toStateDefault(result, null, 1, null));
        // still waiting for children, completion happens later
        if (state == JobStates.COMPLETING_WAITING_CHILDREN) return;
        // By default afterResume only forwards to afterCompletion.
        afterResume(state);
    }

    public void onCompletionFailed(Throwable exception, boolean handled) {
        // empty
    }

    public void onCompletionValue(T value) {
        // empty
    }

    public void onCancelComplete() {
        // empty
    }

}
