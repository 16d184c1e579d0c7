package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the layout manager that EndlessRecyclerView is given.
 */
public final class LayoutManagerWrapper {

    public final RecyclerView.LayoutManager layoutManager;

    /**
     * The field is final, so the list keeps this layout manager for its whole life.
     */
    public LayoutManagerWrapper(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }
}
