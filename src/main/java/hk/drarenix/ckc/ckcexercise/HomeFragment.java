/*
 * Runs the home screen, where the user picks exercise mode, question type, question count and
 * timer, then starts an exercise. Start first checks that typo mode has enough stored keys and
 * that the network is up. It then shows a progress dialog and, 500 ms later, posts the chosen
 * settings to the exercise URL through Async. A non-null reply is taken through "ready" and
 * "start" messages 500 ms apart before MainActivity.IntentExercise opens the exercise. Every
 * delayed step goes through one Handler, so onStop can cancel the whole chain. One shared dialog
 * field is shown, updated and hidden along the way.
 */
package hk.drarenix.ckc.ckcexercise;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.github.nikartm.button.FitButton;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class HomeFragment extends Fragment {

    /**
     * Set in init only when the host is a MainActivity. Later calls use it without a null check.
     */
    private MainActivity mActivity;
    private View rootView;
    /**
     * Copied from the activity in init. The lifecycle hooks that log run after onCreateView, so it
     * is set by then.
     */
    private Boolean DebugMode;
    private Boolean isTablet;
    private Spinner spinnerExerciseMode, spinnerExerciseTypes, spinnerExerciseQNum, spinnerExerciseTimer;
    /**
     * Holds the dialog between show, message updates and hide. hideProgressDialog dismisses it but
     * keeps the reference, and onDestroy clears it.
     */
    private AlertDialog progressdialog = null;
    private TextView progressdialog_textview;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment. All
     * delayed steps run there and are removed together in onStop.
     */
    private final Handler Handler_StartExercise = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the view to the container
        // itself.
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        init();
        return rootView;
    }

    @Override
    public void onStart() {
        if (DebugMode) Log.d(this.getClass().toString(), "onStart");
        super.onStart();
    }

    @Override
    public void onResume() {
        if (DebugMode) Log.d(this.getClass().toString(), "onResume");
        super.onResume();
    }

    @Override
    public void onPause() {
        if (DebugMode) Log.d(this.getClass().toString(), "onPause");
        super.onPause();
    }

    @Override
    public void onStop() {
        if (DebugMode) Log.d(this.getClass().toString(), "onStop");
        super.onStop();
        // Cancels a pending request start and any pending ready/start/open steps from
        // StartExercise, so the exercise cannot open after the fragment has stopped.
        Handler_StartExercise.removeCallbacksAndMessages(null);
        // Runs after the callbacks are removed, so no pending step can update or act on the dialog
        // afterwards.
        hideProgressDialog();
    }

    @Override
    public void onDestroy() {
        if (DebugMode) Log.v(this.getClass().toString(), "onDestroy");
        super.onDestroy();
        // Unlike hideProgressDialog, this also drops the reference so the destroyed fragment holds
        // no dialog.
        if (progressdialog != null){
            progressdialog.dismiss();
            progressdialog = null;
        }
    }

    private void init() {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            mActivity = (MainActivity) activity;
        }
        // Requires a MainActivity host. Otherwise mActivity is still null here.
        DebugMode = mActivity.DebugMode;
        // Selects the larger text sizes in the spinners and the notice dialog.
        isTablet = getResources().getBoolean(R.bool.isTablet);
        // Init components
        spinnerExerciseMode = rootView.findViewById(R.id.spinnerExerciseMode);
        spinnerExerciseTypes = rootView.findViewById(R.id.spinnerExerciseTypes);
        spinnerExerciseQNum = rootView.findViewById(R.id.spinnerExerciseQNum);
        spinnerExerciseTimer = rootView.findViewById(R.id.spinnerExerciseTimer);
        // Customize components
        // Set mode spinner
        ArrayAdapter<?> modespinner = new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.exercise_qmode_display)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                if (isTablet) {
                    ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
                } else {
                    ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                }
                ((TextView) view).setGravity(Gravity.CENTER);
                view.setPadding(0, 15, 0, 15);
                return view;
            }
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
                ((TextView) view).setGravity(Gravity.CENTER);
                view.setPadding(0, 15, 0, 15);
                return view;
            }
        };
        spinnerExerciseMode.setAdapter(modespinner);
        spinnerExerciseMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String[] qmodelist = getResources().getStringArray(R.array.exercise_qmode_value);
                // The display position indexes the value array, so both arrays must keep the same
                // order and length. TYPO disables the type spinner because a TYPO request sends no
                // TYPE.
                if(qmodelist[position].equals("TYPO")) {
                    spinnerExerciseTypes.setEnabled(false);
                    spinnerExerciseTypes.setClickable(false);
                } else {
                    spinnerExerciseTypes.setEnabled(true);
                    spinnerExerciseTypes.setClickable(true);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Set qtype spinner
        ArrayAdapter<?> typespinner = new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.exercise_qtypes_display)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                if (isTablet) {
                    ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
                } else {
                    ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                }
                ((TextView) view).setGravity(Gravity.CENTER);
                view.setPadding(0, 15, 0, 15);
                return view;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
                ((TextView) view).setGravity(Gravity.CENTER);
                view.setPadding(0, 15, 0, 15);
                return view;
            }
        };
        spinnerExerciseTypes.setAdapter(typespinner);
        // Set qnum spinner
        ArrayAdapter<?> qnumspinner = new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.exercise_qnum_value)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                if (isTablet) {
                    ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
                } else {
                    ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                }
                ((TextView) view).setGravity(Gravity.CENTER);
                view.setPadding(0, 15, 0, 15);
                return view;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
                ((TextView) view).setGravity(Gravity.CENTER);
                view.setPadding(0, 15, 0, 15);
                return view;
            }
        };
        spinnerExerciseQNum.setAdapter(qnumspinner);
        // Default is the third entry, so the array needs at least three items.
        spinnerExerciseQNum.setSelection(2);
        // Set timer spinner
        ArrayAdapter<?> timerspinner = new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.exercise_timer_value)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                if (isTablet) {
                    ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
                } else {
                    ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                }
                ((TextView) view).setGravity(Gravity.CENTER);
                view.setPadding(0, 15, 0, 15);
                return view;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
                ((TextView) view).setGravity(Gravity.CENTER);
                view.setPadding(0, 15, 0, 15);
                return view;
            }
        };
        spinnerExerciseTimer.setAdapter(timerspinner);
        // Default is the second timer entry.
        spinnerExerciseTimer.setSelection(1);
        // Start button
        FitButton btnStart = rootView.findViewById(R.id.btnStart);
        btnStart.setOnClickListener(v -> {
            prepareExercise();
        });

    }

    private void prepareExercise() {
        String[] qmodelist = getResources().getStringArray(R.array.exercise_qmode_value);
        // Typo mode needs at least as many stored keys as questions asked. With 3 stored keys and
        // 5 questions, the notice shows and returns before any network check or dialog.
        if(qmodelist[spinnerExerciseMode.getSelectedItemPosition()].equals("TYPO")) {
            ArrayList<String> typo_mode_data = AppSharedPreferences.getTypoModeData(mActivity);
            // Integer.parseInt throws NumberFormatException on non-numeric text.
            int qn = Integer.parseInt(spinnerExerciseQNum.getSelectedItem().toString());
            if(DebugMode) { System.out.println("typo_mode_data size: " + typo_mode_data.size() + ", qn: " + qn); }
            if(typo_mode_data.size() < qn) {
                showNotEnoughDataNotice(getString(R.string.dialog_improve_mode_data_not_enough), getString(R.string.dialog_improve_mode_data_not_enough_ok));
                return;
            }
        }
        // Nothing is shown or posted when offline. Only the snackbar appears.
        if (NetworkUtils.isNetworkAvailable(mActivity.getApplication())) {
            showProgressDialog();
            // The 500 ms delay lets the progress dialog appear before the request starts; onStop
            // cancels it with the rest of the chain.
            Handler_StartExercise.postDelayed(this::StartPrepareExerciseTask, 500);
        } else {
            // Alert that connection error
            mActivity.showSnackbar(getResources().getString(R.string.connection_error));
            // A no-op when no dialog is showing, which is the usual case here.
            hideProgressDialog();
        }
    }

    private void showNotEnoughDataNotice(String noticeMsg, String okMsg) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity,R.style.AlertDialogTheme);
        dialog.setMessage(noticeMsg).setCancelable(false)
                .setPositiveButton(okMsg, (dialog1, which) -> {});
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
        // Looked up after show(), because the dialog builds its content view when first shown.
        TextView dialogmsg = alertDialog.findViewById(android.R.id.message);
        if (isTablet) {
            dialogmsg.setTextSize(TypedValue.COMPLEX_UNIT_DIP,24);
        } else {
            dialogmsg.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
        }
    }

    /**
     * Not cancelable, so only hideProgressDialog or onDestroy closes it. A new dialog is built on
     * each call.
     */
    private void showProgressDialog() {
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        @SuppressLint("InflateParams") View progressbar = inflater.inflate(R.layout.progressdialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setView(progressbar).setCancelable(false);
        // Kept so the later ready/start steps can change the message on the same dialog.
        progressdialog_textview = progressbar.findViewById(R.id.ProgressDialogMsg);
        progressdialog_textview.setText(R.string.progressdialog_prepare_msg);
        progressdialog = builder.create();
        progressdialog.show();
    }

    private void hideProgressDialog() {
        if (progressdialog != null && progressdialog.isShowing()) {
            progressdialog.dismiss();
        }
    }

    /**
     * Guarded so steps that run after the dialog is hidden change nothing.
     */
    private void setProgressdialogMsg(String msg) {
        if (progressdialog != null && progressdialog.isShowing()) {
            progressdialog_textview.setText(msg);
        }
    }

    private void StartPrepareExerciseTask() {
        // Spinner values are read here, before the task starts, so doAsync touches no views.
        String[] params = getExerciseParams();
        if(DebugMode) { System.out.println("params: " + Arrays.toString(params)); }

        Async.execute(new Async.Task<String>() {
            @Override
            public String doAsync() {
                try {
                    String response;
                    HashMap<String, String> PostData = new HashMap<>();
                    // TYPO sends the stored key list as JSON plus the count. For example,
                    // ["k1","k2"] becomes IDATA ["k1","k2"], and the spinner mode and type are
                    // left out. Every other mode sends MODE, TYPE and QN.
                    if(params[0].equals("TYPO")){
                        Gson gson = new Gson();
                        PostData.put("ACTION", "TYPO");
                        PostData.put("IDATA", gson.toJson(AppSharedPreferences.getTypoModeData(mActivity)));
                        PostData.put("QN", params[2]);
                    } else {
                        PostData.put("ACTION", "NORMAL");
                        PostData.put("MODE", params[0]);
                        PostData.put("TYPE", params[1]);
                        PostData.put("QN", params[2]);
                    }
                    String PostBody = PublicFunction.hashMapToUrl(PostData);
                    response = Request.post(AppSettings.getExerciseConnUrl(), PostBody);
                    if (DebugMode) Log.d(this.getClass().toString(), "Response: " + response);
                    return response;
                } catch (IOException e) {
                    if (DebugMode) Log.e(this.getClass().toString(), "ERROR: " + e);
                    return null;
                }
            }

            @Override
            public void doSync(String response) {
                if (DebugMode) Log.d(this.getClass().toString(), "onPostExecute");
                // A reply that comes after onStop is dropped, as onStop dropped the chain.
                if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) return;
                GetQuestionList(response);
            }
        });
    }

    private String[] getExerciseParams() {
        // Returns {mode value, type value, count text}. The positions come from the display
        // spinners and index the value arrays.
        String[] qmodelist = getResources().getStringArray(R.array.exercise_qmode_value);
        String[] qtypelist = getResources().getStringArray(R.array.exercise_qtypes_value);
        int selectedmode = spinnerExerciseMode.getSelectedItemPosition();
        int selectedtype = spinnerExerciseTypes.getSelectedItemPosition();
        return new String[]{qmodelist[selectedmode], qtypelist[selectedtype], spinnerExerciseQNum.getSelectedItem().toString()};
    }

    private void GetQuestionList(String questions) {
        // Any non-null reply, even empty text, goes on to StartExercise. A null reply means the
        // request failed.
        if (questions != null) {
            // Set Exercise Data
            StartExercise(questions);
        } else {
            hideProgressDialog();
            mActivity.showSnackbar(getResources().getString(R.string.dialog_server_error_msg));
        }
    }

    // Shows the "ready" and "start" messages in turn before opening the exercise
    private void StartExercise(String questions) {
        // The runnables are declared in reverse order because each posts the next. After the
        // reply, "ready" shows at 500 ms, "start" at 1000 ms and the exercise opens at 1500 ms.
        Runnable open_next = () -> {
            hideProgressDialog();
            // Pass Data to next activity
            String gamemode = spinnerExerciseMode.getSelectedItem().toString();
            String gametypes = spinnerExerciseTypes.getSelectedItem().toString();
            String gametimer = spinnerExerciseTimer.getSelectedItem().toString();
            // Receives the raw reply text unchanged, along with the three spinner strings.
            mActivity.IntentExercise(questions, gametimer, gamemode, gametypes);
        };
        Runnable setStartGameMsg = () -> {
            setProgressdialogMsg(getResources().getString(R.string.progressdialog_startgame_msg));
            Handler_StartExercise.postDelayed(open_next, 500);
        };
        Runnable setReadyMsg = () -> {
            setProgressdialogMsg(getResources().getString(R.string.progressdialog_ready_msg));
            Handler_StartExercise.postDelayed(setStartGameMsg, 500);
        };
        Handler_StartExercise.postDelayed(setReadyMsg, 500);
    }

}
