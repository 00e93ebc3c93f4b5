package unnamed;

import androidx.collection.LongSparseArray;
import androidx.collection.SimpleArrayMap;
import androidx.core.util.Pools.Pool;
import androidx.core.util.Pools.SimplePool;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Tracks flags and pre/post layout info per ViewHolder, plus old changed ViewHolders by key.
 * Flag 4 marks stored pre info and flag 8 stored post info.
 */
public class AnimationInfoStore {
    /**
     * One ItemInfo per tracked ViewHolder. Records come from the shared ItemInfo pool and go back
     * to it when removed.
     */
    public final SimpleArrayMap<RecyclerView.ViewHolder, ItemInfo> infos = new SimpleArrayMap<>();
    /**
     * Old changed ViewHolders, keyed by a long key.
     */
    public final LongSparseArray<RecyclerView.ViewHolder> oldChangedHolders =
            new LongSparseArray<>();

    /**
     * Sets flag 2 and writes preInfo, the same field recordPreInfo writes, so whichever call runs
     * last wins.
     */
    public void recordPreLayout(RecyclerView.ViewHolder viewHolder, RecyclerView.ItemAnimator.ItemHolderInfo info) {
        ItemInfo record = infos.get(viewHolder);
        if (record == null) {
            record = ItemInfo.obtain();
            infos.put(viewHolder, record);
        }
        record.flags |= 2;
        record.preInfo = info;
    }

    /**
     * Sets flag 1, creating the record first if the ViewHolder is not tracked yet.
     */
    public void markAppeared(RecyclerView.ViewHolder holder) {
        ItemInfo info = infos.get(holder);
        if (info == null) {
            info = ItemInfo.obtain();
            infos.put(holder, info);
        }
        info.flags |= 1;
    }

    public void addToOldChangedHolders(long key, RecyclerView.ViewHolder holder) {
        oldChangedHolders.put(key, holder);
    }

    /**
     * Records the post-layout info for the ViewHolder and sets flag 8.
     *
     * @param viewHolder The ViewHolder being used by the RecyclerView
     * @param info       The post-layout info
     */
    public void recordPostInfo(RecyclerView.ViewHolder viewHolder, RecyclerView.ItemAnimator.ItemHolderInfo info) {
        ItemInfo record = infos.get(viewHolder);
        if (record == null) {
            record = ItemInfo.obtain();
            infos.put(viewHolder, record);
        }
        record.postInfo = info;
        record.flags |= 8;
    }

    /**
     * Records the pre-layout info for the ViewHolder and sets flag 4.
     *
     * @param viewHolder The ViewHolder being used by the RecyclerView
     * @param info       The pre-layout info
     */
    public void recordPreInfo(RecyclerView.ViewHolder viewHolder, RecyclerView.ItemAnimator.ItemHolderInfo info) {
        ItemInfo record = infos.get(viewHolder);
        if (record == null) {
            record = ItemInfo.obtain();
            infos.put(viewHolder, record);
        }
        record.preInfo = info;
        record.flags |= 4;
    }

    /**
     * Clears all data structures
     */
    public void clear() {
        infos.clear();
        oldChangedHolders.clear();
    }

    public RecyclerView.ViewHolder getFromOldChangedHolders(long key) {
        return oldChangedHolders.get(key);
    }

    public boolean isAppearing(RecyclerView.ViewHolder viewHolder) {
        ItemInfo record = infos.get(viewHolder);
        return (record != null) && ((record.flags & 1) != 0);
    }

    /**
     * True whenever pre info (flag 4) is recorded, whatever flag 8 says.
     */
    public boolean isDisappearing(RecyclerView.ViewHolder viewHolder) {
        ItemInfo record = infos.get(viewHolder);
        return (record != null) && ((record.flags & 4) != 0);
    }

    public void clearPool() {
        ItemInfo.clearPool();
    }

    public void clearAppearingFlag(RecyclerView.ViewHolder holder) {
        clearAppearing(holder);
    }

    // Popping helpers
    public RecyclerView.ItemAnimator.ItemHolderInfo popPreInfo(RecyclerView.ViewHolder viewHolder) {
        return popInfo(viewHolder, 4);
    }

    public RecyclerView.ItemAnimator.ItemHolderInfo popPostInfo(RecyclerView.ViewHolder viewHolder) {
        return popInfo(viewHolder, 8);
    }

