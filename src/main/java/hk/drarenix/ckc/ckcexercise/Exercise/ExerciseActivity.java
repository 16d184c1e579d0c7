package hk.drarenix.ckc.ckcexercise.Exercise;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import hk.drarenix.ckc.ckcexercise.R;
import unnamed.BackPressCallback;
import unnamed.BaseFragment;
import unnamed.FragmentManager;
import unnamed.FragmentOps;
import unnamed.PracticeScreen;
import unnamed.QuizFragment;
import unnamed.RegistryOwner;

public class ExerciseActivity extends RegistryOwner {
    public final Boolean debugLogging = Boolean.FALSE;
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

    // Question and Answer Lists
    public ArrayList questionList;
    public ArrayList answerList;


    public String pendingInput = "";

    // Fragment components
    public FragmentManager fragmentManager;
    public QuizFragment exerciseFragment;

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
        }
    }

    @Override
    public final void onDestroy() {
        if (debugLogging) Log.d(this.getClass().toString(), "onDestroy");
        super.onDestroy();
    }

    /**
     * Acts only while the fragment status is "ANSWER". ".$" removes the last character, so "12"
     * becomes "1". An empty answer is left as it is.
     */
    public void onBackspace(View v) {
        if (exerciseFragment != null) {
            if (exerciseFragment.status.equals("ANSWER")) {
                String ans = exerciseFragment.answerButton.getText();
                Objects.requireNonNull(ans);
                if (!ans.isEmpty()) {
                    exerciseFragment.answerButton.a(
                            exerciseFragment.answerButton.getText().replaceFirst(".$", "")
                    );
                }
            }
        }
    }

    public void onClear(View v) {
        if (exerciseFragment != null) {
            if (exerciseFragment.status.equals("ANSWER")) {
                exerciseFragment.answerButton.a("");
            }
        }
    }

    /**
     * An answers entry can hold several accepted forms separated by ", ", so "5, five" accepts
     * either. questionNumber is 1-based, hence the -1.
     */
    public void onEnter(View v) {
        if (exerciseFragment != null) {
            if (exerciseFragment.status.equals("ANSWER")) {
                String userInput = exerciseFragment.answerButton.getText();
                String[] answer = ((String) exerciseFragment.answers.get(exerciseFragment.questionNumber - 1)).split(", ");
                // Status is set to PAUSE before the result shows, so later key presses are ignored
                // until the status changes.
                exerciseFragment.status = "PAUSE";

                if (Arrays.asList(answer).contains(userInput)) {
                    //Stop the timer
                    exerciseFragment.handler.removeCallbacksAndMessages(null);

                    CharSequence questionLabel = exerciseFragment.questionText.getText();
                    String question = questionLabel.toString();

                    // Add to correctly answered list
                    exerciseFragment.correctAnswers.add(question + "：" + (String) exerciseFragment.answers.get(exerciseFragment.questionNumber - 1));

                    exerciseFragment.showResult("correct");

                } else {
                    exerciseFragment.showResult("incorrect");
                }
            }
        }
    }

    @Override
    public final void onPause() {
        if (debugLogging) Log.d(this.getClass().toString(), "onPause");
        super.onPause();
        paused = true;
    }

    @Override
    public final void onResume() {
        if (debugLogging) Log.d(this.getClass().toString(), "onResume");
        super.onResume();
        paused = false;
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

    /**
     * Appends the pressed view's tag while the status is "ANSWER". Input is capped at 6
     * characters: "12345" plus "6" is accepted, and further digits are ignored.
     */
    public void onTypeNumber(View view) {
        if (exerciseFragment != null) {
            if (view.getTag() != null) {
                String tag = view.getTag().toString();
                if (exerciseFragment.status.equals("ANSWER")) {
                    String ans = exerciseFragment.answerButton.getText();
                    Objects.requireNonNull(ans);
                    // A view with no tag does nothing.
                    if (ans.length() < 6) {
                        exerciseFragment.answerButton.a(
                                exerciseFragment.answerButton.getText() + tag
                        );
                    }
                }
            }
        }
    }

    /**
     * Show the corresponding page
     */
    public final void showPage(String page) {
        if (debugLogging)
            Log.d(this.getClass().toString(), "showPage: " + page);

        // For any page other than the two known names, fragment stays null.
        BaseFragment fragment = null;

        // Loading different fragment
        // start the exercise page
        if (page.equals("StartExercise")) {

            fragment = new QuizFragment();
        }

        // Show result
        else if (page.equals("ShowResult")) {
            fragment = new PracticeScreen();
        }

        FragmentOps tx = new FragmentOps(fragmentManager);
        // Replacing rather than adding keeps one fragment in the holder at a time.
        tx.replace(R.id.fragmentsHolder, fragment);
        tx.setReorderingAllowed(true);

    }

}
