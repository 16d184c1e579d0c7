/*
 * Drives the exercise flow end to end under Robolectric against a local exercise server that is
 * started before each test and stopped after it. Tests either set up the home screen through its
 * spinner positions and press Start, or open the exercise screen directly with a JSON question
 * list. They then click keypad keys found by view tag and advance main-looper time with idle.
 * Finally they check screen texts, dialogs, snackbars and what was stored in shared preferences:
 * saved results and the mistyped-question list that improve mode draws from.
 */
package hk.drarenix.ckc.ckcexercise.Exercise;

import static hk.drarenix.ckc.ckcexercise.TestSupport.answer;
import static hk.drarenix.ckc.ckcexercise.TestSupport.idle;
import static hk.drarenix.ckc.ckcexercise.TestSupport.latestDialog;
import static hk.drarenix.ckc.ckcexercise.TestSupport.messageOf;
import static hk.drarenix.ckc.ckcexercise.TestSupport.settle;
import static hk.drarenix.ckc.ckcexercise.TestSupport.soundsLast;
import static hk.drarenix.ckc.ckcexercise.TestSupport.startServer;
import static hk.drarenix.ckc.ckcexercise.TestSupport.text;
import static hk.drarenix.ckc.ckcexercise.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import exerciseserver.ExerciseServer;

