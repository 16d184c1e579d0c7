/*
 * Relays a click on a multi-choice dialog row. It copies the row's checked state from the list
 * view into the params, then passes the dialog, the position and that state to the params'
 * checkbox click listener.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertController.RecycleListView;

public final class AlertItemClickListener implements AdapterView.OnItemClickListener {

    public final DialogParams controller;
    public final RecycleListView listView;
    public final DialogHolder dialogHolder;

    public AlertItemClickListener(DialogParams controller,
                                  RecycleListView listView, DialogHolder dialogHolder) {
        this.controller = controller;
        this.listView = listView;
        this.dialogHolder = dialogHolder;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // checkedItems is optional; when it is null, only the listener learns the new state.
        if (controller.checkedItems != null) {
            controller.checkedItems[position] = listView.isItemChecked(position);
        }
        controller.checkboxClickListener.onClick(dialogHolder.dialog,
                position, listView.isItemChecked(position));
    }
}
