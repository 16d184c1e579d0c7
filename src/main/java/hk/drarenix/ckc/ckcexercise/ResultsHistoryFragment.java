/*
 * Lists saved exercise results newest first and lets the user open one, delete one, or delete all.
 * updateResultsHistoryList reads the stored IDs, reverses them, and setResultsHistoryData builds
 * four lists parallel to the IDs; all five go to a new ResultsHistoryAdapter whose click opens the
 * detail page and whose long click asks to delete that entry. The list is rebuilt from init, from
 * every onStart and after each deletion, so it follows the store. The alert field holds the latest
 * confirmation dialog so onDestroy can dismiss it.
 */
package hk.drarenix.ckc.ckcexercise;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.nikartm.button.FitButton;
import com.github.jaltetix.endlessrecyclerview.EndlessRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;

public class ResultsHistoryFragment extends Fragment {

    //Android and Class
    private MainActivity mActivity;
    private View rootView;
    /**
     * Shows one row per stored result; hidden when there are none.
     */
    private EndlessRecyclerView lstResultsHistory;
    /**
     * The most recently created confirmation dialog, or null; each new dialog replaces the
     * reference.
     */
    private AlertDialog alert = null;

    //TextView
    private TextView emptyHistory;

    //ArrayList
    private ArrayList<String> EID;
    /**
     * These four are rebuilt together on each refresh and stay index-aligned with EID; the item
     * listeners read all five at the same position.
     */
    private ArrayList<String> EDATE;
    private ArrayList<String> USEDTIME;
    private ArrayList<String> CORRECT;
    private ArrayList<String> INCORRECT;

