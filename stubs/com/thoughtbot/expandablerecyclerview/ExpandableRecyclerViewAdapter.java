// Stand-in for thoughtbot's expandable RecyclerView (com.thoughtbot:expandablerecyclerview), which no registry here
// serves: an adapter that shows each group as a row followed, while the group is expanded, by its items' rows.
// Groups start collapsed; a click on a group row toggles it. Positions are "flat" positions in the shown list.
package com.thoughtbot.expandablerecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.List;

/**
 * One expanded flag per group, indexed like the group list, drives every position: getItemCount,
 * flatPosOfGroup and unflatten all count a group as its own row plus its item count only while it
 * is expanded. For example, with groups of 2 and 3 items and the first expanded, flat 0 is group
 * 0, flats 1 and 2 are its children, and flat 3 is group 1, so unflatten(2) gives {0, 1}.
 */
public abstract class ExpandableRecyclerViewAdapter<GVH extends GroupViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements GroupViewHolder.OnGroupClickListener {

    public static final int CHILD = 1;
    public static final int GROUP = 2;

    private final List<? extends ExpandableGroup> groups;
    private final boolean[] expanded;

    public ExpandableRecyclerViewAdapter(List<? extends ExpandableGroup> groups) {
        this.groups = groups;
        this.expanded = new boolean[groups.size()];
    }

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindChildViewHolder(CVH holder, int flatPosition, ExpandableGroup group, int childIndex);

    public abstract void onBindGroupViewHolder(GVH holder, int flatPosition, ExpandableGroup group);

    public List<? extends ExpandableGroup> getGroups() {
        return groups;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == GROUP) {
            GVH holder = onCreateGroupViewHolder(parent, viewType);
            holder.setOnGroupClickListener(this);
            return holder;
        }
        return onCreateChildViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = unflatten(position);
        ExpandableGroup group = groups.get(at[0]);
        if (at[1] < 0) {
            GVH groupHolder = (GVH) holder;
            onBindGroupViewHolder(groupHolder, position, group);
            if (expanded[at[0]]) {
                groupHolder.expand();
            } else {
                groupHolder.collapse();
            }
        } else {
            onBindChildViewHolder((CVH) holder, position, group, at[1]);
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int i = 0; i < groups.size(); i++) {
            count += 1 + (expanded[i] ? groups.get(i).getItems().size() : 0);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return unflatten(position)[1] < 0 ? GROUP : CHILD;
    }

    @Override
    public boolean onGroupClick(int flatPos) {
        return toggleGroup(flatPos);
    }

    /** Whether the group at (or holding) the flat position is expanded. */
    public boolean isGroupExpanded(int flatPos) {
        return expanded[unflatten(flatPos)[0]];
    }

    public boolean isGroupExpanded(ExpandableGroup group) {
        int index = groups.indexOf(group);
        return index >= 0 && expanded[index];
    }

    /** Expands or collapses the group at (or holding) the flat position; returns true if it is now expanded. */
    public boolean toggleGroup(int flatPos) {
        int index = unflatten(flatPos)[0];
        int groupPos = flatPosOfGroup(index);
        int size = groups.get(index).getItems().size();
        expanded[index] = !expanded[index];
        notifyItemChanged(groupPos);
        if (expanded[index]) {
            notifyItemRangeInserted(groupPos + 1, size);
        } else {
            notifyItemRangeRemoved(groupPos + 1, size);
        }
        return expanded[index];
    }

    public boolean toggleGroup(ExpandableGroup group) {
        return toggleGroup(flatPosOfGroup(groups.indexOf(group)));
    }

    private int flatPosOfGroup(int index) {
        int pos = 0;
        for (int i = 0; i < index; i++) {
            pos += 1 + (expanded[i] ? groups.get(i).getItems().size() : 0);
        }
        return pos;
    }

    /** {group index, child index or -1 for the group row}. */
    private int[] unflatten(int flatPos) {
        int pos = flatPos;
        for (int i = 0; i < groups.size(); i++) {
            int size = 1 + (expanded[i] ? groups.get(i).getItems().size() : 0);
            if (pos < size) {
                return new int[]{i, pos - 1};
            }
            pos -= size;
        }
        throw new IndexOutOfBoundsException("flat position " + flatPos);
    }
}
