/*
 * Tests the results tab and the result detail screen over two results written to shared
 * preferences before each test. Each record is one string of date, mode, type, question count,
 * used time and JSON arrays of correct and incorrect entries, separated by |. A row's counts are
 * the sizes of those arrays. Tests open MainActivity on the results tab and read rows through the
 * list's view holders. They also answer the confirmation dialogs for deleting one result or all of
 * them, then check the list, the stored IDs and the stored records.
 */
package hk.drarenix.ckc.ckcexercise;

import static hk.drarenix.ckc.ckcexercise.TestSupport.answer;
import static hk.drarenix.ckc.ckcexercise.TestSupport.idle;
import static hk.drarenix.ckc.ckcexercise.TestSupport.latestDialog;
import static hk.drarenix.ckc.ckcexercise.TestSupport.messageOf;
import static hk.drarenix.ckc.ckcexercise.TestSupport.soundsLast;
import static hk.drarenix.ckc.ckcexercise.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ResultsHistoryTest {

    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        soundsLast(300);
        // This record has two correct entries and one incorrect, so its row shows 2 and 1.
        AppSharedPreferences.setExerciseResult(RuntimeEnvironment.getApplication(), "11111111",
                "2026/01/02 09:15 am|In order|Single characters|3|00:00:21|[\"中：5305, 530\",\"國：2471\"]|[\"人：6468\"]");
        // One correct entry and four incorrect give this row the counts 1 and 4; this record is
        // expected as the top row.
        AppSharedPreferences.setExerciseResult(RuntimeEnvironment.getApplication(), "22222222",
                "2026/01/03 08:30 pm|Random|Phrases|5|00:01:05|[\"中文：612345\"]|[\"大學：123456\",\"山水：654321\",\"日月：111111\",\"天下：222222\"]");
    }

    private MainActivity resultsTab() {
        // The controller is kept in the field so a test can stop and start the activity later.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_results);
        // 200 ms of idle lets the tab switch finish before rows are read.
        idle(200);
        return main;
    }

    private static RecyclerView list(MainActivity main) {
        return main.findViewById(R.id.lstResultsHistory);
    }

    private static View row(MainActivity main, int position) {
        // Only holders that are laid out exist; a position without one gives null here, and
        // reading itemView then throws.
        return list(main).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listsTheResultsNewestFirstWithTheirCounts() {
        MainActivity main = resultsTab();
        assertEquals(View.VISIBLE, list(main).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.emptyHistory).getVisibility());
        assertEquals(2, list(main).getAdapter().getItemCount());
        View newest = row(main, 0);
        assertEquals("2026/01/03 08:30 pm", text(newest, R.id.txtEDate));
        assertEquals("00:01:05", text(newest, R.id.txtUsedTime));
        assertEquals("1", text(newest, R.id.txtCorrect));
        assertEquals("4", text(newest, R.id.txtInCorrect));
        assertEquals("Time used", text(newest, R.id.txtUsedTimeTitle));
        assertEquals("Correct", text(newest, R.id.txtCorrectTitle));
        assertEquals("Incorrect", text(newest, R.id.txtInCorrectTitle));
        View oldest = row(main, 1);
        assertEquals("2026/01/02 09:15 am", text(oldest, R.id.txtEDate));
        assertEquals("2", text(oldest, R.id.txtCorrect));
        assertEquals("1", text(oldest, R.id.txtInCorrect));

        // A result saved while the tab is away shows when the tab starts again.
        AppSharedPreferences.setExerciseResult(main, "33333333", "2026/01/04 07:00 am|Random|Phrases|3|00:00:30|[]|[]");
        // An ID whose record is empty gets no row.
        AppSharedPreferences.setExerciseResult(main, "44444444", "");
        // Stopping and starting re-reads the stored IDs: four IDs with one empty record give 3
        // rows, newest on top.
        controller.stop().start();
        idle(200);
        assertEquals(3, list(main).getAdapter().getItemCount());
        assertEquals("2026/01/04 07:00 am", text(row(main, 0), R.id.txtEDate));
    }

    @Test
    public void tappingAResultOpensItsDetail() {
        MainActivity main = resultsTab();
        // Row 1 is the older record, so its ID goes out in the EID extra.
        row(main, 1).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ResultsHistoryDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("11111111", intent.getStringExtra("EID"));

        // The detail screen is built by hand from the captured intent and fills its fields from
        // that record's stored string.
        ResultsHistoryDetailActivity detail = Robolectric.buildActivity(ResultsHistoryDetailActivity.class, intent).setup().get();
        View root = detail.getWindow().getDecorView();
        assertEquals("2026/01/02 09:15 am", text(root, R.id.txtEDate));
        assertEquals("In order", text(root, R.id.txtQMode));
        assertEquals("Single characters", text(root, R.id.txtQType));
        assertEquals("3", text(root, R.id.txtTQ));
        assertEquals("2", text(root, R.id.txtCorrect));
        assertEquals("1", text(root, R.id.txtIncorrect));
        assertEquals("00:00:21", text(root, R.id.txtUT));
        LinearLayout correct = root.findViewById(R.id.mCorrect);
        assertEquals(Arrays.asList("中：5305, 530", "國：2471"), Arrays.asList(
                ((TextView) correct.getChildAt(0)).getText().toString(), ((TextView) correct.getChildAt(1)).getText().toString()));
        assertEquals("人：6468", ((TextView) ((LinearLayout) root.findViewById(R.id.mInCorrect)).getChildAt(0)).getText().toString());
        root.findViewById(R.id.btnBack).performClick();
        // Back finishes the detail screen.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void longPressDeletesOneResultAfterAsking() {
        MainActivity main = resultsTab();
        row(main, 0).performLongClick();
        assertEquals("Delete this result?", messageOf(latestDialog()).toString());
        // Answering No on the delete question must leave both rows.
        answer(latestDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(2, list(main).getAdapter().getItemCount());

        row(main, 0).performLongClick();
        // Yes deletes only the pressed newest row, so the older record moves up to row 0.
        answer(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, list(main).getAdapter().getItemCount());
        assertEquals("2026/01/02 09:15 am", text(row(main, 0), R.id.txtEDate));
        assertEquals(Arrays.asList("11111111"), AppSharedPreferences.getResultsHistoryID(main));
        // Deleting also clears the stored record, which now reads as the empty default.
        assertEquals("", AppSharedPreferences.getValue(main, "22222222", "", "ckcexercise_result"));
    }

    @Test
    public void deleteAllRemovesEveryResultAfterAskingAndShowsTheEmptyText() {
        MainActivity main = resultsTab();
        main.findViewById(R.id.btnDeleteAll).performClick();
        assertEquals("Delete all results?", messageOf(latestDialog()).toString());
        // Answering No keeps both rows.
        answer(latestDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(2, list(main).getAdapter().getItemCount());

        main.findViewById(R.id.btnDeleteAll).performClick();
        answer(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, list(main).getAdapter().getItemCount());
        // With no rows left, the list is hidden and the empty-history text takes its place.
        assertEquals(View.GONE, list(main).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.emptyHistory).getVisibility());
        assertTrue(AppSharedPreferences.getResultsHistoryID(main).isEmpty());
        // Every stored ID is gone and each record reads as the empty default.
        assertEquals("", AppSharedPreferences.getValue(main, "11111111", "", "ckcexercise_result"));
    }
}
