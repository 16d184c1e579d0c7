/*
 * Shows past exercise results as a list, one row per index across five parallel lists: the date,
 * time used, correct count and incorrect count. The constructor copies the lists, and the EID copy
 * alone sets the item count. Row labels are looked up in the app's chosen language. Each row
 * reports clicks and long clicks to the adapter itself. The adapter reads the position stored in
 * the row's tag and passes it to the listener, if one is set.
 */
package hk.drarenix.ckc.ckcexercise;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class ResultsHistoryAdapter extends RecyclerView.Adapter<ResultsHistoryAdapter.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    /**
     * The application context, not the caller's; it is used for inflating rows and for looking up
     * labels.
     */
    private final Context mContext;
    private final LayoutInflater mInflater;
    private final ArrayList<String> EID;
    private final ArrayList<String> EDATE;
    private final ArrayList<String> USEDTIME;
    private final ArrayList<String> CORRECT;
    private final ArrayList<String> INCORRECT;

    private OnItemClickListener mOnItemClickListener = null;
    private OnItemLongClickListener mOnItemLongClickListener = null;

    //写一个回调接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    /**
     * Each list is copied into a new list, so later changes to the caller's lists do not reach the
     * adapter. The EDATE, USEDTIME, CORRECT and INCORRECT lists must be at least as long as EID,
     * or onBindViewHolder throws for the missing rows.
     */
    ResultsHistoryAdapter(Context context, ArrayList<String> EID, ArrayList<String> EDATE, ArrayList<String> USEDTIME, ArrayList<String> CORRECT, ArrayList<String> INCORRECT) {
        this.mContext = context.getApplicationContext();
        this.mInflater = LayoutInflater.from(mContext);

        this.EID = new ArrayList<>();
        this.EDATE = new ArrayList<>();
        this.USEDTIME = new ArrayList<>();
        this.CORRECT = new ArrayList<>();
        this.INCORRECT = new ArrayList<>();

        this.EID.addAll(EID);
        this.EDATE.addAll(EDATE);
        this.USEDTIME.addAll(USEDTIME);
        this.CORRECT.addAll(CORRECT);
        this.INCORRECT.addAll(INCORRECT);
    }

    // region Click Event
    void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
    void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.mOnItemLongClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The tag is the position set in onBindViewHolder, stored as an Integer and unboxed
            // here.
            mOnItemClickListener.onItemClick(v, (int)v.getTag());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (mOnItemLongClickListener != null) {
            mOnItemLongClickListener.onItemLongClick(v, (int)v.getTag());
        }
        // The long click is always consumed, even with no listener set.
        return true;
    }
    // endregion

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.results_history_item, parent, false);
        ViewHolder holder = new ViewHolder(view);

        // 注册点击事件
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);

        // The views are looked up once per created row and kept in the holder, so binding does not
        // search again.
        holder.txtEDate = view.findViewById(R.id.txtEDate);
        holder.txtUsedTime = view.findViewById(R.id.txtUsedTime);
        holder.txtCorrect = view.findViewById(R.id.txtCorrect);
        holder.txtInCorrect = view.findViewById(R.id.txtInCorrect);
        holder.txtUsedTimeTitle = view.findViewById(R.id.txtUsedTimeTitle);
        holder.txtCorrectTitle = view.findViewById(R.id.txtCorrectTitle);
        holder.txtInCorrectTitle = view.findViewById(R.id.txtInCorrectTitle);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        String txtEDateStr = EDATE.get(position);
        String txtUsedTimeStr = USEDTIME.get(position);
        String txtCorrectStr = CORRECT.get(position);
        String txtInCorrectStr = INCORRECT.get(position);

        // Get locale string
        holder.txtUsedTimeTitle.setText(PublicFunction.getLocaleString(mContext, R.string.exercise_result_used_time));
        holder.txtCorrectTitle.setText(PublicFunction.getLocaleString(mContext, R.string.exercise_result_correct));
        holder.txtInCorrectTitle.setText(PublicFunction.getLocaleString(mContext, R.string.exercise_result_incorrect));

        holder.txtEDate.setText(txtEDateStr);
        holder.txtUsedTime.setText(txtUsedTimeStr);
        holder.txtCorrect.setText(txtCorrectStr);
        holder.txtInCorrect.setText(txtInCorrectStr);

        // 需要设置Tag，否则无法获取点击的item对象
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // The count comes from EID alone, even though EID's values are never shown.
        return EID.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        TextView txtEDate, txtUsedTime, txtCorrect, txtInCorrect, txtUsedTimeTitle, txtCorrectTitle, txtInCorrectTitle;

        /**
         * The holder's fields are filled by onCreateViewHolder after it is built.
         */
        ViewHolder(View view){
            super(view);

        }
    }
}
