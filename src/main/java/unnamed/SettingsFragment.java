/*
 * Settings screen that inflates the preference XML into a PreferenceScreen, installs it (or a
 * nested screen chosen by key) as the manager's root, and attaches a PreferenceClickListener to
 * each named preference, told apart by an integer code. It also shows modal OK alerts whose text
 * size follows the large_text resource flag, and dismisses any open dialogs in onDestroy.
 * onCreatePreferences has to run before the logging callbacks and alert helpers, since it assigns
 * the mainActivity, debugEnabled and largeText fields they read.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreference;

import hk.drarenix.ckc.ckcexercise.MainActivity;
import hk.drarenix.ckc.ckcexercise.R;

public class SettingsFragment extends BasePreferenceFragment {
    public MainActivity mainActivity;
    /**
     * Both are dismissed and cleared in onDestroy; each new alert overwrites alertDialog without
     * dismissing the earlier one.
     */
    public AlertDialog alertDialog = null, pendingDialog = null;
    /**
     * Boxed flags stay null until onCreatePreferences assigns them, so the callbacks that test
     * them depend on it having run.
     */
    public Boolean largeText, debugEnabled;

    @Override
    public final void onPause() {
        if (debugEnabled)
            Log.d(getClass().toString(), "onPause");
        // Sets calledSuper directly instead of calling the superclass method, so no base pause
        // logic runs.
        calledSuper = true;
    }

    @Override
    public final void onResume() {
        if (debugEnabled)
            Log.d(getClass().toString(), "onResume");
        // As in onPause, the flag is set without calling the superclass.
        calledSuper = true;
    }

    @Override
    public final void onStart() {
        if (debugEnabled)
            Log.d(getClass().toString(), "onStart");
        super.onStart();
    }

    @Override
    public final void onStop() {
        if (debugEnabled)
            Log.d(getClass().toString(), "onStop");
        super.onStop();
    }

    @Override
    public final void onCreatePreferences(String rootKey) {
        PreferenceScreen screen;
        PreferenceManager manager = this.preferenceManager;
        if (manager == null)
            throw new RuntimeException("This should be called after super.onCreate.");
        Context context = getPreferenceContext();
        // The flag e stays set through inflation and attachment and is cleared once any pending
        // editor has been applied.
        manager.e = true;
        PreferenceInflater inflater = new PreferenceInflater(context, manager);
        XmlResourceParser parser = context.getResources().getXml(R.xml.preference);
        // The parser is closed even if inflation or the cast to PreferenceScreen throws.
        try {
            screen = (PreferenceScreen) inflater.c(parser);
        } finally {
            parser.close();
        }
        screen.onAttachedToHierarchy(manager);
        // A pending editor is flushed with apply(), which writes in the background; nothing
        // happens when there is none.
        SharedPreferences.Editor editor = manager.d;
        if (editor != null)
            editor.apply();
        manager.e = false;
        Preference findRoot = screen;
        // With a rootKey, the nested screen under that key becomes the root; a missing key or a
        // non-screen preference fails and returns before any listeners are attached.
        if (rootKey != null) {
            findRoot = screen.findPreference(rootKey);
            if (!(findRoot instanceof PreferenceScreen)) {
                Errors.fail(ExceptionUtil.concat("Preference object with key ", rootKey, " is not a PreferenceScreen"));
                return;
            }
        }
        PreferenceScreen rootScreen = (PreferenceScreen) findRoot;
        PreferenceGroup oldScreen = manager.g;
        // Work happens only for a new root: the old one is detached, g is replaced, screenChanged
        // is flagged, and at most one message with what 1 is queued because hasMessages blocks
        // duplicates.
        if (rootScreen != oldScreen) {
            if (oldScreen != null)
                oldScreen.onDetached();
            manager.g = rootScreen;
            this.screenChanged = true;
            if (this.handlerEnabled) {
                Handler handler = this.handler;
                if (!handler.hasMessages(1))
                    handler.obtainMessage(1).sendToTarget();
            }
        }
        RegistryOwner actHost = getHostActivity();
        // If the host is not a MainActivity, the field keeps its earlier value, which is then
        // dereferenced.
        if (actHost instanceof MainActivity)
            mainActivity = (MainActivity) actHost;
        debugEnabled = mainActivity.debugLogging;
        Resources resources = getResources();
        largeText = resources.getBoolean(R.bool.large_text);

        final SettingsFragment thisFrag = this;

        // Codes 0 through 10 are each used once, one per preference. Every key must exist in the
        // inflated XML, since findPreference results are used without a null check.
        Preference preference = findPreference("feedback_preference");
        preference.n = new PreferenceClickListener(thisFrag, 0);

        preference = findPreference("website_preference");
        preference.n = new PreferenceClickListener(thisFrag, 3);

        SwitchPreference sPref = (SwitchPreference) findPreference("sound_effect_preference");
        // The two switches take their listener in field m, while the other preferences use n.
        sPref.m = new PreferenceClickListener(thisFrag, 4);

        sPref = (SwitchPreference) findPreference("show_answer_preference");
        sPref.m = new PreferenceClickListener(thisFrag, 5);

        preference = findPreference("search_data_preference");
        preference.n = new PreferenceClickListener(thisFrag, 6);

        preference = findPreference("clear_data_preference");
        preference.n = new PreferenceClickListener(thisFrag, 7);

        preference = findPreference("marks_preference");
        preference.n = new PreferenceClickListener(thisFrag, 8);

        preference = findPreference("share_preference");
        preference.n = new PreferenceClickListener(thisFrag, 9);

        preference = findPreference("aboutus_preference");
        preference.n = new PreferenceClickListener(thisFrag, 10);

        preference = findPreference("lang_preference");
        preference.n = new PreferenceClickListener(thisFrag, 1);

        preference = findPreference("checkupdate_preference");
        preference.n = new PreferenceClickListener(thisFrag, 2);
    }

    /**
     * Builds a non-cancelable themed dialog with a title and OK button, stores it in alertDialog
     * and shows it. The text size is then 24dp with large text and 18dp otherwise.
     */
    public final void showTitledAlert(String title, String message) {
        int alertTheme = R.style.AlertTheme;
        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity, alertTheme);
        AlertDialog.Builder titledAlert = builder
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DismissListener());
        alertDialog = titledAlert.create();
        alertDialog.show();
        // The message view is looked up only after show(), because the dialog installs its content
        // while showing.
        TextView alertText = alertDialog.findViewById(android.R.id.message);
        if (largeText) {
            alertText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f);
        } else {
            alertText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
        }
    }

    /**
     * Same as showTitledAlert except that the dialog has no title.
     */
    public final void showAlert(String message) {
        int alertTheme = R.style.AlertTheme;
        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity, alertTheme);
        AlertDialog.Builder simpleAlert = builder
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DismissListener());
        alertDialog = simpleAlert.create();
        alertDialog.show();
        TextView alertText = alertDialog.findViewById(android.R.id.message);
        if (largeText) {
            alertText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f);
        } else {
            alertText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Paints the base view white using the container's context, so this needs a non-null
        // container.
        Context context = container.getContext();
        int bgColor = context.getColor(android.R.color.white);
        view.setBackgroundColor(bgColor);
        return view;
    }

    @Override
    public final void onDestroy() {
        if (debugEnabled)
            Log.d(getClass().toString(), "onDestroy");
        // As in onPause, the flag is set without calling the superclass.
        calledSuper = true;
        // Both dialogs are dismissed and nulled so none outlives the fragment.
        AlertDialog ad = alertDialog;
        if (ad != null) {
            ad.dismiss();
            alertDialog = null;
        }
        ad = pendingDialog;
        if (ad != null) {
            ad.dismiss();
            pendingDialog = null;
        }
    }
}