    //Boolean
    private Boolean DebugMode;
    private Boolean isTablet;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_results_history, container, false);
        init();
        return rootView;
    }

    @Override
    public void onStart() {
        if(DebugMode) {
            Log.d(getClass().toString(), "onStart");
        }

        // Reloads before super.onStart so results saved while another screen was showing appear on
        // return; on the first start this repeats the load done in init.
        updateResultsHistoryList();

        super.onStart();
    }

    @Override
    public void onResume() {
        if(DebugMode) {
            Log.d(getClass().toString(), "onResume");
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if(DebugMode) {
            Log.d(getClass().toString(), "onPause");
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        if(DebugMode) {
            Log.d(getClass().toString(), "onStop");
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if(DebugMode) {
            Log.d(getClass().toString(), "onDestroy");
        }
        super.onDestroy();
        // Dismisses a dialog still open so it does not outlive the fragment.
        CleanAll();
    }

    private void CleanAll() {
        // Nulling after dismiss makes a second call a no-op.
        if(alert != null) {
            alert.dismiss();
            alert = null;
        }
    }

    private void init() {

        FragmentActivity mContextActivity = getActivity();
        if (mContextActivity instanceof MainActivity) {
            mActivity = (MainActivity) mContextActivity;
        }

        // Needs mActivity set above, so the host must be a MainActivity.
        DebugMode = mActivity.DebugMode;
        isTablet = getResources().getBoolean(R.bool.isTablet);

        //---- Set RecyclerView ----//
        lstResultsHistory = rootView.findViewById(R.id.lstResultsHistory);

        // Configure the RecyclerView
        // Configure the automatic addition of horizontal dividers to the list.
        lstResultsHistory.setLayoutManager(new LinearLayoutManager(mActivity));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL);
        lstResultsHistory.addItemDecoration(dividerItemDecoration);

        emptyHistory = rootView.findViewById(R.id.emptyHistory);

        // Delete all results button
        FitButton btnDeleteAll = rootView.findViewById(R.id.btnDeleteAll);
        btnDeleteAll.setOnClickListener(view -> DeleteAllResults());

        // First load; onStart loads again right after.
        updateResultsHistoryList();
    }

    /**
     * Builds a new adapter each time rather than updating the old one, and registers both
     * listeners again on it.
     */
    public void updateResultsHistoryList() {

        EID = AppSharedPreferences.getResultsHistoryID(mActivity);
        // Reverses the stored order, so the last stored ID is shown first.
        Collections.reverse(EID);

        // May remove IDs from EID in place, so the adapter receives the pruned list.
        setResultsHistoryData(EID);

        ResultsHistoryAdapter resultsHistoryAdapter = new ResultsHistoryAdapter(mActivity, EID, EDATE, USEDTIME, CORRECT, INCORRECT);
        lstResultsHistory.setAdapter(resultsHistoryAdapter);
        resultsHistoryAdapter.setOnItemClickListener(new ResultsHistoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if(DebugMode) {
                    // EID is the field, replaced on every refresh, so a click reads the current
                    // list.
                    Log.v(getClass().toString(), "You Click the item is: " + EID.get(position));
                }

                //-- Start Activity --//
                mActivity.IntentHistoryResultDetailPage(EID.get(position));
            }
        });

        resultsHistoryAdapter.setOnItemLongClickListener(new ResultsHistoryAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {
                if(DebugMode) {
                    Log.v(getClass().toString(), "You Long Click the item is: " + EID.get(position) +
                            ", EDATE: " + EDATE.get(position) +
                            ", USEDTIME: " + USEDTIME.get(position) +
                            ", CORRECT: " + CORRECT.get(position) +
                            ", INCORRECT: " + INCORRECT.get(position)
                    );
                }
                // Only asks for confirmation here; the deletion itself reloads the list.
                DeleteResult(EID.get(position));
            }
        });

        // Zero rows shows the empty-history text and hides the list; otherwise the reverse.
        int count = resultsHistoryAdapter.getItemCount();
        if (count == 0) {
            emptyHistory.setVisibility(View.VISIBLE);
            lstResultsHistory.setVisibility(View.GONE);
        } else {
            lstResultsHistory.setVisibility(View.VISIBLE);
            emptyHistory.setVisibility(View.GONE);
        }

    }

    private void setResultsHistoryData(ArrayList<String> EID) {

        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<String>>(){}.getType();

        // The loop below walks a copy of EID, so removing from EID inside it does not disturb the
        // iteration. Example: IDs [x, y] with y's record empty leave EDATE with one entry and EID
        // as [x].
        EDATE = new ArrayList<>();
        USEDTIME = new ArrayList<>();
        CORRECT = new ArrayList<>();
        INCORRECT = new ArrayList<>();

        // An ID whose stored record is empty adds no entries and is taken out of EID, so all five
        // lists keep the same length and order for the adapter's position-based lookups.
        for(String id : new ArrayList<>(EID)) {

            String data = AppSharedPreferences.getValue(mActivity, id, "", "ckcexercise_result");

            if(!data.isEmpty()) {

                // Same bar-separated layout as the detail screen: field 0 is the date, 4 the used
                // time, and 5 and 6 are JSON arrays whose sizes become the counts; fields 1 to 3
                // are not used here.
                String[] dt = data.split("\\|");

                EDATE.add(dt[0]);
                USEDTIME.add(dt[4]);

                ArrayList<String> mCorrect = gson.fromJson(dt[5], type);
                ArrayList<String> mInCorrect = gson.fromJson(dt[6], type);

                CORRECT.add(String.valueOf(mCorrect.size()));
                INCORRECT.add(String.valueOf(mInCorrect.size()));

            } else {
                EID.remove(id);
            }
        }
    }

    private void removeResult(String EID){
        // Deletes through AppSharedPreferences, then reloads so the row disappears.
        AppSharedPreferences.removeResultHistory(mActivity, EID);
        updateResultsHistoryList();
    }

    private void removeAllResults(){
        AppSharedPreferences.removeAllResultsHistory(mActivity);
        updateResultsHistoryList();
    }

    private void DeleteResult(String EID) {

        // Not cancelable, so only the two buttons close it.
        final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.AlertDialogTheme);
        builder.setCancelable(false);
        builder.setMessage(R.string.dialog_history_delete_msg);

        // The lambda captures the ID chosen at long-click time.
        builder.setPositiveButton(R.string.dialog_history_delete_confirm, (dialog, id) -> {
            //do what should be done when Yes-button is clicked
            removeResult(EID);

        });

        // Do nothing
        builder.setNegativeButton(R.string.dialog_history_delete_cancel, (dialog, whichButton) -> {
        });

        // Kept in alert so onDestroy can dismiss it; show comes before findViewById because the
        // message view is only built once the dialog is shown.
        alert = builder.create();
        alert.show();

        TextView messageText = alert.findViewById(android.R.id.message);
        // 24 dp message text on tablets, 18 dp otherwise, matching the result text sizes.
        if (isTablet) {
            messageText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
        } else {
            messageText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        }

    }

    private void DeleteAllResults() {

        // Same dialog setup as DeleteResult, but confirming clears every stored result.
        final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.AlertDialogTheme);
        builder.setCancelable(false);
        builder.setMessage(R.string.dialog_history_delete_all_msg);

        builder.setPositiveButton(R.string.dialog_history_delete_confirm, (dialog, id) -> {
            //do what should be done when Yes-button is clicked
            removeAllResults();
        });

        // Do nothing
        builder.setNegativeButton(R.string.dialog_history_delete_cancel, (dialog, whichButton) -> {
        });

        alert = builder.create();
        alert.show();

        TextView messageText = alert.findViewById(android.R.id.message);
        if (isTablet) {
            messageText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
        } else {
            messageText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        }

    }



}
