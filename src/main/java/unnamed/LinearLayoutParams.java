package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Each constructor passes its argument straight to the matching LinearLayout.LayoutParams
 * constructor, so the layout attributes behave exactly as in the platform class.
 */
public final class LinearLayoutParams extends LinearLayout.LayoutParams {
    public LinearLayoutParams(ViewGroup.LayoutParams o) {
        super(o);
    }

    public LinearLayoutParams(int width, int height) {
        super(width, height);
    }

    public LinearLayoutParams(Context context, AttributeSet set) {
        super(context, set);
    }

    public LinearLayoutParams(ViewGroup.MarginLayoutParams margin) {
        super(margin);
    }

    /**
     * Copying from LinearLayout.LayoutParams keeps weight and gravity, which the more general
     * constructors above do not copy.
     */
    public LinearLayoutParams(LinearLayout.LayoutParams original) {
        super(original);
    }


}
