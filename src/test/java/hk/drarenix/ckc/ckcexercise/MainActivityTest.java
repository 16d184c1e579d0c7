/*
 * Checks MainActivity's bottom navigation: which of its three tab fragments is visible and which
 * is recorded as current, after each tab switch and after the activity is re-created. Switches go
 * through the BottomNavigationView as a tap would, followed by 200 ms of main-looper time so the
 * fragment changes are applied before checking.
 */
package hk.drarenix.ckc.ckcexercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Only the fragment of the shown class may be visible and the other two hidden; each failure
     * message names the fragment that broke the rule.
     */
    private static void assertShown(MainActivity activity, Class<? extends Fragment> shown) {
        for (Fragment fragment : new Fragment[]{activity.homeFragment, activity.resultsFragment, activity.settingsFragment}) {
            assertEquals(fragment.getClass().getSimpleName(), fragment.getClass() != shown, fragment.isHidden());
        }
        // currentFragment must point to the shown fragment as well.
        assertEquals(shown, activity.currentFragment.getClass());
    }

    private static void select(MainActivity activity, int itemId) {
        BottomNavigationView navView = activity.findViewById(R.id.nav_view);
        navView.setSelectedItemId(itemId);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    @Test
    public void startsOnHomeAndSwitchesTabsAndKeepsTheTabOnRecreate() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertShown(activity, HomeFragment.class);
        assertTrue(activity.findViewById(R.id.btnStart).isShown());
        select(activity, R.id.navigation_results);
        assertShown(activity, ResultsHistoryFragment.class);
        select(activity, R.id.navigation_settings);
        assertShown(activity, OptionFragment.class);
        select(activity, R.id.navigation_home);
        assertShown(activity, HomeFragment.class);
        select(activity, R.id.navigation_results);

        // Re-creation must bring back the results tab, so home's Start button is not showing.
        activity = controller.recreate().get();
        assertShown(activity, ResultsHistoryFragment.class);
        assertFalse(activity.findViewById(R.id.btnStart).isShown());
    }
}
