package unnamed;

import com.github.jaltetix.endlessrecyclerview.EndlessRecyclerView;

/**
 * Posted by EndlessRecyclerView.setRefreshing while the list is computing its layout; makes the
 * change notification that could not be made then.
 */
public final class RefreshTask implements Runnable {

    public final EndlessRecyclerView view;

    public RefreshTask(EndlessRecyclerView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        // getItemCount is read again, so the progress row appears or goes to match the refreshing
        // flag.
        view.adapterWrapper.notifyDataSetChanged();
    }
}
