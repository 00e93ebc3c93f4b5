/*
 * Contract for a RecyclerView delegate that picks a view type from a row object, creates holders
 * for that type and binds row data at a position.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface RecyclerAdapterDelegate {

    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, LayoutInflater inflater);

    void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Object rowData);

    int getItemViewType(Object rowData);
}
