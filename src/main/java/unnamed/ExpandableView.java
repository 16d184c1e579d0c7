/*
 * A BaseNotification that can be set expanded or shown only when expanded.
 */
package unnamed;

public interface ExpandableView extends BaseNotification {

    void setExpanded(boolean expanded);

    void setOnlyShowWhenExpanded(boolean onlyShowWhenExpanded);
}
