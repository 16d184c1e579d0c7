/*
 * Describes one child of a flexible layout: grow and shrink factors, size limits, basis percent,
 * alignment, wrap flag and order, with setters for order and line index.
 */
package unnamed;

import android.os.Parcelable;

public interface FlexItemInfo extends Parcelable {

    void setOrder(int order);

    float getFlexGrow();

    float getFlexShrink();

    int getMinWidth();

    int getMinHeight();

    int getMaxWidth();

    int getMaxHeight();

    float getFlexBasisPercent();

    int getLayoutDirection();

    int getWidth();

    int getHeight();

    int getAlignSelf();

    int getAlignContent();

    int getBaseline();

    boolean isWrapBefore();

    int getOrder();

    void setLineIndex(int index);

    int getFlexItemIndex();
}
