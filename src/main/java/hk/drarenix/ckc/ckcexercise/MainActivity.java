package hk.drarenix.ckc.ckcexercise;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.SnackbarContentLayout;

import unnamed.AccessibilityUtils;
import unnamed.ActionSender;
import unnamed.BackPressCallback;
import unnamed.BaseFragment;
import unnamed.ConfirmDialogHolder;
import unnamed.ExerciseSettingsScreen;
import unnamed.FragmentManager;
import unnamed.FragmentOps;
import unnamed.IntPredicate;
import unnamed.RegistryOwner;
import unnamed.ResourceResolver;
import unnamed.SettingsFragment;
import unnamed.SnackbarCallback;
import unnamed.SnackbarManager;
import unnamed.SnackbarRecord;

public class MainActivity extends RegistryOwner {
    public final Boolean debugLogging = Boolean.FALSE;

    // Bottom navigation
    public boolean isSwitching = false;
    /**
     * Taps are ignored while a switch is in progress, which blocks rapid repeated selections.
     * Returning false for an unknown item id keeps that item from being shown as selected.
     */
    public final BottomNavigationView.OnItemSelectedListener navItemListener = item -> {
        BaseFragment switchFragment;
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
        // Re-enables switching 100 ms after the switch was requested.
        new Handler().postDelayed(() -> this.isSwitching = false, 100L);
        return true;
    };

    // Current fragment states
    public BaseFragment currentFragment;
    public ExerciseSettingsScreen homeFragment;
    public ConfirmDialogHolder resultsFragment;
    public SettingsFragment settingsFragment;

    /**
     * The locale is applied before super so the activity's resources are built with it. An empty
     * stored value keeps the default locale.
     */
    @Override
    public final void attachBaseContext(Context context) {
        // Change the app locale
        SharedPreferences sharedPreferences = context.getSharedPreferences("ckcexercise", Context.MODE_PRIVATE);
        String newLocale = sharedPreferences.getString("locale", "");
        if (!newLocale.isEmpty())
            ResourceResolver.setLocale(context, newLocale);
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

        // On recreation the fragment manager has already restored the fragments. They are looked
        // up by their class-name tags instead of creating duplicates.
        if (savedInstanceState != null) {

            //Restore the fragment's state
            String currentFragmentName = savedInstanceState.getString("STATE_FRAGMENT_SHOW");

            //Restore the fragment's instance
            homeFragment = (ExerciseSettingsScreen) sfm.findFragmentByTag(ExerciseSettingsScreen.class.getName());
            resultsFragment = (ConfirmDialogHolder) sfm.findFragmentByTag(ConfirmDialogHolder.class.getName());
            settingsFragment = (SettingsFragment) sfm.findFragmentByTag(SettingsFragment.class.getName());

            // With no saved name, the home fragment is shown.
            if (TextUtils.isEmpty(currentFragmentName)) {
                //If currently is empty, show the default fragment
                FragmentOps tx = new FragmentOps(sfm);
                tx.show(homeFragment);
                tx.hide(resultsFragment);
                tx.hide(settingsFragment);
                tx.setReorderingAllowed(true);

                currentFragment = homeFragment;

            } else {
                // Compared with class names because that is what onSaveInstanceState stores.
                if (currentFragmentName.equals(homeFragment.getClass().getName())) {

                    FragmentOps tx = new FragmentOps(sfm);
                    tx.show(homeFragment);
                    tx.hide(resultsFragment);
                    tx.hide(settingsFragment);
                    tx.setReorderingAllowed(true);

                    currentFragment = homeFragment;

                } else if (currentFragmentName.equals(resultsFragment.getClass().getName())) {

                    FragmentOps tx = new FragmentOps(sfm);
                    tx.show(resultsFragment);
                    tx.hide(homeFragment);
                    tx.hide(settingsFragment);
                    tx.setReorderingAllowed(true);

                    currentFragment = resultsFragment;

                } else if (currentFragmentName.equals(settingsFragment.getClass().getName())) {

                    FragmentOps tx = new FragmentOps(sfm);
                    tx.show(settingsFragment);
                    tx.hide(homeFragment);
                    tx.hide(resultsFragment);
                    tx.setReorderingAllowed(true);

                    currentFragment = settingsFragment;

                }
            }

        } else {
            //Initialize the fragments
            homeFragment = new ExerciseSettingsScreen();
            resultsFragment = new ConfirmDialogHolder();
            settingsFragment = new SettingsFragment();

            FragmentOps tx = new FragmentOps(sfm);
            // Tags are the class names so findFragmentByTag can find these fragments after
            // recreation.
            tx.add(R.id.fragmentsHolder, homeFragment, homeFragment.getClass().getName(), 1);
            tx.add(R.id.fragmentsHolder, resultsFragment, resultsFragment.getClass().getName(), 1);
            tx.add(R.id.fragmentsHolder, settingsFragment, settingsFragment.getClass().getName(), 1);
            tx.show(homeFragment);
            tx.hide(resultsFragment);
            tx.hide(settingsFragment);
            tx.setReorderingAllowed(true);

            // currentFragment must be set on every path, because switchFragment and
            // onSaveInstanceState read it.
            currentFragment = homeFragment;
        }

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
    }