    /**
     * Returns the pre (flag 4) or post (flag 8) info and clears that flag; the record is
     * dropped once neither of the two flags is left.
     */
    public final RecyclerView.ItemAnimator.ItemHolderInfo popInfo(RecyclerView.ViewHolder viewHolder, int uncheckedFlag) {
        final int index = infos.indexOfKey(viewHolder);
        if (index < 0) {
            // no info
            return null;
        }
        final ItemInfo record = infos.valueAt(index);
        // A second pop of the same kind returns null, because the flag was cleared by the first.
        if (record != null && (record.flags & uncheckedFlag) != 0) {
            // clear record flag
            record.flags &= ~uncheckedFlag;
            RecyclerView.ItemAnimator.ItemHolderInfo info;
            switch (uncheckedFlag) {
                case 4:
                    info = record.preInfo;
                    break;
                case 8:
                    info = record.postInfo;
                    break;
                default:
                    throw new IllegalArgumentException("Must provide flag PRE or POST");
            }

            // Flags 1 and 2 do not keep the record alive. It is removed and recycled even if they
            // are still set.
            if ((record.flags & (4 | 8)) == 0) {
                // no body need this info so remove the item from map
                infos.removeAt(index);
                ItemInfo.recycle(record);
            }

            return info;
        } else {
            // wasn't there, nothing to do.
            return null;
        }
    }

    // Callbacks

    /**
     * Receives each tracked ViewHolder from process(), with the call chosen by its flags.
     */
    public interface Callback {
        void processDisappeared(RecyclerView.ViewHolder viewHolder, RecyclerView.ItemAnimator.ItemHolderInfo info, RecyclerView.ItemAnimator.ItemHolderInfo postInfo);

        void processAppeared(RecyclerView.ViewHolder viewHolder);


        void processPersistent(RecyclerView.ViewHolder viewHolder, RecyclerView.ItemAnimator.ItemHolderInfo preInfo, RecyclerView.ItemAnimator.ItemHolderInfo postInfo);

        void processChanged(RecyclerView.ViewHolder oldHolder, RecyclerView.ItemAnimator.ItemHolderInfo preInfo, RecyclerView.ItemAnimator.ItemHolderInfo postInfo);
    }

    public void process(Callback callback) {
        // Walks from the last index down, so removeAt never shifts entries not yet visited. The
        // map is empty afterwards.
        for (int index = infos.size() - 1; index >= 0; index--) {
            final RecyclerView.ViewHolder viewHolder = infos.keyAt(index);
            final ItemInfo record = infos.removeAt(index);
            // Flags 1 and 2 together win over any pre or post info.
            if ((record.flags & (1 | 2)) == (1 | 2)) {
                callback.processAppeared(viewHolder);
            } else if ((record.flags & 1) != 0) {
                if (record.preInfo == null) {
                    callback.processAppeared(viewHolder);
                } else {
                    callback.processDisappeared(viewHolder, record.preInfo, record.postInfo);
                }
            } else if ((record.flags & (2 | 4 | 8)) == (2 | 4 | 8)) {
                callback.processPersistent(viewHolder, record.preInfo, record.postInfo);
            } else if ((record.flags & (4 | 8)) == (4 | 8)) {
                callback.processChanged(viewHolder, record.preInfo, record.postInfo);
            } else if ((record.flags & 4) != 0) {
                // Pre info only: postInfo is always passed as null here.
                callback.processDisappeared(viewHolder, record.preInfo, null);
            } else if ((record.flags & 8) != 0) {
                // Post info only. preInfo is non-null only if recordPreLayout stored one.
                callback.processPersistent(viewHolder, record.preInfo, record.postInfo);
            }
            // else only flag 2 (or none) is set. No callback requires this information
            ItemInfo.recycle(record);
        }

    }

    /**
     * Removes a ViewHolder from the old changed holders and the info map
     */
    public void removeViewHolder(RecyclerView.ViewHolder holder) {
        // Stops at the first match from the end, so at most one entry is dropped.
        for (int i = oldChangedHolders.size() - 1; i >= 0; i--) {
            if (holder == oldChangedHolders.valueAt(i)) {
                oldChangedHolders.removeAt(i);
                break;
            }
        }
        final ItemInfo info = infos.remove(holder);
        if (info != null) {
            ItemInfo.recycle(info);
        }
    }

    public void clearAppearing(RecyclerView.ViewHolder viewHolder) {
        ItemInfo item = infos.get(viewHolder);
        if (item == null) {
            return;
        }
        item.flags &= ~1;
    }

    public static class ItemInfo {
        public int flags;
        public RecyclerView.ItemAnimator.ItemHolderInfo preInfo;
        public RecyclerView.ItemAnimator.ItemHolderInfo postInfo;

        /**
         * Static, so every store shares one pool; 20 is passed as its size.
         */
        public static Pool<ItemInfo> pool = new SimplePool<>(20);

        public static void clearPool() {
            // drain the pool
            while (pool.acquire() != null);
        }

        public static ItemInfo obtain() {
            ItemInfo record = pool.acquire();
            return record == null ? new ItemInfo() : record;
        }

        public static void recycle(ItemInfo recordIndex) {
            // Resets every field before release, so records recycled here come back with flags 0
            // and no infos.
            recordIndex.flags = 0;
            recordIndex.preInfo = null;
            recordIndex.postInfo = null;
            pool.release(recordIndex);
        }
    }
}
