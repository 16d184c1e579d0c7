/*
 * Runs a timed quiz inside an ExerciseActivity. w reads settings and the exercise JSON from the
 * activity, splits each value at [ans] into a question and an answer, and either starts at
 * question 1 or rebuilds the screen from the Bundle that D fills. showQuestion resets the
 * per-question time and posts jm tasks. showResult updates the labels and calls playResultSound,
 * which registers a km completion listener. nextQuestion advances or, after the last question,
 * stops the chronometer and hands the results to the activity. status, questionNumber and timer
 * are shared with the yq task from scheduleTimeout, and B, C and x pause, resume and release the
 * players.
 */
package unnamed;

import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ScrollView;
import android.widget.TextView;

import at.grabner.circleprogress.CircleProgressView;

import com.github.nikartm.button.FitButton;

import hk.drarenix.ckc.ckcexercise.Exercise.ExerciseActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuizFragment extends cp {

    public View rootView;
    public ExerciseActivity activity;
    public Boolean debugEnabled;
    public Boolean isWideScreen;
    public String exerciseJson;        //Exercise json string from parent activity
    public ArrayList<String> questions;//Questions list contain only questions of Exercise
    public ArrayList<String> answers;  //Answers list contain only answers of Exercise
    public int questionNumber;         //Current question number start from 1 to questions.size()
    public ArrayList<String> correctAnswers;   //List for correct answers
    public ArrayList<String> incorrectAnswers; //List for incorrect answers
    public String timeLimit;           //Answer time limit in seconds
    public int timer;                  //Remaining answer time of the question in seconds
    public String status;              //Next action setting. "ANSWER" = answering a question, "PAUSE" = paused, "FINISH" = finished the exercise, "TIMESUP" = timer finished
    /**
     * Carries the yq tasks from scheduleTimeout; x removes all of its pending callbacks.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public MediaPlayer backgroundPlayer = null;
    public MediaPlayer effectPlayer = null;
    public Boolean soundOn;
    public Boolean showExplanation;
    public Chronometer chronometer = null;
    /**
     * Milliseconds of exercise time banked while the chronometer is stopped. startTimer and
     * stopTimer move time between this field and the chronometer base.
     */
    public long elapsedTime;
    /**
     * Guards startTimer and stopTimer so that repeated calls change nothing.
     */
    public Boolean isTimerRunning = false;
    //Views
    public ScrollView scrollView;  //Main ScrollView container
    public TextView questionCounter;   //Show "current question number" / "total questions"
    public TextView questionText;      //Show question text
    public FitButton answerButton;      //Show answer (default set to empty)
    public TextView resultLabel;       //Show "correct", "incorrect" or "time's up" message
    public TextView explanationText;   //Show "correct answer" or required explanation
    public CircleProgressView timerView; //Timer



    /**
     * Splits milliseconds into zero-padded hours, minutes and seconds. For 3,725,000 ms: 1 hour
     * leaves 125,000 ms, which gives 2 minutes, and the remaining 5,000 ms give 5 seconds, so the
     * result is "01:02:05". Hours above 99 print with more digits.
     */
    public static String formatTime(long millis) {

        int hours = (int)(millis / (1000 * 60 * 60));
        int minutes = (int)((millis - (hours * 1000L * 60 * 60)) / (1000 * 60));
        int seconds = (int)((millis - (hours * 1000L * 60 * 60) - (minutes * 1000L * 60)) / 1000);

        String formattedHour = hours < 10 ? "0" + hours : hours + "";
        String formattedMin = minutes < 10 ? "0" + minutes : minutes + "";
        String formattedSecond = seconds < 10 ? "0" + seconds : seconds + "";

        return formattedHour + ":" + formattedMin + ":" + formattedSecond;
    }



    @Override
    public final void u(a4 context) {
        super.u(context);

        // Registers this fragment with the host so the activity can reach it; other hosts are
        // ignored.
        if (context instanceof ExerciseActivity) {
            ((ExerciseActivity) context).exerciseFragment = this;
        }
    }



    @Override
    public final View w(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_exercise, container, false);

        a4 parentObj = g();

        // Only an ExerciseActivity host is stored, and the lines below dereference activity, so
        // the host must be one.
        if (parentObj instanceof ExerciseActivity) {
            activity = (ExerciseActivity) parentObj;
        }

        //Get debug logging setting
        debugEnabled = activity.debugLogging;
        isWideScreen = l().getBoolean(R.bool.isResXlarge);
        //Set this fragment for other activities to communicate
        activity.exerciseFragment = this;
        status = "PAUSE";

        //Get variables from parent activity
        exerciseJson = activity.exerciseList;
        timeLimit = activity.timerSetting;

        //Initialize views and layout
        scrollView = rootView.findViewById(R.id.scroll_view_main);
        questionCounter = rootView.findViewById(R.id.question_text);
        questionText = rootView.findViewById(R.id.question_field);
        answerButton = rootView.findViewById(R.id.answer_field);
        resultLabel = rootView.findViewById(R.id.result_label);
        timerView = rootView.findViewById(R.id.count_down_view);
        explanationText = rootView.findViewById(R.id.explanation_field);
        soundOn = activity.soundEnabled;
        showExplanation = activity.showAnswer;

        //Set up the chronometer that records the exercise duration
        chronometer = rootView.findViewById(R.id.chronometer);
        // A base at the current time makes the chronometer read zero; startTimer later resets the
        // base from elapsedTime.
        chronometer.setBase(SystemClock.elapsedRealtime());
        elapsedTime = 0L;
        chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
            }
        });

        //Play background music
        if (soundOn) {
            try {
                backgroundPlayer = new MediaPlayer();
                AssetFileDescriptor afd = activity.getResources().openRawResourceFd(R.raw.ck_bg_bgm2);

                // MediaPlayer keeps its own reference after setDataSource, so the descriptor may
                // be closed right after the call.
                backgroundPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
                backgroundPlayer.prepare();
                backgroundPlayer.setVolume(1f, 1f);
                backgroundPlayer.setLooping(true);
                backgroundPlayer.start();


            } catch (Exception e) {
                // Any setup failure is swallowed and logged only in debug mode, so the quiz runs
                // without music.
                if (debugEnabled) {
                    Objects.requireNonNull(e.getMessage());
                    Log.e("Exception Message", e.getMessage());
                }
            }
        }

        //Decode exercise json
        questions = new ArrayList<>();
        answers = new ArrayList<>();
        //Trim invalid exercise json object
        String json = exerciseJson.substring(exerciseJson.indexOf("{"), exerciseJson.lastIndexOf("}")+1);
        try {
            //Parse exercise json object
            JSONObject jsonFile = new JSONObject(json);
            JSONArray jsonArray = jsonFile.names();
            // names() gives null for an object with no keys, which yields zero questions.
            int dataLength = jsonArray != null ? jsonArray.length() : 0;
            for (int k=0 ; k< dataLength; k++) {
                //Split questions and answers according to [ans]
                String[] exerciseData = jsonFile.getString(jsonArray.getString(k)).split("\\[ans]");
                //Use HTML library to remove HTML tags and support HTML entities
                questions.add(Html.fromHtml(exerciseData[0],Html.FROM_HTML_MODE_LEGACY).toString());
                answers.add(exerciseData[1]);
            }
        } catch (JSONException f) {
            if (debugEnabled) {
                Objects.requireNonNull(f.getMessage());
                Log.e("Exception Message", f.getMessage());
            }
        }
        Log.d(getClass().toString(), "ExerciseData: " + questions.toString());
        Log.d(getClass().toString(), "ExerciseData Result: " + answers.toString());

        //Initialize question number (start with 1)
        if (savedInstanceState == null) {
            //Create new ArrayList for correct and incorrect answers
            correctAnswers = new ArrayList<>();
            incorrectAnswers = new ArrayList<>();
            questionNumber = 1;
            elapsedTime = 0L;
            startTimer();
            //Show current question
            showQuestion();
        } else {
            //Restore activities
            questionNumber = savedInstanceState.getInt("Q_NUM", 1);
            // timeLimit must be a decimal integer string, since it is parsed here and in
            // showQuestion and NumberFormatException is not caught.
            timer = savedInstanceState.getInt("TIMER", Integer.parseInt(timeLimit));
            correctAnswers = savedInstanceState.getStringArrayList("C_LIST");
            incorrectAnswers = savedInstanceState.getStringArrayList("INC_LIST");
            status = savedInstanceState.getString("STATUS","ANSWER");
            String temp = savedInstanceState.getString("ANS","");
            //Restore total used time
            elapsedTime = savedInstanceState.getLong("TOTAL_TIME",0L);
            chronometer.setBase(SystemClock.elapsedRealtime()-elapsedTime);
            startTimer();

            timerView.setMaxValue(Integer.parseInt(timeLimit));
            timerView.setValue(timer);
            timerView.setText(String.valueOf(timer));

            // questionNumber is 1-based, so question 1 is at index 0.
            String question = questions.get(questionNumber - 1);
            String questionNo =  questionNumber + " / " + questions.size();
            String questionExplanation = activity.getResources().getString(R.string.exercise_explanation) + answers.get(questionNumber-1);
            questionCounter.setText(questionNo);
            questionText.setText(question);
            explanationText.setText(questionExplanation);
            answerButton.a(temp);
            // Hides the result views before the status branch; "hide" reaches showResult's default
            // case.
            showResult("hide");

            // A saved TIMESUP keeps the zero display and calls showResult, which plays the
            // times-up sound again.
            if (status.equals("TIMESUP")) {
                timerView.setValue(0);
                timerView.setText("0");
                showResult("timesup");
            } else if (status.equals("PAUSE")) {
                //Previous session was paused
                String answer = question + "\uff1a" + answers.get(questionNumber-1);//Add "：" instead of ":"
                if (correctAnswers.contains(answer)) {
                    //Question with correct answer, show remaining time
                    timerView.setValue(timer);
                    timerView.setText(String.valueOf(timer));
                    showResult("correct");
                } else {
                    //Question not answered correctly, continue counting down from the saved time
                    showResult("hide");
                    answerButton.a("");
                    status = "ANSWER";
                    // Resumes counting from the saved seconds instead of the full limit.
                    scheduleTimeout(timer);
                }
            } else {
                //Other status, continue counting down from the saved time
                showResult("hide");
                status = "ANSWER";
                scheduleTimeout(timer);
            }
        }
        return rootView;
    }


    /**
     * Wraps the starting seconds in a one-element array and posts a yq, built with code 7, on
     * handler one second later.
     */
    public final void scheduleTimeout(int initialTime) {
        yq fn = new yq(this, new int[]{initialTime}, 7, false);
        handler.postDelayed(fn, 1000);
    }


    public final void showQuestion() {
        // Every question restarts at the full limit: timeLimit "20" sets the view's maximum, its
        // value and timer to 20.
        int timerSetting = Integer.parseInt(timeLimit);
        timerView.setText(timeLimit);
        timerView.setMaxValue(timerSetting);
        timerView.setValue(timerSetting);
        timer = timerSetting;
        showResult("hide");
        String question = questions.get(questionNumber-1);
        String questionNo =  questionNumber + " / " + questions.size();

        String questionExplanation = activity.getResources().getString(R.string.exercise_explanation) + answers.get(questionNumber-1);

        questionCounter.setText(questionNo);
        questionText.setText(question);

        answerButton.a("");//Clear previous answer


        explanationText.setText(questionExplanation);
        //Post to the main ScrollView container
        scrollView.post(new jm(this, 1));
        //Delay 500ms
        new Handler(Looper.getMainLooper()).postDelayed(new jm(this, 2), 500);
    }

    /**
     * Called only by showResult's correct, incorrect and timesup cases, so one of the three raw
     * resources is always chosen.
     */
    public final void playResultSound(final String resultStatus) {
        int fileRes = 0;
        //Play voice
        switch(resultStatus) {
            case "correct":
                fileRes = R.raw.ck_mp3_correct;
                break;
            case "incorrect":
                fileRes = R.raw.ck_mp3_incorrect;
                break;
            case "timesup":
                fileRes = R.raw.ck_mp3_times_up;
                break;
        }

        scrollView.post(new jm(this, 0));
        try {
            //Release player if exist
            releaseEffectPlayer();
            effectPlayer = new MediaPlayer();
            AssetFileDescriptor afd = activity.getResources().openRawResourceFd(fileRes);
            effectPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            effectPlayer.prepare();
            //Set volume according to soundEnabled and paused
            if (!soundOn) {
                effectPlayer.setVolume(0f, 0f);
            } else {
                effectPlayer.setVolume(activity.paused? 0f : 1f, activity.paused? 0f : 1f);
            }
            effectPlayer.setLooping(false);
            effectPlayer.setOnCompletionListener(new km(this, resultStatus));

            effectPlayer.start();
        } catch (IOException e) {
            if (debugEnabled) {
                Objects.requireNonNull(e.getMessage());
                Log.e("Exception Message", e.getMessage());
            }
        }
    }


    public final void nextQuestion() {
        // With 10 questions, after question 10 the counter becomes 11, which exceeds the size and
        // ends the run.
        questionNumber++;
        if (questionNumber <= questions.size()) {
            showQuestion();
        } else {
            //Timer stopped when finished exercise, show overall result
            status = "FINISH";
            // stopTimer must run before formatTime below, because it is what stores the final
            // total in elapsedTime.
            stopTimer();

            // activity.questionNumber receives the total question count as a string.
            String score = String.valueOf(questions.size());
            activity.questionNumber = score;
            activity.correctList = correctAnswers;
            activity.incorrectList = incorrectAnswers;
            activity.usedTime = QuizFragment.formatTime(elapsedTime);
            activity.pageName = "ShowResult";

            activity.showPage("ShowResult");
        }
    }

    public final void showResult(final String result) {
        switch(result) {
            case "correct":
                resultLabel.setText(R.string.exercise_correct);
                resultLabel.setTextColor(Color.BLUE);
                resultLabel.setVisibility(View.VISIBLE);
                playResultSound(result);
                break;
            case "incorrect":
                resultLabel.setText(R.string.exercise_incorrect);
                resultLabel.setTextColor(Color.RED);
                resultLabel.setVisibility(View.VISIBLE);
                playResultSound(result);
                break;
            case "timesup":
                resultLabel.setText(R.string.exercise_times_up);
                resultLabel.setTextColor(Color.RED);
                resultLabel.setVisibility(View.VISIBLE);
                // Only the times-up case can reveal the explanation, and only when showExplanation
                // is set. Correct and incorrect leave its visibility unchanged.
                if (showExplanation) {
                    explanationText.setVisibility(View.VISIBLE);
                }
                playResultSound(result);
                break;

            // Any other string, such as "hide", hides both result views and plays no sound.
            default:
                //Hide result UI
                resultLabel.setVisibility(View.GONE);
                explanationText.setVisibility(View.GONE);
                break;
        }
    }


    public final void startTimer() {
        if (!isTimerRunning) {
            // Setting the base elapsedTime into the past makes the display continue from the
            // banked total, so 90,000 ms shows 01:30.
            chronometer.setBase(SystemClock.elapsedRealtime() - elapsedTime);
            chronometer.start();
            isTimerRunning = true;
        }
    }

    public final void stopTimer() {
        if (isTimerRunning) {
            chronometer.stop();
            // Banks the full total since the adjusted base, so a later startTimer resumes from it.
            elapsedTime = SystemClock.elapsedRealtime() - chronometer.getBase();
            isTimerRunning = false;
        }
    }

    public final void releaseEffectPlayer() {
        if (effectPlayer!=null) {
            try {
                effectPlayer.stop();
                effectPlayer.reset();
                effectPlayer.release();
            } finally {
                effectPlayer = null;
            }
        }
    }


    @Override
    public final void B() {
        if (debugEnabled) {
            Log.d(getClass().toString(), "onPause");
        }
        K = true;

        // Nothing changes when sound is off: the background player was never created and the
        // effect player already plays at zero volume.
        if (soundOn) {
            //Pause background media player if is playing
            if (backgroundPlayer!=null && backgroundPlayer.isPlaying()) {
                backgroundPlayer.pause();
            }
            //Mute effect media player
            if (effectPlayer!=null) {
                effectPlayer.setVolume(0f, 0f);
            }
        }
    }


    @Override
    public final void C() {
        if (debugEnabled) {
            Log.d(getClass().toString(), "onResume");
        }
        K = true;


        if (soundOn) {
            //Start backgroundPlayer again
            if (backgroundPlayer!=null && !backgroundPlayer.isPlaying()) {
                backgroundPlayer.start();
            }
            //Restore effect media player volume
            if (effectPlayer!=null) {
                effectPlayer.setVolume(1f, 1f);
            }
        }
    }


    @Override
    public final void D(Bundle outState) {
        //Save activities
        outState.putInt("Q_NUM", questionNumber);
        outState.putInt("TIMER", timer);
        outState.putStringArrayList("C_LIST", correctAnswers);
        outState.putStringArrayList("INC_LIST", incorrectAnswers);
        outState.putString("STATUS", status);
        // ANS is written only when the button has text; otherwise w falls back to an empty string.
        if (answerButton!=null && answerButton.getText()!=null) {
            outState.putString("ANS", answerButton.getText());
        }
        if (chronometer!=null) {
            //Store total used time
            outState.putLong("TOTAL_TIME", isTimerRunning ? SystemClock.elapsedRealtime() - chronometer.getBase() : elapsedTime);
        }
    }

    @Override
    public final void E() {
        if (debugEnabled) {
            Log.d(getClass().toString(), "onStart");
        }
        K = true;

    }

    @Override
    public final void F() {
        if (debugEnabled) {
            Log.d(getClass().toString(), "onStop");
        }
        K = true;

    }

    @Override
    public final void x() {
        if (debugEnabled) {
            Log.d(getClass().toString(), "onDestroy");
        }
        K = true;

        //Stop the timer
        stopTimer();

        //Release resources
        handler.removeCallbacksAndMessages(null);

        //Release effect player if exist
        releaseEffectPlayer();

        if (backgroundPlayer!=null) {
            try {
                backgroundPlayer.stop();
                backgroundPlayer.reset();
                backgroundPlayer.release();
            } finally {
                backgroundPlayer = null;
            }
        }

        if (debugEnabled) {
            // Prints the banked total, which stopTimer above has just updated.
            System.out.println("Time Used: " + formatTime(elapsedTime));
        }
    }

}
