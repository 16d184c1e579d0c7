package unnamed;

/**
 * The next-page source that EndlessRecyclerView.setPager takes; nothing calls a member of it.
 */
public interface Pager {
}
