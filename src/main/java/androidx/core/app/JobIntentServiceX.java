/*
 * Makes the inherited dequeueWork print and swallow any exception, returning null so a failed
 * dequeue hands back no work item.
 */
package androidx.core.app;

public abstract class JobIntentServiceX extends JobIntentService {

    @Override
    public GenericWorkItem dequeueWork() {
        try {
            return super.dequeueWork();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
