/*
 * Shows the details of one past exercise, identified by the EID extra or, after re-creation, by
 * the saved EID value. onCreate reads the sound preference, resets the pause flag and puts a new
 * ResultsHistoryDetailFragment into the container. The getters expose the id, the sound flag and
 * the pause state, and ExitPage closes the screen.
 */
package hk.drarenix.ckc.ckcexercise;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class ResultsHistoryDetailActivity extends AppCompatActivity {
    public final Boolean DebugMode = AppSettings.getDebugMode();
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
        if (extras != null) {
            //The key argument here must match that used in the other activity
            exerciseId = extras.getString("EID");

        }
        // A saved value replaces the one from the extras. getString gives null when the key is
        // absent.
        if (savedInstanceState != null) {
            //Restore the fragment's states
            exerciseId = savedInstanceState.getString("EID");
        }

        // The sound setting defaults to true when it was never stored.
        SharedPreferences prefs = getSharedPreferences("ckcexercise", MODE_PRIVATE);

        // Preference - sound effects
        soundEffectEnabled = prefs.getBoolean("sound_effect_preference", true);

        // Set pause flag
        isPaused = false;

        //Initialize the fragment
        ResultsHistoryDetailFragment fragment = new ResultsHistoryDetailFragment();

        // Runs on every onCreate, including recreation, so a new ResultsHistoryDetailFragment
        // replaces any restored fragment.
        FragmentTransaction tx = sfm.beginTransaction();
        tx.replace(R.id.fragmentsHolder, fragment);
        tx.setReorderingAllowed(true);
        tx.commit();

    }

    public final String getEID() { return exerciseId; }

    public final Boolean getSoundEffectValue() { return soundEffectEnabled; }

    public final Boolean getIsOnPause() { return isPaused; }

    public final void ExitPage() {
        finish();
    }

    @Override
    public final void onDestroy() {
        if (DebugMode) Log.d(this.getClass().toString(), "onDestroy");
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        if (DebugMode) Log.d(this.getClass().toString(), "onPause");
        super.onPause();
        // isPaused stays true from onPause until the next onResume.
        isPaused = true;
    }

    @Override
    public final void onResume() {
        if (DebugMode) Log.d(this.getClass().toString(), "onResume");
        super.onResume();
        isPaused = false;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {

        // Written under the same EID key that onCreate checks, so a re-created activity shows the
        // same exercise.
        outState.putString("EID", exerciseId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onStart() {
        if (DebugMode) Log.d(this.getClass().toString(), "onStart");
        super.onStart();
    }

    @Override
    public final void onStop() {
        if (DebugMode) Log.d(this.getClass().toString(), "onStop");
        super.onStop();
    }

}
