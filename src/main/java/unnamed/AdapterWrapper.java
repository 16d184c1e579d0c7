/*
 * Wraps a list adapter so the endless list can add one extra row for its progress view. The extra
 * row sits at the position just past the wrapped rows. Because of that, each change notice from
 * the wrapped adapter is relayed at the same positions, except a move, which is relayed as a
 * whole-list change. Every other position goes straight to the wrapped adapter for its type,
 * holder and binding.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.github.jaltetix.endlessrecyclerview.EndlessRecyclerView;

/**
 * Shows the wrapped adapter's rows, plus one row holding the list's progress view while it is
 * refreshing, and passes the wrapped adapter's change notices on.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class AdapterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // This view type marks the progress row, so the wrapped adapter's own view types must differ
    // from it for their rows to be built by the wrapped adapter.
    private static final int PROGRESS_VIEW_TYPE = Integer.MIN_VALUE;

    public final EndlessRecyclerView list;
    public final RecyclerView.Adapter wrappedAdapter;

    public AdapterWrapper(EndlessRecyclerView list, RecyclerView.Adapter adapter) {
        this.list = list;
        this.wrappedAdapter = adapter;
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
                notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    // The progress row is the index equal to the wrapped count; with 5 wrapped rows it is position
    // 5.
    private boolean isProgressRow(int position) {
        return position == wrappedAdapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        // The extra row is counted only while the list is refreshing and has a progress view. For
        // example, 5 wrapped rows give 6 rows then and 5 otherwise.
        return wrappedAdapter.getItemCount() + (list.refreshing && list.progressView != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return isProgressRow(position) ? PROGRESS_VIEW_TYPE : wrappedAdapter.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == PROGRESS_VIEW_TYPE) {
            // The list's own progress view becomes the holder's item view, so each new progress
            // holder wraps that same view object.
            View progressView = list.progressView;
            return new RecyclerView.ViewHolder(progressView) {};
        }
        return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The progress row has nothing to bind; every other position maps one to one onto the
        // wrapped adapter.
        if (!isProgressRow(position)) {
            wrappedAdapter.onBindViewHolder(holder, position);
        }
    }
}
