package hk.drarenix.ckc.ckcexercise.Exercise;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

import hk.drarenix.ckc.ckcexercise.AppSettings;
import hk.drarenix.ckc.ckcexercise.R;
import unnamed.BackPressCallback;

public class ExerciseActivity extends AppCompatActivity {
    /**
     * The exercise screen's keypad and back-press handlers.
     */
    public interface ManualButtonClickable {
        void onTypeNumber(String num);

        void onBackspace();

        void onClear();

        void onEnter();

        void onBackPressed();
    }

    public final Boolean DebugMode = AppSettings.getDebugMode();
    public Boolean showAnswer, soundEnabled;
    public Boolean paused;

    //The pages will be displayed
    public String pageName = "";

    // Present pages
    public String currentPage;


    // Exercise-related preferences
    public String exerciseList = "";

    public String timerSetting = "";

    public String exerciseMode = "";

    public String exerciseType = "";

    // Question count, correct and incorrect lists, and used time of the finished exercise
    public String questionNumber;
    public ArrayList<String> correctList;
    public ArrayList<String> incorrectList;


    public String usedTime = "";

    // Fragment components
    public FragmentManager fragmentManager;
    public ManualButtonClickable exerciseFragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Attach main layout
        setContentView(R.layout.exercise_fragment);

        // Back press handling
        BackPressCallback backPressCallback = new BackPressCallback(this, 0);
        // Attach the callback and enable it
        getOnBackPressedDispatcher().addCallback(this, backPressCallback);

        // Get exercise settings
        Bundle extras = getIntent().getExtras();
        // The keys must match the ones used by the launching activity.
        if (extras != null) {
            //The key argument here must match that used in the other activity
            exerciseList = extras.getString("eList");
            timerSetting = extras.getString("eTimer");
            exerciseMode = extras.getString("eMode");
            exerciseType = extras.getString("eType");
        }

        // Terminate if the setting is empty
        if (exerciseList.isEmpty() || timerSetting.isEmpty() || exerciseMode.isEmpty() || exerciseType.isEmpty()) {
            finish();
            return;
        }

        // Preference - sound effects

        SharedPreferences prefs = getSharedPreferences("ckcexercise", MODE_PRIVATE);
        soundEnabled = prefs.getBoolean("sound_effect_preference", true);
        showAnswer = prefs.getBoolean("show_answer_preference", true);

        // Fragment manager
        fragmentManager = this.getSupportFragmentManager();

        // Set pause flag
        paused = false;

        // Start with exercise fragment
        if (savedInstanceState == null) {
            pageName = "StartExercise";
            showPage("StartExercise");
        } else {
            // A re-created activity gets back the finished exercise that the result page reads.
            questionNumber = savedInstanceState.getString("questionNumber");
            correctList = savedInstanceState.getStringArrayList("correctList");
            incorrectList = savedInstanceState.getStringArrayList("incorrectList");
            usedTime = savedInstanceState.getString("usedTime");
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("questionNumber", questionNumber);
        outState.putStringArrayList("correctList", correctList);
        outState.putStringArrayList("incorrectList", incorrectList);
        outState.putString("usedTime", usedTime);
    }

    @Override
    public final void onDestroy() {
        if (DebugMode) Log.d(this.getClass().toString(), "onDestroy");
        super.onDestroy();
    }

    /**
     * The keypad's handlers (android:onClick in fragment_exercise_engine) hand each press to the exercise
     * screen, which acts on it only while a question is being answered.
     */
    public void onBackspace(View v) {
        if (exerciseFragment != null) {
            exerciseFragment.onBackspace();
        }
    }

    public void onClear(View v) {
        if (exerciseFragment != null) {
            exerciseFragment.onClear();
        }
    }

    public void onEnter(View v) {
        if (exerciseFragment != null) {
            exerciseFragment.onEnter();
        }
    }

    @Override
    public final void onPause() {
        if (DebugMode) Log.d(this.getClass().toString(), "onPause");
        super.onPause();
        paused = true;
    }

    @Override
    public final void onResume() {
        if (DebugMode) Log.d(this.getClass().toString(), "onResume");
        super.onResume();
        paused = false;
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

    /**
     * Hands the pressed key's tag, its digit, to the exercise screen. A view with no tag does
     * nothing.
     */
    public void onTypeNumber(View view) {
        if (exerciseFragment != null) {
            if (view.getTag() != null) {
                exerciseFragment.onTypeNumber(view.getTag().toString());
            }
        }
    }

    public final void setOnDataListener(ManualButtonClickable listener) {
        exerciseFragment = listener;
    }

    public final String getExerciseList() { return exerciseList; }

    public final String getQuestionTimer() { return timerSetting; }

    public final String getEMODE() { return exerciseMode; }

    public final String getETYPE() { return exerciseType; }

    public final Boolean getSoundEffectValue() { return soundEnabled; }

    public final Boolean getShowAnswerValue() { return showAnswer; }

    public final Boolean getIsOnPause() { return paused; }

    /**
     * Keeps the finished exercise's count, lists and used time for the result page, then shows it.
     */
    public final void gotoResultPage(String total, ArrayList<String> correct, ArrayList<String> incorrect, String usedTime) {
        questionNumber = total;
        correctList = correct;
        incorrectList = incorrect;
        this.usedTime = usedTime;
        pageName = "ShowResult";
        showPage("ShowResult");
    }

    public final String getQuestionNumber() { return questionNumber; }

    public final ArrayList<String> getCorrectList() { return correctList; }

    public final ArrayList<String> getIncorrectList() { return incorrectList; }

    public final String getUSEDTIME() { return usedTime; }

    public final void ExitApp() {
        finish();
    }

    /**
     * Show the corresponding page
     */
    public final void showPage(String page) {
        if (DebugMode)
            Log.d(this.getClass().toString(), "showPage: " + page);

        // For any page other than the two known names, fragment stays null.
        Fragment fragment = null;

        // Loading different fragment
        // start the exercise page
        if (page.equals("StartExercise")) {

            fragment = new ExerciseEngineFragment();
        }

        // Show result
        else if (page.equals("ShowResult")) {
            fragment = new ExerciseResultFragment();
        }

        FragmentTransaction tx = fragmentManager.beginTransaction();
        // Replacing rather than adding keeps one fragment in the holder at a time.
        tx.replace(R.id.fragmentsHolder, fragment);
        tx.setReorderingAllowed(true);
        tx.commit();

    }

}