import hk.drarenix.ckc.ckcexercise.AppSharedPreferences;
import hk.drarenix.ckc.ckcexercise.MainActivity;
import hk.drarenix.ckc.ckcexercise.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ExerciseTest {

    /**
     * tearDown stops whatever server this field holds, so a test that stops the server must put a
     * newly started one here.
     */
    private ExerciseServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        // The wait lengths below are sized around this 300; for instance, a 400 ms idle is used
        // where the flow moves on once a sound ends.
        soundsLast(300);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void press(ExerciseActivity activity, String keys) {
        for (char key : keys.toCharArray()) {
            // Each character clicks the view tagged with that same one-character string anywhere
            // in the window. A key with no matching tag makes findViewWithTag return null, and the
            // click then throws.
            activity.findViewById(R.id.fragmentsHolder).getRootView().findViewWithTag(String.valueOf(key)).performClick();
        }
    }

    /**
     * The spinner arguments are item positions, not labels; the idle lets the posted selection
     * callbacks run before Start is pressed.
     */
    private static MainActivity homeWith(int mode, int type, int count, int timer) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((Spinner) main.findViewById(R.id.spinnerExerciseMode)).setSelection(mode);
        ((Spinner) main.findViewById(R.id.spinnerExerciseTypes)).setSelection(type);
        ((Spinner) main.findViewById(R.id.spinnerExerciseQNum)).setSelection(count);
        ((Spinner) main.findViewById(R.id.spinnerExerciseTimer)).setSelection(timer);
        idle(10);
        return main;
    }

    /**
     * Builds the extras the exercise screen reads. eList maps Q1, Q2 and so on to a bold question,
     * the [ans] marker and the accepted answers separated by a comma and space. The mode and type
     * are fixed labels.
     */
    private static Intent exerciseIntent(String questions, String timer) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExerciseActivity.class);
        intent.putExtra("eList", questions);
        intent.putExtra("eTimer", timer);
        intent.putExtra("eMode", "In order");
        intent.putExtra("eType", "Single characters");
        return intent;
    }

    /** An exercise started with the given questions, waiting for its first answer. */
    private static ActivityController<ExerciseActivity> exercise(String questions, String timer) {
        ActivityController<ExerciseActivity> controller =
                Robolectric.buildActivity(ExerciseActivity.class, exerciseIntent(questions, timer)).setup();
        // 600 ms of main-looper time passes before the screen is used, the same wait the first
        // test gives a screen started from home.
        idle(600);
        return controller;
    }

    @Test
    public void homeStartsAnExerciseFromTheServerAndItsResultIsSaved() throws Exception {
        // In order, single characters, 3 questions, 5 seconds each
        MainActivity main = homeWith(1, 0, 0, 0);
        main.findViewById(R.id.btnStart).performClick();
        Set<String> progressMessages = new LinkedHashSet<>();
        // Each poll records the progress dialog's message while it is showing; the LinkedHashSet
        // drops repeated polls of one stage and keeps first-seen order.
        waitFor("the exercise to start", () -> {
            AlertDialog dialog = latestDialog();
            if (dialog != null && dialog.isShowing()) {
                progressMessages.add(text(dialog.getWindow().getDecorView(), R.id.ProgressDialogMsg));
            }
            // Polling stops once home has asked to start an activity; peek leaves that intent in
            // place for getNextStartedActivity below.
            return shadowOf(main).peekNextStartedActivity() != null;
        });
        assertEquals(Arrays.asList("Preparing questions…", "Ready…", "Start!"), new ArrayList<>(progressMessages));
        Intent started = shadowOf(main).getNextStartedActivity();
        // Timer spinner position 0 reaches the exercise as the string 5.
        assertEquals("5", started.getStringExtra("eTimer"));
        assertEquals("In order", started.getStringExtra("eMode"));
        assertEquals("Single characters", started.getStringExtra("eType"));

        // Robolectric records started activities without launching them, so the exercise screen is
        // built by hand from home's intent.
        ActivityController<ExerciseActivity> controller = Robolectric.buildActivity(ExerciseActivity.class, started).setup();
        ExerciseActivity activity = controller.get();
        idle(600);
        assertEquals("1 / 3", text(activity.getWindow().getDecorView(), R.id.txtQNumber));
        assertEquals("中", text(activity.getWindow().getDecorView(), R.id.txtQuestion));
        // These keys match the first question's first accepted form, which reappears with its
        // second form in the saved record below.
        press(activity, "5305");
        activity.findViewById(R.id.btnEnter).performClick();
        assertEquals("Correct", text(activity.getWindow().getDecorView(), R.id.txtResult));
        // After a correct answer, one second lets the result pass and the next question load.
        idle(1000);
        assertEquals("國", text(activity.getWindow().getDecorView(), R.id.txtQuestion));
        press(activity, "2471");
        activity.findViewById(R.id.btnEnter).performClick();
        idle(1000);
        assertEquals("人", text(activity.getWindow().getDecorView(), R.id.txtQuestion));
        // The third question runs out of time; its answer shows for 2 s, then the result page.
        idle(5000);
        // Five seconds of idle equal the whole timer, so the third question has run out.
        assertEquals("Time's up", text(activity.getWindow().getDecorView(), R.id.txtResult));
        // Three seconds cover the 2 s answer display and the switch to the result page.
        idle(3000);

        View result = activity.getWindow().getDecorView();
        // No view tagged 1 means the keypad is gone, so the result page has replaced the exercise
        // screen.
        assertNull(result.findViewWithTag("1"));
        assertEquals("3", text(result, R.id.txtTQ));
        assertEquals("2", text(result, R.id.txtCorrect));
        assertEquals("1", text(result, R.id.txtIncorrect));
        assertEquals("In order", text(result, R.id.txtQMode));
        assertEquals("Single characters", text(result, R.id.txtQType));
        // The used time differs from run to run, so only its hh:mm:ss shape is checked.
        assertTrue(text(result, R.id.txtUT).matches("00:00:\\d\\d"));
        assertEquals(2, ((LinearLayout) result.findViewById(R.id.mCorrect)).getChildCount());
        // An incorrect entry reads as the question, a full-width colon, then its accepted answer.
        assertEquals("人：6468", ((TextView) ((LinearLayout) result.findViewById(R.id.mInCorrect)).getChildAt(0)).getText().toString());

        // Exactly one result ID was added by this exercise.
        ArrayList<String> ids = AppSharedPreferences.getResultsHistoryID(activity);
        assertEquals(1, ids.size());
        String saved = AppSharedPreferences.getValue(activity, ids.get(0), "", "ckcexercise_result");
        // The record joins date, mode, type, question count, used time, then the JSON arrays of
        // correct and incorrect entries, all separated by |.
        assertTrue(saved, saved.matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d [ap]m\\|In order\\|Single characters\\|3\\|00:00:\\d\\d\\|"
                + "\\[\"中：5305, 530\",\"國：2471\"\\]\\|\\[\"人：6468\"\\]"));

        // Turning the device re-creates the page: it shows the same result, saved once.
        controller.recreate();
        activity = controller.get();
        result = activity.getWindow().getDecorView();
        assertEquals("2", text(result, R.id.txtCorrect));
        assertEquals("人：6468", ((TextView) ((LinearLayout) result.findViewById(R.id.mInCorrect)).getChildAt(0)).getText().toString());
        // An unchanged ID list shows the re-created page did not add a second record.
        assertEquals(ids, AppSharedPreferences.getResultsHistoryID(activity));

        result.findViewById(R.id.btnClose).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void answersFollowTheKeypadAndAnyAcceptedForm() {
        // A 20-second timer leaves time for every step below without a timeout.
        ExerciseActivity activity = exercise("{\"Q1\":\"<b>中</b>[ans]5305, 530\",\"Q2\":\"<b>國</b>[ans]2471\"}", "20").get();
        View root = activity.getWindow().getDecorView();
        // Eight keys are pressed but only six digits show, so input stops at six characters.
        press(activity, "12345678");
        assertEquals("123456", text(root, R.id.txtAnswer));
        activity.findViewById(R.id.btnBackspace).performClick();
        assertEquals("12345", text(root, R.id.txtAnswer));
        activity.findViewById(R.id.btnClear).performClick();
        assertEquals("", text(root, R.id.txtAnswer));
        // A wrong answer shows incorrect, then the same question can be answered again.
        press(activity, "5306");
        activity.findViewById(R.id.btnEnter).performClick();
        assertEquals("Incorrect", text(root, R.id.txtResult));
        // 400 ms after a wrong answer the answer box has emptied and the question count is still 1
        // / 2.
        idle(400);
        assertEquals("", text(root, R.id.txtAnswer));
        assertEquals("1 / 2", text(root, R.id.txtQNumber));
        // The second accepted form is accepted too.
        press(activity, "530");
        activity.findViewById(R.id.btnEnter).performClick();
        assertEquals("Correct", text(root, R.id.txtResult));
        idle(1000);
        assertEquals("2 / 2", text(root, R.id.txtQNumber));
    }

    @Test
    public void timesUpStoresTheQuestionAsTypoDataAndShowsTheAnswerOnlyWhenSetTo() {
        Context context = RuntimeEnvironment.getApplication();
        // Preference show_answer_preference, in the ckcexercise store, turns off showing the
        // correct answer on a timeout.
        AppSharedPreferences.setBooleanValue(context, "show_answer_preference", false, "ckcexercise");
        ExerciseActivity activity = exercise("{\"Q1\":\"<b>山</b>[ans]5991\",\"Q2\":\"<b>水</b>[ans]1234\"}", "2").get();
        View root = activity.getWindow().getDecorView();
        // With a 2-second timer, 2000 ms of idle reaches the first question's timeout.
        idle(2000);
        assertEquals("Time's up", text(root, R.id.txtResult));
        assertEquals(View.GONE, root.findViewById(R.id.txtCAnswer).getVisibility());
        // The timed-out question is added to the mistyped-question list.
        assertEquals(Arrays.asList("山"), AppSharedPreferences.getTypoModeData(context));
        // Without the answer shown, the next question follows as soon as the sound ends.
        idle(400);
        assertEquals("水", text(root, R.id.txtQuestion));

        AppSharedPreferences.setBooleanValue(context, "show_answer_preference", true, "ckcexercise");
        activity = exercise("{\"Q1\":\"<b>水</b>[ans]1234\"}", "2").get();
        idle(2000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtCAnswer).getVisibility());
        assertEquals("Answer: 1234", text(activity.getWindow().getDecorView(), R.id.txtCAnswer));
        // The list persists across both exercises in this test, so the second timeout adds to the
        // first.
        assertEquals(Arrays.asList("山", "水"), AppSharedPreferences.getTypoModeData(context));
    }

    @Test
    public void backAsksToEndTheExercise() {
        ExerciseActivity activity = exercise("{\"Q1\":\"<b>山</b>[ans]5991\"}", "5").get();
        // 2000 ms of the 5-second timer have passed before back is pressed.
        idle(2000);
        activity.getOnBackPressedDispatcher().onBackPressed();
        AlertDialog dialog = latestDialog();
        assertEquals("End this exercise?", messageOf(dialog).toString());
        // While the dialog is up the countdown stands still; No resumes it.
        idle(5000);
        // The result is still hidden after 5000 ms, more than the 3000 ms that remained, so the
        // countdown was held while the dialog showed.
        assertEquals(View.GONE, activity.findViewById(R.id.txtResult).getVisibility());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(activity.isFinishing());
        // Once No is pressed, the remaining three seconds run out and the question times out.
        idle(3000);
        assertEquals("Time's up", ((TextView) activity.findViewById(R.id.txtResult)).getText().toString());

        activity = exercise("{\"Q1\":\"<b>山</b>[ans]5991\"}", "5").get();
        activity.getOnBackPressedDispatcher().onBackPressed();
        // A fresh exercise, where answering Yes ends it and finishes the activity.
        answer(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingTheExerciseStopsItsQuestions() throws Exception {
        // Left before the first question starts: no question runs out of time afterwards.
        Robolectric.buildActivity(ExerciseActivity.class, exerciseIntent("{\"Q1\":\"<b>山</b>[ans]5991\"}", "2")).setup().pause().stop().destroy();
        // 5000 ms is well past the 2-second timer, and an empty mistyped list shows no timeout was
        // recorded after the screen was destroyed.
        idle(5000);
        assertTrue(AppSharedPreferences.getTypoModeData(RuntimeEnvironment.getApplication()).isEmpty());

        // Home left while the questions are fetched: their reply opens no exercise.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        home.get().findViewById(R.id.btnStart).performClick();
        idle(500);
        // Home is paused and stopped while its request is still out.
        home.pause().stop();
        settle();
        // After settle, no exercise start may have been requested.
        assertNull(shadowOf(home.get()).getNextStartedActivity());
    }

    @Test
    public void improveModeSendsTheStoredTypoQuestions() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Three questions are stored, as many as count position 0 asks for.
        for (String question : new String[]{"水", "國", "山"}) {
            AppSharedPreferences.setTypoModeData(context, question);
        }
        // Improve, 3 questions
        MainActivity main = homeWith(2, 0, 0, 0);
        main.findViewById(R.id.btnStart).performClick();
        waitFor("the exercise to start", () -> shadowOf(main).peekNextStartedActivity() != null);
        String questions = shadowOf(main).getNextStartedActivity().getStringExtra("eList");
        assertEquals("{\"Q1\":\"<b>\\u6c34</b>[ans]9548, 954\",\"Q2\":\"<b>\\u570b</b>[ans]2471\",\"Q3\":\"<b>\\u5c71</b>[ans]5991\"}", questions);
    }

    @Test
    public void improveModeWithTooFewTypoQuestionsShowsTheNoticeAndSendsNothing() {
        // One stored question falls short of the three that the chosen count asks for.
        AppSharedPreferences.setTypoModeData(RuntimeEnvironment.getApplication(), "水");
        MainActivity main = homeWith(2, 0, 0, 0);
        main.findViewById(R.id.btnStart).performClick();
        // Three seconds for the notice to appear; no exercise may start.
        idle(3000);
        AlertDialog notice = latestDialog();
        assertTrue(messageOf(notice).toString().startsWith("Not enough mistyped questions"));
        answer(notice, AlertDialog.BUTTON_POSITIVE);
        assertFalse(notice.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    private static String snackbarText(MainActivity main) {
        // Null when no snackbar has been shown in this activity.
        TextView snackbar = main.findViewById(com.google.android.material.R.id.snackbar_text);
        return snackbar == null ? null : snackbar.getText().toString();
    }

    @Test
    public void noNetworkOrNoReplyShowsASnackbar() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so the second half can restore it.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity main = homeWith(1, 0, 0, 0);
        main.findViewById(R.id.btnStart).performClick();
        idle(100);
        assertEquals("No network connection.", snackbarText(main));
        // With no active network, Start shows a snackbar and opens no dialog at all.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // With the network back but the server stopped, the request is sent and fails.
        server.stop();
        MainActivity other = homeWith(1, 0, 0, 0);
        other.findViewById(R.id.btnStart).performClick();
        waitFor("the server error", () -> snackbarText(other) != null);
        assertEquals("The server did not reply. Please try again later.", snackbarText(other));
        // The progress dialog was opened for the request and closed on failure.
        assertFalse(latestDialog().isShowing());
        assertNull(shadowOf(other).getNextStartedActivity());
        // A new server replaces the stopped one so tearDown has a running server to stop.
        server = startServer();
    }
}
