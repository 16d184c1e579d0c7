/*
 * Runs a timed quiz screen inside ExerciseActivity. init reads the exercise JSON and settings from
 * the activity, and initExerciseData splits each entry into question and answer lists, then starts
 * the overall chronometer and the first question. For each question, CreateQuestionInterface
 * resets the countdown, and StartExercise opens input 500 ms later while a Handler counts down
 * once per second. Keypad callbacks from the activity act only while cSTATUS is "ANSWER".
 * Sound-effect completion listeners drive what happens next: the next question, reopened input, or
 * the result page once the last question is done.
 */
package hk.drarenix.ckc.ckcexercise.Exercise;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import at.grabner.circleprogress.CircleProgressView;

import com.github.nikartm.button.FitButton;

import hk.drarenix.ckc.ckcexercise.AppSharedPreferences;
import hk.drarenix.ckc.ckcexercise.PublicFunction;
import hk.drarenix.ckc.ckcexercise.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExerciseEngineFragment extends Fragment implements ExerciseActivity.ManualButtonClickable {
    private View rootView;
    private ExerciseActivity mActivity;
    private TextView txtQuestionNumber, txtQuestion, txtResult, txtCAnswer;
    private FitButton txtAnswer;
    /**
     * cSTATUS takes "PAUSE", "ANSWER", "TIMESUP" or "FINISH". Only "ANSWER" lets keypad and back
     * input through.
     */
    private String cSTATUS, QUESTION_TIMER;
    private String EXERCISE_LIST;
    /**
     * QUESTION_NUMBER is 1-based, so list lookups use QUESTION_NUMBER-1. recodeSecond holds the
     * last countdown second shown and is used to resume after the exit dialog.
     */
    private int QUESTION_NUMBER, recodeSecond;
    private ArrayList<String> exercise_q_list, exercise_a_list, exercise_correct_list, exercise_incorrect_list;
    private CircleProgressView countdownTimer;
    private MediaPlayer bgMusicPlayer = null, effectPlayer = null;
    private Boolean SoundEffect, ShowAnswer, DebugMode, isTablet;
    /**
     * One handler carries the countdown ticks, the 500 ms delayed question start and the 2 s
     * delayed next question, so clearing it cancels all of them together.
     */
    private final Handler TimerHandler = new Handler();
    private Chronometer exerciseTimer = null;
    /**
     * Milliseconds of chronometer time accumulated up to the last stop. It is added back as an
     * offset when the timer restarts and is the value reported on the result page.
     */
    private long exerciseTimerPauseOfSet;
    private Boolean timerIsRunning = false;

    //----------------------------------------------------------------------------------------------------
    // Fragment methods
    //----------------------------------------------------------------------------------------------------
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_exercise_engine, container, false);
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
        // Background music is paused and resumed with the fragment. The effect player is only
        // muted and unmuted, so a playing effect still finishes and its completion listener still
        // advances the quiz.
        if (SoundEffect) {
            if (bgMusicPlayer != null && !bgMusicPlayer.isPlaying()) {
                bgMusicPlayer.start();
            }
            if (effectPlayer != null) {
                effectPlayer.setVolume(1, 1);
            }
        }
    }

    @Override
    public void onPause() {
        if (DebugMode) Log.d(this.getClass().toString(), "onPause");
        super.onPause();
        if (SoundEffect) {
            if (bgMusicPlayer != null && bgMusicPlayer.isPlaying()) {
                bgMusicPlayer.pause();
            }
            if (effectPlayer != null) {
                effectPlayer.setVolume(0, 0);
            }
        }
    }

    @Override
    public void onStop() {
        if (DebugMode) Log.d(this.getClass().toString(), "onStop");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (DebugMode) Log.d(this.getClass().toString(), "onDestroy");
        super.onDestroy();
        // Cancels the chronometer and any pending handler work before releasing both players, so
        // no queued tick or delayed question runs against released objects. It also unregisters
        // this fragment from the activity's keypad events.
        stopExerciseTimer();
        CountDownTimerStop();
        ClearEffectPlayer();
        ClearBgMusicPlayer();
        mActivity.setOnDataListener(null);
        if (DebugMode) {
            System.out.println("Time Used: " + updateTimerText(exerciseTimerPauseOfSet));
        }
    }
    @Override
    public void onTypeNumber(String num) {
        if (cSTATUS.equals("ANSWER")) {
            InputAnswer(num);
        }
    }

    @Override
    public void onBackspace() {
        if (cSTATUS.equals("ANSWER")) {
            BackspaceAnswer();
        }
    }

    @Override
    public void onClear() {
        if (cSTATUS.equals("ANSWER")) {
            CleanAnswer();
        }
    }

    @Override
    public void onEnter() {
        if (cSTATUS.equals("ANSWER")) {
            AnswerQuestion();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handled only during answering. The countdown is cancelled while the confirm
        // dialog is open and restarted from recodeSecond if the user stays.
        if (cSTATUS.equals("ANSWER")) {
            CountDownTimerStop();
            showEngExerciseMsg();
        }
    }

    //----------------------------------------------------------------------------------------------------
    // Custom methods
    //----------------------------------------------------------------------------------------------------

    /**
     * Init all setting.
     */
    private void init() {
        // Init
        Context context = getActivity();
        // The host activity must be an ExerciseActivity, because every later setting and callback
        // is read through mActivity.
        if (context instanceof ExerciseActivity)
            mActivity = (ExerciseActivity) context;
        DebugMode = mActivity.DebugMode;
        isTablet = this.getResources().getBoolean(R.bool.isTablet);
        mActivity.setOnDataListener(this);
        // Input stays locked as "PAUSE" until StartExercise runs.
        cSTATUS = "PAUSE";
        EXERCISE_LIST = mActivity.getExerciseList();
        QUESTION_TIMER = mActivity.getQuestionTimer();
        txtQuestionNumber = rootView.findViewById(R.id.txtQNumber);
        txtQuestion = rootView.findViewById(R.id.txtQuestion);
        txtAnswer = rootView.findViewById(R.id.txtAnswer);
        txtResult = rootView.findViewById(R.id.txtResult);
        countdownTimer = rootView.findViewById(R.id.countdownTimer);
        txtCAnswer = rootView.findViewById(R.id.txtCAnswer);
        SoundEffect = mActivity.getSoundEffectValue();
        ShowAnswer = mActivity.getShowAnswerValue();
        exerciseTimer = rootView.findViewById(R.id.exerciseTimer);
        // The base is set to now so the chronometer reads zero before startExerciseTimer applies
        // the saved offset.
        exerciseTimer.setBase(SystemClock.elapsedRealtime());
        exerciseTimerPauseOfSet = 0;
        // Replaces the chronometer's default text with zero-padded HH:MM:SS. For example, 3725000
        // ms gives 1 hour, (3725000-3600000)/60000 = 2 minutes and (3725000-62*60000)/1000 = 5
        // seconds, so "01:02:05".
        exerciseTimer.setOnChronometerTickListener(chronometer -> {
            long time = SystemClock.elapsedRealtime() - chronometer.getBase();
            String h   = String.format(Locale.TAIWAN,"%02d", (int) (time / 3600000));
            String m = String.format(Locale.TAIWAN,"%02d", (int) (time - ((int)(time / 3600000))*3600000) / 60000);
            String s = String.format(Locale.TAIWAN,"%02d", (int) (time - ((int)(time / 60000))*60000) / 1000);
            String t = h + ":" + m + ":" + s;
            chronometer.setText(t);
        });
        if (SoundEffect)
            playBgMusic();
        initExerciseData();
    }

    //-------------------------------------------------------
    // Exercise Timer
    //-------------------------------------------------------
    @SuppressLint("DefaultLocale")
    private String updateTimerText(long time) {
        // Formats a millisecond count as HH:MM:SS by subtracting the whole hours and then the
        // whole minutes already parsed back from h and m. For example, 125000 ms gives "00:02:05".
        String h   = String.format(Locale.CHINESE,"%02d", (int) (time / 3600000));
        String m = String.format(Locale.CHINESE,"%02d", (int) (time - Integer.parseInt(h)*3600000) / 60000);
        String s = String.format(Locale.CHINESE,"%02d", (int) (time - Integer.parseInt(h)*3600000 - Integer.parseInt(m) * 60000) / 1000);
        return h + ":" + m + ":" + s;
    }

    private void startExerciseTimer() {
        // The timerIsRunning guard makes repeated start or stop calls harmless and keeps the
        // offset from being added or measured twice.
        if (!timerIsRunning) {
            // Moving the base back by the stored offset makes the chronometer continue from where
            // it stopped instead of restarting at zero.
            exerciseTimer.setBase(SystemClock.elapsedRealtime() - exerciseTimerPauseOfSet);
            exerciseTimer.start();
            timerIsRunning = true;
        }
    }

    private void stopExerciseTimer() {
        if (timerIsRunning) {
            exerciseTimer.stop();
            // Records the total elapsed time at the moment of stopping. nextQuestion and onDestroy
            // both read it through updateTimerText.
            exerciseTimerPauseOfSet = SystemClock.elapsedRealtime() - exerciseTimer.getBase();
            timerIsRunning = false;
        }
    }
    /**
     * Init the exercise data, include questions data, answer data and count data.
     */
    private void initExerciseData() {
        exercise_q_list = new ArrayList<>();
        exercise_a_list = new ArrayList<>();
        exercise_correct_list = new ArrayList<>();
        exercise_incorrect_list = new ArrayList<>();
        // Keeps only the text from the first '{' to the last '}' inclusive, so anything around the
        // JSON object is dropped before parsing.
        String exercise_content_json = EXERCISE_LIST.substring(EXERCISE_LIST.indexOf("{"), EXERCISE_LIST.lastIndexOf("}")+1);
        try {
            JSONObject json_temp = new JSONObject(exercise_content_json);
            JSONArray json_questions = json_temp.names();
            int number_of_questions = 0;
            if (json_questions != null) {
                number_of_questions = json_questions.length();
            }
            for (int i = 0; i < number_of_questions; i++) {
                String question_content = json_temp.getString(json_questions.getString(i));
                // Each value has the form question[ans]answers. The part before the marker is
                // stripped of HTML and becomes the question, and the part after it becomes the
                // answer string. On a JSONException the lists keep the entries added before the
                // failure.
                String[] split_a = question_content.split("\\[ans]");
                exercise_q_list.add(PublicFunction.stripHtml(split_a[0]));
                exercise_a_list.add(split_a[1]);
            }
        } catch (JSONException e) {
            if (DebugMode) Log.e("Exception Message", Objects.requireNonNull(e.getMessage()));
        }
        // Starts at the first question and starts the overall chronometer only after the lists are
        // filled.
        QUESTION_NUMBER = 1;
        startExerciseTimer();
        CreateQuestionInterface();
        Log.d(this.getClass().toString(), "ExerciseData: " + exercise_q_list.toString());
        Log.d(this.getClass().toString(), "ExerciseData Result: " + exercise_a_list.toString());
    }

    /**
     * Generate the question interface !!!
     */
    private void CreateQuestionInterface() {
        initCountDownTimer();
        showResult("hide");
        String cQuestion = exercise_q_list.get(QUESTION_NUMBER-1);
        String cQuestionNumber = QUESTION_NUMBER + " / " + exercise_q_list.size();
        String cAnswer = mActivity.getResources().getString(R.string.exercise_canswer) + exercise_a_list.get(QUESTION_NUMBER-1);
        txtQuestionNumber.setText(cQuestionNumber);
        txtQuestion.setText(cQuestion);
        txtAnswer.setText("");
        txtCAnswer.setText(cAnswer);
        // The 500 ms delay keeps cSTATUS at "PAUSE" briefly, so keypad input is ignored until the
        // new question is shown.
        TimerHandler.postDelayed(this::StartExercise, 500);
    }

    /**
     * Init the CountDownTimer for the time limit of each question, init the CountDownTimer to the value in config.
     */
    private void initCountDownTimer() {
        // QUESTION_TIMER must parse as an integer number of seconds. It sets the circle's maximum,
        // starting value and text, and resets recodeSecond to the full time.
        int timer = Integer.parseInt(QUESTION_TIMER);
        countdownTimer.setText(QUESTION_TIMER);
        countdownTimer.setMaxValue(timer);
        countdownTimer.setValue(timer);
        recodeSecond = timer;
    }

    /**
     * Show the result of the question. <br/>
     * 1. correct <br/>
     * 2. incorrect <br/>
     * 3. timesup <br/>
     * @param status String
     */
    private void showResult(String status) {
        // Any status other than the three listed hides both the result text and the correct-answer
        // text. CreateQuestionInterface uses "hide" for this. Only the time-out case can reveal
        // the correct answer.
        switch (status) {
            case "correct":
                txtResult.setText(R.string.exercise_answer_correct);
                txtResult.setTextColor(Color.BLUE);
                txtResult.setVisibility(View.VISIBLE);
                PlayEffect(status);
                break;
            case "incorrect":
                txtResult.setText(R.string.exercise_answer_incorrect);
                txtResult.setTextColor(Color.RED);
                txtResult.setVisibility(View.VISIBLE);
                PlayEffect(status);
                break;
            case "timesup":
                txtResult.setText(R.string.exercise_answer_timesup);
                txtResult.setTextColor(Color.RED);
                txtResult.setVisibility(View.VISIBLE);
                if (ShowAnswer)
                    txtCAnswer.setVisibility(View.VISIBLE);
                PlayEffect(status);
                break;
            default:
                txtResult.setVisibility(View.GONE);
                txtCAnswer.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Input number to the textview, only limit 6 characters.
     * @param num : String(number)
     */
    private void InputAnswer(String num) {
        // The entry is capped at 6 characters. Further digits are ignored rather than replacing
        // earlier ones.
        if (Objects.requireNonNull(txtAnswer.getText()).length() < 6)
            txtAnswer.setText(txtAnswer.getText() + num);
    }

    /**
     * Remove the last element of the text.
     */
    private void BackspaceAnswer() {
        // The regex ".$" matches only the final character, so one character is removed per press.
        if (!Objects.requireNonNull(txtAnswer.getText()).isEmpty())
            txtAnswer.setText(txtAnswer.getText().replaceFirst(".$", ""));
    }

    /**
     * Clean the answer.
     */
    private void CleanAnswer() {
        txtAnswer.setText("");
    }

    /**
     * Check the answer via the method.<br/>
     *     1. correct <br/>
     *     2. incorrect <br/>
     */
    private void AnswerQuestion() {
        String Answer = txtAnswer.getText();
        // The stored answer string can list several accepted answers separated by ", ". For
        // example, "12, twelve" accepts either "12" or "twelve", and the match must be exact.
        String[] array_CAnswer = exercise_a_list.get(QUESTION_NUMBER-1).split(", ");
        // Input is locked while the effect plays. Only a correct answer stops the countdown, so
        // after a wrong answer the clock keeps running.
        cSTATUS = "PAUSE";
        if (Arrays.asList(array_CAnswer).contains(Answer)) {
            String question = txtQuestion.getText().toString();
            String answer = exercise_a_list.get(QUESTION_NUMBER - 1);
            CountDownTimerStop();
            // A correct entry stores the question and the full answer string, joined by a
            // full-width colon.
            exercise_correct_list.add(question + "：" + answer);
            showResult("correct");
        } else {
            // A wrong attempt is not recorded. The question reaches the incorrect list only when
            // its time runs out.
            showResult("incorrect");
        }
    }

    /**
     * Control the next question process.
     */
    private void nextQuestion() {
        QUESTION_NUMBER++;
        // Once QUESTION_NUMBER passes the list size, the chronometer is stopped, so
        // exerciseTimerPauseOfSet holds the final elapsed time. The question count, both lists and
        // the formatted time are then handed to the activity.
        if (QUESTION_NUMBER <= exercise_q_list.size()) {
            CreateQuestionInterface();
        } else {
            cSTATUS = "FINISH";
            stopExerciseTimer();
            mActivity.gotoResultPage(String.valueOf(exercise_q_list.size()), exercise_correct_list, exercise_incorrect_list, updateTimerText(exerciseTimerPauseOfSet));
        }
    }

    /**
     * Change the state to "ANSWER" and start the countdown timer.
     */
    private void StartExercise() {
        // Each question starts with the full QUESTION_TIMER, not with recodeSecond.
        cSTATUS = "ANSWER";
        CountDownTimerStart(Integer.parseInt(QUESTION_TIMER));
    }

    /**
     * Start the countdown timer.
     * @param recodeSecond CountDown time by second (int)
     */
    private void CountDownTimerStart(int recodeSecond) {
        // A one-element array lets the repeating Runnable change the remaining count. Starting
        // from 10, it shows 9 down to 1 at one-second steps and finishes at 10 seconds. A start of
        // 1 finishes after a single second.
        final int[] clock = {recodeSecond};
        TimerHandler.postDelayed(new Runnable() {
            public void run() {
                clock[0] --;
                if (clock[0] > 0) {
                    CountDownTimerOnTick(clock[0]);
                    TimerHandler.postDelayed(this, 1000);
                } else {
                    CountDownTimerOnFinish();
                }
            }
        }, 1000);
    }

    /**
     * Reload the countdown timer.
     * @param recodeSecond CountDown time by second (int)
     */
    private void CountDownTimerOnTick(int recodeSecond) {
        // Saving the shown second lets CountDownTimerResume continue from here. For example, if 7
        // is shown when back is pressed, choosing no shows 6 one second later.
        this.recodeSecond = recodeSecond;
        countdownTimer.setText(String.valueOf(recodeSecond));
        countdownTimer.setValue(recodeSecond);
    }

    /**
     * When the countdown timer is finished, control the result showing process and auto change to next question.
     */
    private void CountDownTimerOnFinish() {
        // The question and answer are read before the state changes. The timed-out question is
        // saved through AppSharedPreferences and added to the incorrect list.
        String question = txtQuestion.getText().toString();
        String answer = exercise_a_list.get(QUESTION_NUMBER-1);
        // Setting "TIMESUP" stops a still-pending wrong-answer listener from reopening input.
        // showResult then plays the time-out effect, and its listener moves on.
        cSTATUS = "TIMESUP";
        countdownTimer.setText("0");
        countdownTimer.setValue(0);
        AppSharedPreferences.setTypoModeData(mActivity, question);
        exercise_incorrect_list.add(question + "：" + answer);
        showResult("timesup");
    }

    /**
     * Stop the CountDownTimer by removing all pending ticks.
     */
    private void CountDownTimerStop() {
        // Passing null removes every pending callback and message on this handler, which cancels
        // the countdown chain and a pending question start or next question.
        TimerHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Resume the CountDownTimer from the last recorded second.
     */
    private void CountDownTimerResume() {
        // Restarts the Runnable chain from recodeSecond. cSTATUS is still "ANSWER", so input works
        // again at once.
        CountDownTimerStart(recodeSecond);
    }

    /**
     * Alert dialog for user confirmation, exit if the answer is yes<br/>
     * and resume the countdown timer if the answer is no.
     */
    private void showEngExerciseMsg() {
        AlertDialog.Builder adb = new AlertDialog.Builder(mActivity, R.style.AlertDialogTheme);
        // The dialog cannot be cancelled, so the only ways out are exiting the app or resuming the
        // countdown.
        adb.setTitle(R.string.exercise_endmsg_title)
                .setMessage(R.string.exercise_endmsg_content)
                .setCancelable(false)
                .setPositiveButton(R.string.exercise_endmsg_yes, (dialog, which) -> mActivity.ExitApp())
                .setNegativeButton(R.string.exercise_endmsg_no, (dialog, which) -> CountDownTimerResume());

        AlertDialog dialog = adb.create();
        dialog.show();
        // The message view exists only after show(), which is why the text size is set afterwards:
        // 24 dip on tablets and 18 dip otherwise.
        TextView tv = dialog.findViewById(android.R.id.message);
        if (isTablet) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
        } else {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        }
    }

    //----------------------------------------------------------------------------------------------------
    // Media Player methods
    //----------------------------------------------------------------------------------------------------

    /**
     * Clear background music play player.<br/>
     */
    private void ClearBgMusicPlayer() {
        // Stop, reset and release free the native player. The finally block clears the field even
        // if one of these calls throws, so later null checks treat the player as gone.
        if (bgMusicPlayer != null) {
            try {
                bgMusicPlayer.stop();
                bgMusicPlayer.reset();
                bgMusicPlayer.release();
            } finally {
                bgMusicPlayer = null;
            }
        }
    }

    /**
     * Clear sound effect play player.<br/>
     */
    private void ClearEffectPlayer() {
        if (effectPlayer != null) {
            try {
                effectPlayer.stop();
                effectPlayer.reset();
                effectPlayer.release();
            } finally {
                effectPlayer = null;
            }
        }
    }

    /**
     * Play the effect of correct/incorrect/timesup.<br/>
     * @param sound_status String
     */
    private void PlayEffect(final String sound_status) {
        // Only "correct", "incorrect" and "timesup" are passed in, and each selects its raw sound
        // resource.
        int audioid = 0;
        switch (sound_status) {
            case "correct":
                audioid = R.raw.correct;
                break;
            case "incorrect":
                audioid = R.raw.incorrect;
                break;
            case "timesup":
                audioid = R.raw.timesup;
                break;
        }
        try {
            // Any effect still playing is released first, which also drops its completion
            // listener, so only the newest effect decides what happens next.
            ClearEffectPlayer();
            effectPlayer = new MediaPlayer();
            AssetFileDescriptor afd = mActivity.getResources().openRawResourceFd(audioid);
            effectPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            effectPlayer.prepare();
            // The effect always plays, even with sound off or the activity paused; it is then just
            // muted. Its completion listener is what advances the quiz, so skipping playback would
            // stall it.
            if (SoundEffect) {
                if (!mActivity.getIsOnPause()) {
                    effectPlayer.setVolume(1, 1);
                } else {
                    effectPlayer.setVolume(0, 0);
                }
            } else {
                effectPlayer.setVolume(0, 0);
            }
            effectPlayer.setLooping(false);
            // The finished player releases itself and clears the field, so ClearEffectPlayer will
            // not touch it again.
            effectPlayer.setOnCompletionListener(mp -> {
                mp.reset();
                mp.release();
                effectPlayer = null;
                switch (sound_status) {
                    case "correct":
                        nextQuestion();
                        break;
                    case "incorrect":
                        // After a wrong answer, the result is hidden, the entry is cleared and
                        // input reopens. This is skipped if the time ran out while the effect was
                        // playing.
                        if (!cSTATUS.equals("TIMESUP")) {
                            showResult("hide");
                            txtAnswer.setText("");
                            cSTATUS = "ANSWER";
                        }
                        break;
                    case "timesup":
                        // With ShowAnswer on, the correct answer shown by showResult stays visible
                        // for 2 seconds before the next question. Otherwise the quiz advances at
                        // once.
                        if (ShowAnswer)
                            TimerHandler.postDelayed(this::nextQuestion, 2000);
                        else
                            nextQuestion();
                        break;
                }
            });
            effectPlayer.start();
        } catch (IOException e) {
            if (DebugMode) Log.e("Exception Message", Objects.requireNonNull(e.getMessage()));
        }
    }

    /**
     * Play the background music, auto stop/pause when the activity destroy.<br/>
     */
    public void playBgMusic() {
        try {
            // Any exception while opening or preparing the music is caught, so the quiz runs
            // without background music. It is logged only in debug mode.
            bgMusicPlayer = new MediaPlayer();
            AssetFileDescriptor afd = mActivity.getResources().openRawResourceFd(R.raw.game_background);
            bgMusicPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            bgMusicPlayer.prepare();
            bgMusicPlayer.setVolume(1,1);
            // The music loops until onPause pauses it or onDestroy releases it.
            bgMusicPlayer.setLooping(true);
            bgMusicPlayer.start();
        } catch (Exception e) {
            if (DebugMode) Log.e("Exception Message", Objects.requireNonNull(e.getMessage()));
        }
    }
}
