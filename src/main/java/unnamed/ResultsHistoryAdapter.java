/*
 * RecyclerView adapter for the results history list, holding its own copies of parallel lists of
 * ids, titles, dates, used times and correct counts. Binding writes each row's labels and values
 * and tags the row view with its position. The adapter itself listens for taps and long presses on
 * every row. If a click handler is set, a tap opens ResultsHistoryDetailActivity for the row's id.
 * If a long-click handler is set, a long press shows a confirmation dialog whose positive button
 * gets that id. Both handlers read row data from the ConfirmDialogHolder they carry, not from the
 * adapter's lists.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hk.drarenix.ckc.ckcexercise.MainActivity;
import hk.drarenix.ckc.ckcexercise.ResultsHistoryDetailActivity;

import java.util.ArrayList;

public final class ResultsHistoryAdapter extends RecyclerViewAdapter implements View.OnClickListener,View.OnLongClickListener {
    public final Context context;
    public HistoryClickHandler clickHandler = null;
    public HistoryLongClickHandler longClickHandler = null;
    public final LayoutInflater inflater;
    public final ArrayList ids;
    public final ArrayList titles;
    public final ArrayList dates;
    public final ArrayList usedTimes;
    public final ArrayList correctCounts;
    public ResultsHistoryAdapter(Context context1, ArrayList arrid, ArrayList arrtitle, ArrayList arrdate,
                     ArrayList arrusedTime, ArrayList arrcorrectCount) {
        // Uses the application context for inflation and resource strings.
        this.context = context1.getApplicationContext();
        inflater = LayoutInflater.from(this.context);
        ids = new ArrayList();
        titles = new ArrayList();
        dates = new ArrayList();
        usedTimes = new ArrayList();
        correctCounts = new ArrayList();
        // The lists are copied, so later changes to the caller's lists leave the rows unchanged.
        // ids sets the row count and the others are read at the same positions, so all five must
        // be at least as long as ids.
        ids.addAll(arrid);
        titles.addAll(arrtitle);
        dates.addAll(arrdate);
        usedTimes.addAll(arrusedTime);
        correctCounts.addAll(arrcorrectCount);
    }

    @Override
    public final int getItemCount() {
        return this.ids.size();
    }
    @Override
    public final void onBindViewHolder(RecyclerViewHolder holder, int position) {
        ResultItemViewHolder viewHolder = (ResultItemViewHolder) holder;
        String title = (String) this.titles.get(position);
        String date = (String) this.dates.get(position);
        String time = (String) this.usedTimes.get(position);
        String count = (String) this.correctCounts.get(position);
        viewHolder.titleLabel.setText(ResourceResolver.getString(this.context, 2131886203));
        viewHolder.dateLabel.setText(ResourceResolver.getString(this.context, 2131886196));
        viewHolder.usedTimeLabel.setText(ResourceResolver.getString(this.context, 2131886198));
        viewHolder.titleView.setText(title);
        viewHolder.dateView.setText(date);
        viewHolder.usedTimeView.setText(time);
        viewHolder.correctView.setText(count);
        // The position tag is refreshed on every bind, so a recycled row view reports its current
        // row to onClick and onLongClick.
        viewHolder.itemView.setTag(position);
    }

    @Override
    public final RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewTypeg) {
        View view = this.inflater.inflate(2131493007, parent, false);
        ResultItemViewHolder holder = new ResultItemViewHolder(view);
        // The adapter is the listener for every row and forwards to optional handler fields.
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        holder.titleView = view.findViewById(2131296890);
        holder.dateView = view.findViewById(2131296906);
        holder.usedTimeView = view.findViewById(2131296888);
        holder.correctView = view.findViewById(2131296895);
        holder.titleLabel = view.findViewById(2131296907);
        holder.dateLabel = view.findViewById(2131296889);
        holder.usedTimeLabel = view.findViewById(2131296896);
        return holder;
    }
    @Override
    public final void onClick(View view) {
        HistoryClickHandler historyClicker = this.clickHandler;
        if (historyClicker != null) {
            // The position comes from the tag set in onBindViewHolder and indexes the holder's ids
            // list, which must follow the same order as the adapter's rows.
            int position = (int) view.getTag();
            ConfirmDialogHolder k = (ConfirmDialogHolder) historyClicker.holder;
            if (k.debugLogging) {
                Log.v(HistoryClickHandler.class.toString(), "You Click the item is: " + (String) k.ids.get(position));
            }
            MainActivity activity = k.activity;
            String qid = (String) k.ids.get(position);
            Intent intent = new Intent();
            intent.setClass(activity, ResultsHistoryDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("EID", qid);
            intent.putExtras(bundle);
            activity.startActivity(intent);
            // API 34 and up route the transition through AccessibilityHelper; older versions call
            // overridePendingTransition with two animation resources.
            if (Build.VERSION.SDK_INT >= 34) {
                AccessibilityHelper.overrideTransition(activity);
            } else {
                activity.overridePendingTransition(2130772013, 2130772014);
            }
        }
    }
    @Override
    public final boolean onLongClick(View view) {
        HistoryLongClickHandler historyLongClicker = this.longClickHandler;
        if (historyLongClicker != null) {
            int position = (int) view.getTag();
            ConfirmDialogHolder k = (ConfirmDialogHolder) historyLongClicker.holder;
            if (k.debugLogging) {
                Log.v(HistoryLongClickHandler.class.toString(), "You Long Click the item is: " + (String) k.ids.get(position)
                        + ", EDATE: " + (String) k.dates.get(position) + ", USEDTIME: " + (String) k.usedTimes.get(position) +
                        ", CORRECT: " + (String) k.correctCounts.get(position) + ", INCORRECT: " + (String) k.incorrectCounts.get(position));
            }
            String qid = (String) k.ids.get(position);
            AlertDialog.Builder builder = new AlertDialog.Builder(k.activity, 2131951619);
            // Back presses and outside taps cannot dismiss the dialog, so only its buttons close
            // it.
            builder.setCancelable(false);
            builder.setMessage(2131886173);
            builder.setPositiveButton(2131886172, new PositiveClickListener(k, qid, 1));
            builder.setNegativeButton(2131886171, new DismissListener());
            // Stored on the holder, replacing any earlier dialog reference.
            k.dialog = builder.create();
            k.dialog.show();
            // The message view is looked up after show(), once the dialog content is installed.
            // Its text size is 24 or 18 in unit 1 (dp), set by the holder's useLargeText flag.
            TextView detailMsgTextView = k.dialog.findViewById(16908299);
            if (k.useLargeText) {
                detailMsgTextView.setTextSize(1, (float)24);
            } else {
                detailMsgTextView.setTextSize(1, (float)18);
            }
            // Long presses are consumed whether or not a handler is set.
            return true;
        } else {
            return true;
        }
    }
}
