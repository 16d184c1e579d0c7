package hk.drarenix.ckc.ckcexercise;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import unnamed.ActivityHolder;
import unnamed.FragmentManager;
import unnamed.FragmentOps;
import unnamed.RegistryOwner;

public class ResultsHistoryDetailActivity extends RegistryOwner {
    public final Boolean debugLogging = Boolean.FALSE;
    public String exerciseId;
    public Boolean soundEffectEnabled;

    @SuppressWarnings("unused")
    public Boolean isPaused;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Attach main layout
        setContentView(R.layout.results_history_detail_activity);


        FragmentManager sfm = getSupportFragmentManager();

        Bundle extras = getIntent().getExtras();
        // The id comes from the launching intent. If neither the intent nor the saved state has
        // it, it stays null.
        if (extras != null) {
            //The key argument here must match that used in the other activity
            exerciseId = extras.getString("EID");

        }
        // On recreation the saved value takes precedence over the intent extra.
        if (savedInstanceState != null) {
            //Restore the fragment's states
            exerciseId = savedInstanceState.getString("EID");
        }

        SharedPreferences prefs = getSharedPreferences("ckcexercise", MODE_PRIVATE);

        // Preference - sound effects
        soundEffectEnabled = prefs.getBoolean("sound_effect_preference", true);

        // Set pause flag
        isPaused = false;

        //Initialize the fragment
        ActivityHolder fragment = new ActivityHolder();

        // Runs on every onCreate, including recreation, so a new ActivityHolder replaces any
        // restored fragment.
        FragmentOps tx = new FragmentOps(sfm);
        tx.replace(R.id.fragmentsHolder, fragment);
        tx.setReorderingAllowed(true);

    }

    @Override
    public final void onDestroy() {
        if (debugLogging) Log.d(this.getClass().toString(), "onDestroy");
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        if (debugLogging) Log.d(this.getClass().toString(), "onPause");
        super.onPause();
        // isPaused is true only between onPause and the next onResume.
        isPaused = true;
    }

    @Override
    public final void onResume() {
        if (debugLogging) Log.d(this.getClass().toString(), "onResume");
        super.onResume();
        isPaused = false;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {

        // Saved so onCreate can restore it after recreation.
        outState.putString("EID", exerciseId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onStart() {
        if (debugLogging) Log.d(this.getClass().toString(), "onStart");
        super.onStart();
    }

    @Override
    public final void onStop() {
        if (debugLogging) Log.d(this.getClass().toString(), "onStop");
        super.onStop();
    }

}
