/*
 * Helper view that rereads the anchor group's background color on each configuration change. When
 * the color differs from the one the shared owner stores, it saves the new color and walks the
 * owner's view groups from last to first.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public final class BackgroundTrackingView extends View {
    public final BackgroundOwner owner;
    public final ViewGroup anchorGroup;

    public BackgroundTrackingView(BackgroundOwner owner, Context context, ViewGroup anchorViewGroup) {
        super(context);

        this.owner = owner;
        this.anchorGroup = anchorViewGroup;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        BackgroundOwner backgroundOwner = this.owner;

        ArrayList groups = backgroundOwner.groups;
        ViewGroup anchorGroup1 = this.anchorGroup;
        Drawable background = anchorGroup1.getBackground();
        // Only a ColorDrawable yields a color; any other background, or none, counts as 0.
        int backgroundColor = background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : 0;

        // The group walk runs only when the color actually changed, so repeated reports of the
        // same color do nothing.
        if (backgroundOwner.color != backgroundColor) {
            backgroundOwner.color = backgroundColor;

            for (int groupIndex = groups.size() - 1; -1 < groupIndex; --groupIndex) {
                ArrayList views = ((ViewHolderGroup) groups.get(groupIndex)).views;
                int lastIndex = views.size() - 1;

                if (lastIndex >= 0) {
                    throw ExceptionUtil.outOfBounds(views, lastIndex);
                }
            }
        }
    }
}
