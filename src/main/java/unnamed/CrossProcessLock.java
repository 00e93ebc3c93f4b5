/*
 * Serializes work on a named lock file across threads and, when shared is true, across processes.
 * acquire first takes a ReentrantLock that every instance for the same path in this process
 * shares. Then it takes an exclusive lock on the file. release closes the file channel and
 * unlocks, and it must follow each acquire on the same thread.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class CrossProcessLock {
    public static final Map<String, Lock> LOCKS = new HashMap<>();

    // One in-process lock per lock file path.
    public static Lock getLockForPath(String path) {
        // The map is guarded by its own monitor, so two threads asking for a new path get the same
        // lock object.
        synchronized (LOCKS) {
            Lock lock = LOCKS.get(path);
            if (lock == null) {
                lock = new ReentrantLock();
                LOCKS.put(path, lock);
            }
            return lock;
        }
    }

    public final File lockFile;
    public final Lock lock;
    public final boolean shared;
    public FileChannel channel;

    public CrossProcessLock(String name, File tempStorage, boolean shared) {
        this.lockFile = new File(tempStorage, name + ".lck");
        this.lock = getLockForPath(lockFile.getAbsolutePath());
        this.shared = shared;
    }

    public void acquire() {
        lock.lock();
        if (shared) {
            try {
                channel = new FileOutputStream(lockFile).getChannel();
                // Blocks until no other process holds a lock on this file.
                channel.lock();
            } catch (IOException e) {
                // Releasing here frees the in-process lock before the exception leaves, so later
                // acquires do not hang.
                release();
                throw new IllegalStateException("Unable to grab copy lock.", e);
            }
        }
    }

    public void release() {
        if (channel != null) {
            try {
                // Closing the channel also releases its file lock.
                channel.close();
            } catch (IOException e) {

            }
        }
        lock.unlock();
    }
}
