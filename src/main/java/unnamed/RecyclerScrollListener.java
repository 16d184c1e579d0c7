/*
 * Scroll callback base: subclasses must implement onScrolled, while scroll-state changes default
 * to nothing.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerScrollListener {
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {}
    public abstract void onScrolled(RecyclerView recyclerView, int dx, int dy);
}
