/*
 * Hosts three tab fragments (home, results history, settings) in one container. All three are
 * added once and then switched only by show and hide, so each keeps its state. Bottom navigation
 * picks a tab through switchFragment, and currentFragment records the visible one. That tab's
 * class name is saved and matched on re-creation against the fragments found by their tags. While
 * started, the activity binds the browser's Custom Tabs service and warms it so showWebview can
 * open pages in a session. The remaining methods are actions for the fragments: opening the
 * exercise and detail screens, email, sharing, rating, preferences and locale.
 */
package hk.drarenix.ckc.ckcexercise;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;

import hk.drarenix.ckc.ckcexercise.ChromeCustomTabs.ServiceConnection;
import hk.drarenix.ckc.ckcexercise.ChromeCustomTabs.ServiceConnectionCallback;
import hk.drarenix.ckc.ckcexercise.Exercise.ExerciseActivity;
import unnamed.BackPressCallback;

public class MainActivity extends AppCompatActivity implements ServiceConnectionCallback {
    /**
     * Read once when the activity is constructed; it gates every lifecycle log line below.
     */
    public final Boolean DebugMode = AppSettings.getDebugMode();

    // Bottom navigation
    public boolean isSwitching = false;
    /**
     * While a switch happened less than 100 ms ago, the listener reports true without switching.
     * For example, two taps 50 ms apart change the fragment only once.
     */
    public final BottomNavigationView.OnItemSelectedListener navItemListener = item -> {
        Fragment switchFragment;
        if (this.isSwitching) return true;
        this.isSwitching = true;

        final int itemId = item.getItemId();
        if (itemId == R.id.navigation_home) {
            switchFragment = this.homeFragment;
        } else if (itemId == R.id.navigation_results) {
            switchFragment = this.resultsFragment;
        } else if (itemId == R.id.navigation_settings) {
            switchFragment = this.settingsFragment;
        } else {
            switchFragment = null;
        }
        if (switchFragment == null) {
            return false;
        }

        switchFragment(switchFragment);
        // Runs on the UI thread's looper, so the guard clears on the main thread 100 ms after the
        // switch.
        new Handler().postDelayed(() -> this.isSwitching = false, 100L);
        return true;
    };

    // Current fragment states
    public Fragment currentFragment;
    /**
     * Each tab fragment is tagged with its class name when added, which is how onCreate finds the
     * same instances again after re-creation.
     */
    public HomeFragment homeFragment;
    public ResultsHistoryFragment resultsFragment;
    public OptionFragment settingsFragment;

    // Custom Tabs connection, bound while the activity is started
    private ServiceConnection customTabsConnection;
    /**
     * Null whenever no service is connected; showWebview then builds a tab without a session.
     */
    private CustomTabsClient customTabsClient;