    @Override
    public final void onResume() {
        if (debugLogging) Log.d(this.getClass().toString(), "onResume");
        super.onResume();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {

        //pass whatever state we want to be saved to our outState Bundle
        outState.putString("STATE_FRAGMENT_SHOW", currentFragment.getClass().getName());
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

    public final Intent createRateIntent(String str) {
        String packageName = getPackageName();
        Intent intent = new Intent(
                Intent.ACTION_VIEW,
                Uri.parse(str + "?id=" + packageName)
        );

        intent.addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        );

        return intent;
    }

    /**
     * Switching fragments
     */
    public final void switchFragment(BaseFragment fragment) {
        FragmentManager sfm = getSupportFragmentManager();

        FragmentOps tx = new FragmentOps(sfm);
        tx.hide(currentFragment);
        tx.show(fragment);
        tx.setReorderingAllowed(true);

        currentFragment = fragment;
    }

    public final void showSnackbar(String msg) {
        ViewGroup container = null;
        View view = this.findViewById(android.R.id.content);

        View v = view;

        // Walks up from the content view looking for a CoordinatorLayout. The decor content
        // FrameLayout ends the search and is used. Any other FrameLayout is kept as a fallback
        // while climbing.
        do {
            if (v instanceof CoordinatorLayout) {
                // We've found a CoordinatorLayout, use it
                container = (ViewGroup) v;
                break;
            }

            if (v instanceof FrameLayout) {
                if (v.getId() == android.R.id.content) {
                    // If we've hit the decor content view, then we didn't find a CoL in the
                    // hierarchy, so use it.
                    container = (ViewGroup) v;
                    break;
                }

                // It's not the content view but we'll use it as our fallback
                container = (ViewGroup) v;
            }

            if (v != null) {
                // Else, we will loop and crawl up the view hierarchy and try to find a parent
                ViewParent parent = v.getParent();
                v = parent instanceof View ? (View) parent : null;
            }
        } while (v != null);

        if (container != null) {
            Context context = container.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            TypedArray attributes = context.obtainStyledAttributes(ActionSender.ATTRS);
            int firstResourceId = attributes.getResourceId(0, -1);
            int secondResourceId = attributes.getResourceId(1, -1);
            attributes.recycle();
            SnackbarContentLayout contentLayout;
            // The Material layout is used only when both theme attributes resolve; otherwise the
            // design layout is used.
            if (firstResourceId != -1 && secondResourceId != -1) {
                contentLayout = (SnackbarContentLayout) inflater.inflate(R.layout.mtrl_layout_snackbar_include, container, false);
            } else {
                contentLayout = (SnackbarContentLayout) inflater.inflate(R.layout.design_layout_snackbar_include, container, false);
            }

            ActionSender snackbar = new ActionSender(
                    context, container, contentLayout, contentLayout);
            ((SnackbarContentLayout) snackbar.view.getChildAt(0)).getMessageView().setText(msg);
            // -1 is the short duration. Indefinite (-2) is never adjusted. From API 29 the
            // accessibility manager may lengthen the timeout.
            snackbar.duration = -1;
            SnackbarManager m = SnackbarManager.getInstance();
            int my_d = snackbar.duration;
            my_d = my_d != -2
                    ? (Build.VERSION.SDK_INT >= 29
                    ? AccessibilityUtils.recommendedDuration(snackbar.accessibilityManager, my_d)
                    : my_d)
                    : -2;

            SnackbarCallback callback = snackbar.callback;
            // All record changes happen under the manager's lock. If this callback is already
            // current, its duration is updated and its timeout is rescheduled.
            synchronized (m.lock) {
                if (m.isCurrent(callback)) {
                    SnackbarRecord record = (SnackbarRecord) m.currentRecord;
                    record.duration = my_d;
                    ((Handler) m.handler).removeCallbacksAndMessages(record);
                    m.showRecordLocked((SnackbarRecord) m.currentRecord);
                    return;
                }

                // A queued record for the same callback is reused. Otherwise this callback
                // replaces whatever was queued next.
                SnackbarRecord next = (SnackbarRecord) m.nextRecord;
                if (next != null && next.callback.get() == callback) {
                    ((SnackbarRecord) m.nextRecord).duration = my_d;
                } else {
                    m.nextRecord = new SnackbarRecord(my_d, callback);
                }

                SnackbarRecord current = (SnackbarRecord) m.currentRecord;
                // When cancel starts dismissing the current record, the next record is shown once
                // that finishes, so nothing more is done here.
                if (current != null && m.cancel(current, 4)) {
                    return;
                }

                m.currentRecord = null;
                m.showNextLocked();
            }

            return;
        } else {
            // Reached only when no CoordinatorLayout or FrameLayout was found.
            IntPredicate.reportError("No suitable parent found from the given view. Please provide a valid view.");
        }
    }
}
