/*
 * Builds the exercise settings screen. onCreateView inflates a layout with four option spinners
 * and a start button, fills each spinner from a string array through an OptionsAdapter that gets
 * its spinner index, and wires listeners that get this fragment. The lifecycle overrides log only
 * when debug logging is on, and each sets called. onStop also drops pending handler work and hides
 * the dialog, and onDestroyView dismisses the dialog and drops the reference.
 */
package unnamed;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.nikartm.button.FitButton;

import hk.drarenix.ckc.ckcexercise.MainActivity;
import hk.drarenix.ckc.ckcexercise.R;

public class ExerciseSettingsScreen extends BaseFragment {
    public Boolean debug;
    public MainActivity activity;
    public View rootView;
    public TextView titleView;
    public Boolean showSettings;
    public Spinner firstSpinner;
    public Spinner secondSpinner;
    public Spinner thirdSpinner;
    public Spinner fourthSpinner;
    public AlertDialog dialog = null;


    /**
     * Bound to the main looper, so posted work runs on the UI thread until onStop clears it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onPause()
    {
        if(debug)
            Log.d(this.getClass().toString(), "onPause");
        called = true;
    }

    @Override
    public void onResume()
    {
        if(debug)
            Log.d(this.getClass().toString(), "onResume");
        called = true;
    }

    @Override
    public void onStart()
    {
        if(debug)
            Log.d(this.getClass().toString(), "onStart");
        called = true;
    }

    @Override
    public void onStop()
    {
        if(debug)
            Log.d(this.getClass().toString(), "onStop");
        called = true;
        // A null token removes every pending callback and message, so nothing posted here runs
        // after the screen stops.
        handler.removeCallbacksAndMessages(null);
        dismissDialog();
    }

    /**
     * Hides the dialog only when it exists and is showing, and keeps the reference, unlike
     * onDestroyView.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.exercise_settings, container, false);

        HostActivity act = getHostActivity();
        // activity is assigned only when the host is a MainActivity, and debug is then copied from
        // it for the later lifecycle callbacks.
        if (act instanceof MainActivity)
            activity = (MainActivity) act;

        debug = activity.debugLogging;
        // showSettings is read from a boolean resource.
        showSettings = getResources().getBoolean(2131034115);

        firstSpinner = rootView.findViewById(R.id.firstSpinner);
        secondSpinner = rootView.findViewById(R.id.secondSpinner);
        thirdSpinner = rootView.findViewById(R.id.thirdSpinner);
        fourthSpinner = rootView.findViewById(R.id.fourthSpinner);

        // The last OptionsAdapter argument is the spinner index: 0 to 3 for the first to fourth
        // spinner.
        OptionsAdapter firstAdapter = new OptionsAdapter(this, requireContext(), getResources().getStringArray(R.array.exercise_mode), 0);
        firstSpinner.setAdapter(firstAdapter);
        // Only the first spinner gets a selection listener, built with code 1 and this fragment.
        firstSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(1, this));

        OptionsAdapter secondAdapter = new OptionsAdapter(this, requireContext(), getResources().getStringArray(R.array.exercise_repeat), 1);
        secondSpinner.setAdapter(secondAdapter);

        OptionsAdapter thirdAdapter = new OptionsAdapter(this, requireContext(), getResources().getStringArray(R.array.exercise_speed), 2);
        thirdSpinner.setAdapter(thirdAdapter);
        // Default selections: the third spinner starts at its second entry and the fourth at its
        // third; the first two keep the adapter default.
        thirdSpinner.setSelection(1);

        OptionsAdapter fourthAdapter = new OptionsAdapter(this, requireContext(), getResources().getStringArray(R.array.exercise_delay), 3);
        fourthSpinner.setAdapter(fourthAdapter);
        fourthSpinner.setSelection(2);

        FitButton startButton = rootView.findViewById(R.id.startButton);
        // The start button's listener is built with code 4 and this fragment.
        startButton.setOnClickListener(new ActionClickListener(4, this));

        return rootView;
    }

    @Override
    public void onDestroyView() {
        if(debug)
            Log.v(this.getClass().toString(), "onDestroy");
        called = true;
        // Dismisses even a hidden dialog and clears the field, so the dialog is not kept past the
        // view.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