    @Override
    public final void attachBaseContext(Context context) {
        // Change the app locale
        SharedPreferences sharedPreferences = context.getSharedPreferences("ckcexercise", Context.MODE_PRIVATE);
        // Only a non-empty stored locale is applied, and it is applied before super so the
        // activity's resources resolve in that language.
        String newLocale = sharedPreferences.getString("locale", "");
        if (!newLocale.isEmpty())
            PublicFunction.setLocale(context, newLocale);
        super.attachBaseContext(context);
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Attach main layout
        setContentView(R.layout.main_activity);

        // Back press handling
        BackPressCallback backPressCallback = new BackPressCallback(this, 2);
        // Attach the callback and enable it
        getOnBackPressedDispatcher().addCallback(this, backPressCallback);

        // Bottom navigation
        BottomNavigationView navView = findViewById(R.id.nav_view);
        navView.setOnItemSelectedListener(navItemListener);

        // Handle the initial state
        FragmentManager sfm = getSupportFragmentManager();

        // On re-creation the fragment manager has already restored the three tagged fragments, so
        // they are looked up, not created again.
        if (savedInstanceState != null) {

            //Restore the fragment's state
            String currentFragmentName = savedInstanceState.getString("STATE_FRAGMENT_SHOW");

            //Restore the fragment's instance
            homeFragment = (HomeFragment) sfm.findFragmentByTag(HomeFragment.class.getName());
            resultsFragment = (ResultsHistoryFragment) sfm.findFragmentByTag(ResultsHistoryFragment.class.getName());
            settingsFragment = (OptionFragment) sfm.findFragmentByTag(OptionFragment.class.getName());

            // With no saved name, home is shown, the same state a fresh start gives.
            if (TextUtils.isEmpty(currentFragmentName)) {
                //If currently is empty, show the default fragment
                FragmentTransaction tx = sfm.beginTransaction();
                tx.show(homeFragment);
                tx.hide(resultsFragment);
                tx.hide(settingsFragment);
                tx.setReorderingAllowed(true);
                tx.commit();

                currentFragment = homeFragment;

            } else {
                // The comparison uses the restored instances' class names, the same strings
                // onSaveInstanceState wrote. A name matching none of the three runs no transaction
                // and leaves currentFragment unset.
                if (currentFragmentName.equals(homeFragment.getClass().getName())) {

                    FragmentTransaction tx = sfm.beginTransaction();
                    tx.show(homeFragment);
                    tx.hide(resultsFragment);
                    tx.hide(settingsFragment);
                    tx.setReorderingAllowed(true);
                    tx.commit();

                    currentFragment = homeFragment;

                } else if (currentFragmentName.equals(resultsFragment.getClass().getName())) {

                    FragmentTransaction tx = sfm.beginTransaction();
                    tx.show(resultsFragment);
                    tx.hide(homeFragment);
                    tx.hide(settingsFragment);
                    tx.setReorderingAllowed(true);
                    tx.commit();

                    currentFragment = resultsFragment;

                } else if (currentFragmentName.equals(settingsFragment.getClass().getName())) {

                    FragmentTransaction tx = sfm.beginTransaction();
                    tx.show(settingsFragment);
                    tx.hide(homeFragment);
                    tx.hide(resultsFragment);
                    tx.setReorderingAllowed(true);
                    tx.commit();

                    currentFragment = settingsFragment;

                }
            }

        } else {
            //Initialize the fragments
            homeFragment = new HomeFragment();
            resultsFragment = new ResultsHistoryFragment();
            settingsFragment = new OptionFragment();

            // All three tabs go into the same container in one transaction, and two are hidden at
            // once, so later switches only change visibility.
            FragmentTransaction tx = sfm.beginTransaction();
            tx.add(R.id.fragmentsHolder, homeFragment, homeFragment.getClass().getName());
            tx.add(R.id.fragmentsHolder, resultsFragment, resultsFragment.getClass().getName());
            tx.add(R.id.fragmentsHolder, settingsFragment, settingsFragment.getClass().getName());
            tx.show(homeFragment);
            tx.hide(resultsFragment);
            tx.hide(settingsFragment);
            tx.setReorderingAllowed(true);
            tx.commit();

            currentFragment = homeFragment;
        }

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
    }

    @Override
    public final void onResume() {
        if (DebugMode) Log.d(this.getClass().toString(), "onResume");
        super.onResume();
    }

