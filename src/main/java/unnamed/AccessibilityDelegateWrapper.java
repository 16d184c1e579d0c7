/*
 * Adjusts accessibility info for several widget kinds through one delegate class. The kind number
 * given at construction picks the behavior, and the target object supplies the state. Kinds 1 to 4
 * cast the target to CheckableImageButton, MaterialButtonToggleGroup, ExerciseFragment and
 * NavigationMenuItemView in turn. Every other kind, 0 included, uses its own target types. Each
 * node-info case first lets a base delegate fill the node and then adds to it, so base values stay
 * unless a case overwrites them.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.internal.NavigationMenuItemView;

public final class AccessibilityDelegateWrapper extends AccessibilityDelegateBase {
    /**
     * Chooses the case in every switch below; node-info setup treats each value outside 0 to 4 as
     * the RecyclerView holder case, while the action handler forwards only kind 5 to that holder.
     */
    public final int kind;
    /**
     * Cast in each case to the type its kind expects, so a mismatched kind and target fail with
     * ClassCastException on first use.
     */
    public final Object target;
    public AccessibilityDelegateWrapper(int type, Object target) {
        super();
        this.kind = type;
        this.target = target;
    }
    @Override
    public final void onInitializeAccessibilityNodeInfo(View hostView, NodeInfoWrapper nodeInfo) {
        View.AccessibilityDelegate delegate;
        Object x = this.target;
        AccessibilityNodeInfo nodeInfo2;
        switch (this.kind) {
            // Kind 0 advertises action 1048576 and marks the node dismissable;
            // performAccessibilityAction handles that same id.
            case 0:
                delegate = this.delegate;
                nodeInfo2 = nodeInfo.nodeInfo;
                delegate.onInitializeAccessibilityNodeInfo(hostView, nodeInfo2);
                nodeInfo.addActionId(1048576);
                nodeInfo2.setDismissable(true);
                return;
            case 1:
                delegate = this.delegate;
                nodeInfo2 = nodeInfo.nodeInfo;
                delegate.onInitializeAccessibilityNodeInfo(hostView, nodeInfo2);
                // Copies the button's own checkable and checked flags so accessibility services
                // see the state the button shows.
                CheckableImageButton checkableImageButton = (CheckableImageButton) x;
                nodeInfo2.setCheckable(checkableImageButton.checkable);
                nodeInfo2.setChecked(checkableImageButton.checked);
                return;
            case 2:
                delegate = this.delegate;
                nodeInfo2 = nodeInfo.nodeInfo;
                delegate.onInitializeAccessibilityNodeInfo(hostView, nodeInfo2);
                MaterialButtonToggleGroup materialButtonToggleGroup = (MaterialButtonToggleGroup) x;
                int i = MaterialButtonToggleGroup.DEF_STYLE_RES;
                int i2;
                // Reports the host as a cell in a one-row collection, counting only MaterialButton
                // children that are not GONE (8). Example: for children [button, gone button, host
                // button] the host gets column 1.
                if (hostView instanceof MaterialButton) {
                    // index among the visible buttons of the group
                    i2 = 0;
                    for (int i3 = 0; i3 < materialButtonToggleGroup.getChildCount(); i3++) {
                        if (materialButtonToggleGroup.getChildAt(i3) == hostView) {
                            nodeInfo2.setCollectionItemInfo(AccessibilityNodeInfo.CollectionItemInfo.obtain(0, 1, i2, 1, false, ((MaterialButton) hostView).checked));
                            return;
                        }
                        if ((materialButtonToggleGroup.getChildAt(i3) instanceof MaterialButton) && materialButtonToggleGroup.getChildAt(i3).getVisibility() != 8) {
                            i2++;
                        }
                    }
                }
                // Reached when no child matched the host, and the column is then -1.
                i2 = -1;
                nodeInfo2.setCollectionItemInfo(AccessibilityNodeInfo.CollectionItemInfo.obtain(0, 1, i2, 1, false, ((MaterialButton) hostView).checked));
                return;
            case 3:
                delegate = this.delegate;
                delegate.onInitializeAccessibilityNodeInfo(hostView, nodeInfo.nodeInfo);
                ExerciseFragment fragment = (ExerciseFragment) x;
                // The click label depends on whether the status view is VISIBLE (0).
                String label = fragment.statusView.getVisibility() == 0 ? fragment.getResString(2131886344) : fragment.getResString(2131886341);
                // Action id 16 is the platform click action, so the click action gets this label.
                nodeInfo.addAction(new NodeActionWrapper(label, 16));
                return;
            case 4:
                delegate = this.delegate;
                nodeInfo2 = nodeInfo.nodeInfo;
                delegate.onInitializeAccessibilityNodeInfo(hostView, nodeInfo2);
                NavigationMenuItemView navigationMenuItemView = (NavigationMenuItemView) x;
                nodeInfo2.setCheckable(navigationMenuItemView.checkable);
                // Puts the role description under the extras key that accessibility services read
                // for it.
                String string = navigationMenuItemView.getResources().getString(2131886222);
                nodeInfo2.getExtras().putCharSequence("AccessibilityNodeInfo.roleDescription", string);
                return;
            default:
                // Every kind outside 0 to 4 lands here. The holder's delegate fills the node, then
                // the host's adapter position goes to a DelegateAdapter.
                RecyclerViewDelegateHolder recyclerViewDelegateHolder = (RecyclerViewDelegateHolder) x;
                recyclerViewDelegateHolder.delegate.onInitializeAccessibilityNodeInfo(hostView, nodeInfo);
                RecyclerView recyclerView = recyclerViewDelegateHolder.recyclerView;
                RecyclerViewHolder childViewHolder = RecyclerView.getChildViewHolderInt(hostView);
                // Stays -1 when the host has no view holder or the holder has no owning
                // RecyclerView.
                int i4 = -1;
                if (childViewHolder != null) {
                    RecyclerView recyclerView2 = childViewHolder.ownerRecyclerView;
                    if (recyclerView2 != null) {
                        i4 = recyclerView2.getAdapterPositionInRecyclerView(childViewHolder);
                    }
                }
                RecyclerViewAdapter adapter = recyclerView.getAdapter();
                if (adapter instanceof DelegateAdapter) {
                    ((DelegateAdapter) adapter).onAccessibilityFocus(i4);
                }
                return;
        }
    }
    @Override
    public void onInitializeAccessibilityEvent(View hostView, AccessibilityEvent event) {
        switch (this.kind) {
            // Kind 1 also marks the event as checked to match the button, so events agree with the
            // node info.
            case 1:
                super.onInitializeAccessibilityEvent(hostView, event);
                event.setChecked(((CheckableImageButton) this.target).checked);
                return;
            default:
                super.onInitializeAccessibilityEvent(hostView, event);
                return;
        }
    }
    @Override
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        Object x = this.target;
        switch (this.kind) {
            case 2:
            case 3:
            case 4:
            default:
                return super.performAccessibilityAction(host, action, args);
            // Kind 5 skips the base and lets the holder's delegate decide both the action and the
            // result.
            case 5:
                return ((RecyclerViewDelegateHolder) x).delegate.performAccessibilityAction(host, action, args);
            case 0:
                // Handles the 1048576 action advertised in node info by sending action 3 through
                // the target and reporting success; other ids go to the base.
                if (action == 1048576) {
                    ((ActionSender) ((ViewSupplier) x)).sendAction(3);
                    return true;
                }
                return super.performAccessibilityAction(host, action, args);
        }
    }
}