    /**
     * Stores the visible tab's class name under the key that onCreate reads back.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {

        //pass whatever state we want to be saved to our outState Bundle
        outState.putString("STATE_FRAGMENT_SHOW", currentFragment.getClass().getName());
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onStart() {
        if (DebugMode) Log.d(this.getClass().toString(), "onStart");
        super.onStart();
        // Returns null when no browser offers the Custom Tabs service; in that case nothing is
        // bound and customTabsConnection stays null.
        String browserPackage = CustomTabsClient.getPackageName(this, null);
        if (browserPackage != null) {
            customTabsConnection = new ServiceConnection(this);
            CustomTabsClient.bindCustomTabsService(this, browserPackage, customTabsConnection);
        }
    }

    @Override
    public final void onStop() {
        if (DebugMode) Log.d(this.getClass().toString(), "onStop");
        super.onStop();
        // Unbinds only a connection that onStart actually made, and drops the client so no session
        // from the unbound service is used.
        if (customTabsConnection != null) {
            unbindService(customTabsConnection);
            customTabsConnection = null;
            customTabsClient = null;
        }
    }

    public final Intent createRateIntent(String storeUrl) {
        String packageName = getPackageName();
        // The store URL gets the app's package as its id parameter; for example, a URL X and
        // package p give X?id=p.
        Intent intent = new Intent(
                Intent.ACTION_VIEW,
                Uri.parse(storeUrl + "?id=" + packageName)
        );

        // NO_HISTORY keeps the store screen out of the back stack once it is left, and
        // NEW_DOCUMENT with MULTIPLE_TASK opens it in a task of its own.
        intent.addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        );

        return intent;
    }

    @Override
    public void onServiceConnected(CustomTabsClient client) {
        customTabsClient = client;
        // Warming up starts the browser process ahead of the first launch; the flags argument is
        // 0.
        customTabsClient.warmup(0L);
    }

    @Override
    public void onServiceDisconnected() {
        customTabsClient = null;
    }

    /**
     * These four extra keys are the ones ExerciseActivity reads, and it finishes at once if any of
     * them is missing or empty.
     */
    public final void IntentExercise(String questions, String timer, String mode, String type) {
        Intent intent = new Intent(this, ExerciseActivity.class);
        intent.putExtra("eList", questions);
        intent.putExtra("eTimer", timer);
        intent.putExtra("eMode", mode);
        intent.putExtra("eType", type);
        startActivity(intent);
    }

    public final void IntentHistoryResultDetailPage(String eid) {
        Intent intent = new Intent(this, ResultsHistoryDetailActivity.class);
        // EID is the key ResultsHistoryDetailActivity reads its exercise id from.
        intent.putExtra("EID", eid);
        startActivity(intent);
    }

    public final void composeEmail(String address, String subject) {
        // ACTION_SENDTO with a mailto URI narrows the chooser to apps that handle email.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        startActivity(Intent.createChooser(intent, getString(R.string.feedback_preference_title)));
    }

    public final void showWebview(String url) {
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder(
                customTabsClient != null ? customTabsClient.newSession(null) : null).build();
        customTabsIntent.launchUrl(this, Uri.parse(url));
    }

    public final void setSoundEffectValue(boolean value) {
        AppSharedPreferences.setBooleanValue(this, "sound_effect_preference", value, AppSharedPreferences.Exercise_SharedPreferences_Name);
    }

    public final void setShowAnswerValue(boolean value) {
        AppSharedPreferences.setBooleanValue(this, "show_answer_preference", value, AppSharedPreferences.Exercise_SharedPreferences_Name);
    }

    public final void clearTypoModeData() {
        AppSharedPreferences.clearTypoModeData(this);
    }

    /**
     * Opens the store app's page, or the web store's page when no store app takes it.
     */
    public final void rateApp() {
        try {
            // ActivityNotFoundException means no app handles the market URL, so the same package
            // id is retried on the web store URL.
            startActivity(createRateIntent(AppSettings.getMarketUrl()));
        } catch (ActivityNotFoundException e) {
            startActivity(createRateIntent(AppSettings.getPlayStoreUrl()));
        }
    }

    public final void shareToFD() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        // The shared text is the web store URL with this app's package as its id.
        intent.putExtra(Intent.EXTRA_TEXT, AppSettings.getPlayStoreUrl() + "?id=" + getPackageName());
        startActivity(Intent.createChooser(intent, getString(R.string.share_preference_title)));
    }

    public final void showAboutUs() {
        startActivity(new Intent(this, AboutUs.class));
    }

    public final void setAppLocale(String lang) {
        PublicFunction.setLocale(this, lang);
    }

    /**
     * Switching fragments
     */
    public final void switchFragment(Fragment fragment) {
        FragmentManager sfm = getSupportFragmentManager();

        FragmentTransaction tx = sfm.beginTransaction();
        // The current tab is hidden and the target shown in one transaction; currentFragment is
        // updated right away, so the next switch hides the right one.
        tx.hide(currentFragment);
        tx.show(fragment);
        tx.setReorderingAllowed(true);
        tx.commit();

        currentFragment = fragment;
    }

    public final void showSnackbar(String msg) {
        // The root content view anchors the snackbar, so it works whichever tab is shown.
        Snackbar.make(this.findViewById(android.R.id.content), msg, Snackbar.LENGTH_SHORT).show();
    }
}
