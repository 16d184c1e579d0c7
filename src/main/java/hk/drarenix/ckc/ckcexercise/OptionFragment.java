/*
 * Builds the settings screen from a preference resource and wires each entry to an action, most of
 * which are handed to the host MainActivity: feedback email, website, sound and answer switches,
 * data clearing, rating, sharing, about, and language choice. Two entries go over the network. The
 * search entry posts the typed text and shows a done or failed message from a true/false reply.
 * The update entry shows a spinner, waits a second, fetches the newest version and compares it
 * with the installed one. Each dialog is kept in the shared alert field and the spinner in
 * progressdialog, so onDestroy can dismiss them and drop a check that has not started yet.
 */
package hk.drarenix.ckc.ckcexercise;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreference;

import java.io.IOException;
import java.util.HashMap;
import java.util.Objects;

public class OptionFragment extends PreferenceFragmentCompat {

    /**
     * Set in init only when the host is a MainActivity; every listener and dialog builder below
     * relies on it.
     */
    private MainActivity mActivity;
    /**
     * Copied once from the activity in init. init runs from onCreatePreferences, which comes
     * before onStart, so the lifecycle logs can read it.
     */
    private Boolean DebugMode;
    /**
     * Read from a boolean resource; it picks a 24 dip message text on tablets and 18 dip
     * otherwise, in each dialog that resizes its text.
     */
    private Boolean isTablet;
    /**
     * alert holds only the most recently created dialog, since each new dialog overwrites it, so
     * onDestroy dismisses that one. progressdialog is the update-check spinner.
     */
    private AlertDialog alert = null, progressdialog = null;
    // Created with the fragment on the main thread, so CheckVersionUpdate also runs there.
    private final Handler handler = new Handler();

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The preferences must exist before init, because init looks each one up by key with
        // findPreference.
        setPreferencesFromResource(R.xml.option_preference, rootKey);
        init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Gives the preference list an opaque white background.
        view.setBackgroundColor(ContextCompat.getColor(container.getContext(), android.R.color.white));
        return view;
    }

    @Override
    public void onStart() {
        if (DebugMode) Log.d(getClass().toString(), "onStart");
        super.onStart();
    }

    @Override
    public void onResume() {
        if (DebugMode) Log.d(getClass().toString(), "onResume");
        super.onResume();
    }

    @Override
    public void onPause() {
        if (DebugMode) Log.d(getClass().toString(), "onPause");
        super.onPause();
    }

    @Override
    public void onStop() {
        if (DebugMode) Log.d(getClass().toString(), "onStop");
        super.onStop();
    }

    @Override
    public void onDestroy() {

        if (DebugMode) Log.d(getClass().toString(), "onDestroy");

        super.onDestroy();

        // Each dialog was built on the activity as its context, so it is dismissed here and the
        // field cleared so it ends with the screen.
        if (alert != null) {
            alert.dismiss();
            alert = null;
        }

        if (progressdialog != null) {
            progressdialog.dismiss();
            progressdialog = null;
        }

        // A check still waiting to start is dropped with the screen.
        handler.removeCallbacksAndMessages(null);

    }

    private void init() {

        FragmentActivity currentActivity = getActivity();

        // If the host is any other activity, mActivity stays null.
        if (currentActivity instanceof MainActivity) {
            mActivity = (MainActivity) currentActivity;
        }

        assert mActivity != null;
        DebugMode = mActivity.DebugMode;
        isTablet = getResources().getBoolean(R.bool.isTablet);

        Preference feedback_preference = findPreference("feedback_preference");
        assert feedback_preference != null;
        // Returning true marks the click as handled.
        feedback_preference.setOnPreferenceClickListener(preference -> {
            if (DebugMode) Log.d("feedback_preference", "Click");
            mActivity.composeEmail(
                    getResources().getString(R.string.email_address),
                    getResources().getString(R.string.email_subject)
            );
            return true;
        });

        Preference website_preference = findPreference("website_preference");
        assert website_preference != null;
        website_preference.setOnPreferenceClickListener(preference -> {
            if (DebugMode) Log.d("website_preference", "Click");
            mActivity.showWebview(getResources().getString(R.string.ckc_website));
            return true;
        });

        SwitchPreference sound_effect_preference = findPreference("sound_effect_preference");
        assert sound_effect_preference != null;
        // Returning true from a change listener lets the switch keep and store the new value; the
        // activity is told first.
        sound_effect_preference.setOnPreferenceChangeListener((preference, newVal) -> {
            if (DebugMode) System.out.println("sound_effect_preference Click");
            // Apply sound effect setting
            mActivity.setSoundEffectValue((boolean) newVal);
            return true;
        });

        SwitchPreference show_answer_preference = findPreference("show_answer_preference");
        assert show_answer_preference != null;
        show_answer_preference.setOnPreferenceChangeListener((preference, newVal) -> {
            if (DebugMode) System.out.println("show_answer_preference Click");
            // Apply show answer setting
            mActivity.setShowAnswerValue((boolean) newVal);
            return true;
        });

        Preference search_data_preference = findPreference("search_data_preference");
        assert search_data_preference != null;
        search_data_preference.setOnPreferenceClickListener(preference -> {
            if (DebugMode) Log.d("search_data_preference", "Click");

            LayoutInflater li = LayoutInflater.from(mActivity);
            // Inflated with no parent because the dialog supplies the container once setView is
            // applied.
            View promptsView = li.inflate(R.layout.searchdialog, null);

            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.AlertDialogTheme);

            final EditText searchTxt = promptsView.findViewById(R.id.txtSearchText);
            // Not cancelable, so only the two buttons close it.
            builder
                    .setView(promptsView)
                    .setCancelable(false)
                    .setPositiveButton(R.string.search_data_confirm, (dialog, id) -> {
                        if (DebugMode) Log.d("searchTxt: ", searchTxt.getText().toString());

                        // The text is passed as typed; the empty check and the network check
                        // happen in CheckQuestionBankData.
                        CheckQuestionBankData(searchTxt.getText().toString());

                    })
                    .setNegativeButton(R.string.search_data_cancel, (dialog, id) -> {
                        // if this button is clicked, just close
                        // the dialog box and do nothing
                    });

            // create alert dialog
            alert = builder.create();
            // show it
            alert.show();

            return true;
        });

        Preference clear_data_preference = findPreference("clear_data_preference");
        assert clear_data_preference != null;
        clear_data_preference.setOnPreferenceClickListener(preference -> {
            if (DebugMode) Log.d("clear_data_preference", "Click");

            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.AlertDialogTheme);
            builder
                    .setMessage(getString(R.string.dialog_clear_data_preference_content))
                    .setCancelable(false)
                    .setPositiveButton(R.string.dialog_clear_data_preference_yes, (dialog, id) -> {

                        // Data is cleared only after the user confirms.
                        mActivity.clearTypoModeData();

                    })
                    .setNegativeButton(R.string.dialog_clear_data_preference_no, (dialog, id) -> {
                        // if this button is clicked, just close
                        // the dialog box and do nothing
                    });

            // create alert dialog
            alert = builder.create();
            // show it
            alert.show();

            // The message view exists only once the dialog is shown, so the lookup has to come
            // after show().
            TextView textView = alert.findViewById(android.R.id.message);
            assert textView != null;
            if (isTablet){
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24); // Set Text Size
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18); // Set Text Size
            }

            return true;
        });

        Preference marks_preference = findPreference("marks_preference");
        assert marks_preference != null;
        marks_preference.setOnPreferenceClickListener(preference -> {
            if (DebugMode) Log.d("marks_preference", "Click");
            mActivity.rateApp();
            return true;
        });

        Preference share_preference = findPreference("share_preference");
        assert share_preference != null;
        share_preference.setOnPreferenceClickListener(preference -> {
            if (DebugMode) Log.d("share_preference", "Click");
            mActivity.shareToFD();
            return true;
        });

        Preference aboutus_preference = findPreference("aboutus_preference");
        assert aboutus_preference != null;
        aboutus_preference.setOnPreferenceClickListener(preference -> {
            if (DebugMode) Log.d("aboutus_preference", "Click");
            mActivity.showAboutUs();
            return true;
        });

        Preference lang_preference = findPreference("lang_preference");
        assert lang_preference != null;
        lang_preference.setOnPreferenceClickListener(preference -> {
            if (DebugMode) Log.d("lang_preference", "Click");
            showLanguageSelect();
            return true;
        });

        Preference checkupdate_preference = findPreference("checkupdate_preference");
        assert checkupdate_preference != null;
        checkupdate_preference.setOnPreferenceClickListener(preference -> {
            if (DebugMode) Log.d("checkupdate_preference", "Click");

            // The spinner is shown at once, and the check itself is posted a second later on the
            // handler. If the screen is destroyed first, onDestroy removes the posted check.
            showProgressDialog();

            handler.postDelayed(this::CheckVersionUpdate, 1000);

            return true;
        });

    }

    /**
     * Empty text shows an input message and no network shows a connection message. Neither case
     * sends a request. Otherwise the text is posted and the reply decides the message.
     */
    private void CheckQuestionBankData(final String ST) {

        if (!ST.isEmpty()) {

            if (NetworkUtils.isNetworkAvailable(mActivity.getApplication())) {

                Async.execute( new Async.Task<String>() {
                    @Override
                    public String doAsync() {
                        String response;
                        try {
                            // Form-encoded by hashMapToUrl into a body such as
                            // "ACTION=SEARCH&ST=..."; the pair order follows the HashMap.
                            HashMap<String, String> postDataParams = new HashMap<>();

                            postDataParams.put("ACTION", "SEARCH");
                            postDataParams.put("ST", ST);

                            String data = PublicFunction.hashMapToUrl(postDataParams);

                            // Request.post catches its own connection errors and non-200 replies
                            // and returns null instead of throwing.
                            response = Request.post(AppSettings.getSearchConnUrl(), data);

                            if (DebugMode) Log.d(getClass().toString(), "Response: " + response);

                            return response;
                        } catch (IOException e) {
                            // Handle Exception here
                            if (DebugMode) Log.e(getClass().toString(), "ERROR: " + e);
                            return null;
                        }
                    }
                    @Override
                    public void doSync(String response) {

                        if (DebugMode) Log.d(getClass().toString(), "onPostExecute");

                        // An answer that comes after the screen is destroyed has no window to show in.
                        if (!isAdded()) return;

                        // parseBoolean is true only for "true" in any case. A null reply or any
                        // other text gives the fail message; for example "TRUE" shows done while
                        // "1" shows failed.
                        if (Boolean.parseBoolean(response)) {
                            showMsgWithoutTitle(mActivity.getResources().getString(R.string.search_data_done));
                        } else {
                            showMsgWithoutTitle(mActivity.getResources().getString(R.string.search_data_fail));
                        }

                    }
                });

            } else {
                showMsgWithoutTitle(mActivity.getResources().getString(R.string.connection_error));
            }

        } else {
            showMsgWithoutTitle(mActivity.getResources().getString(R.string.search_data_input_empty));
        }

    }

    // region Function: Check Version Update (APK)

    private void CheckVersionUpdate() {
        // With no network the spinner is hidden and a failure message shown, without any request.
        if (NetworkUtils.isNetworkAvailable(mActivity.getApplication())) {

            try {
                PackageInfo pInfo = mActivity.getPackageManager()
                        .getPackageInfo(mActivity.getPackageName(), 0);

                // The installed app's version name, kept for the comparison once the reply
                // arrives.
                String version = pInfo.versionName;

                Async.execute( new Async.Task<String>() {
                    @Override
                    public String doAsync() {
                        String response;
                        try {

                            // Posts an empty body; the reply text is taken as the newest version.
                            response = Request.post(AppSettings.getAppVersionConnUrl(),"");

                            if (DebugMode) Log.d(getClass().toString(), "Newest version: " + response);

                            return response;
                        } catch (Exception e) {
                            // Handle Exception here
                            if (DebugMode) Log.e(getClass().toString(), "ERROR: " + e);
                            return null;
                        }
                    }
                    @Override
                    public void doSync(String response) {
                        if (DebugMode) Log.d(getClass().toString(), "onPostExecute");

                        // An answer that comes after the screen is destroyed has no window to show in.
                        if (!isAdded()) return;
                        // checkAppVersion hides the spinner itself.
                        checkAppVersion(version, response);
                    }
                });

            } catch (PackageManager.NameNotFoundException e) {
                // TODO message to user
                if (DebugMode) Log.e("Exception Message", Objects.requireNonNull(e.getMessage()));
                // If the package info cannot be read, the spinner is hidden and no dialog follows.
                hideProgressDialog();
            }

        } else {

            hideProgressDialog();

            showMsg(
                    mActivity.getResources().getString(R.string.checkupdate_preference_title),
                    mActivity.getResources().getString(R.string.msg_body_checkfailed)
            );

        }

    }

    /**
     * Compares versions part by part, taking each run of digits as a number, e.g. "1.2.10" against
     * "1.3.0" compares 1 with 1, then 2 with 3, so an update is offered. A missing part counts as 0,
     * and an answer without digits counts as a failed check.
     */
    private void checkAppVersion(String version, String response) {

        // Hidden first, so the spinner closes on every outcome below.
        hideProgressDialog();

        // At least one digit is required. (?s) lets the dot match line breaks, so a multi-line
        // reply still counts.
        if ((response != null) && (response.matches("(?s).*\\d.*"))) {

            // Non-digits are trimmed from both ends and the rest is split on each run of
            // non-digits. For example, "v2.0" gives ["2","0"], with no empty first part.
            String[] currentAppVersion = version.replaceAll("^\\D+|\\D+$", "").split("\\D+");
            String[] appNewestVersion = response.replaceAll("^\\D+|\\D+$", "").split("\\D+");
            int compare = 0;
            // Stops at the first differing part. For example, "2.0" against "2.0.1" compares 2
            // with 2, then 0 with 0, then the missing third part as 0 with 1, giving -1.
            for (int i = 0; compare == 0 && i < Math.max(currentAppVersion.length, appNewestVersion.length); i++) {
                compare = Long.compare(i < currentAppVersion.length ? Long.parseLong(currentAppVersion[i]) : 0,
                        i < appNewestVersion.length ? Long.parseLong(appNewestVersion[i]) : 0);
            }

            // Only a newer server version offers the update; an equal or older one shows the
            // latest-version message.
            if (compare < 0) {

                showGoToUpdate(response);

            } else {
                showMsg(
                        mActivity.getResources().getString(R.string.checkupdate_preference_title),
                        mActivity.getResources().getString(R.string.msg_body_latestversion)
                );
            }

        } else {
            showMsg(
                    mActivity.getResources().getString(R.string.checkupdate_preference_title),
                    mActivity.getResources().getString(R.string.msg_body_checkfailed)
            );
        }

        // Logged outside the DebugMode check, so it is written on every path.
        Log.d("CheckVersionUpdate", "Current version: " + version + ", Playstore version: " + response);
    }

    /**
     * The raw reply text replaces %version% in both title and message. The update button goes to
     * rateApp, and the other button just closes the dialog.
     */
    private void showGoToUpdate(String response) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.AlertDialogTheme);
        builder
                .setTitle(getString(R.string.msg_title_update).replace("%version%", response))
                .setMessage(getString(R.string.msg_body_update).replace("%version%", response))
                .setCancelable(false)
                .setPositiveButton(R.string.msg_btn_update_yes, (dialog, id) -> {

                    mActivity.rateApp();

                })
                .setNegativeButton(R.string.msg_btn_update_no, (dialog, id) -> {
                    // if this button is clicked, just close
                    // the dialog box and do nothing
                });

        // create alert dialog
        alert = builder.create();
        // show it
        alert.show();

        TextView textView = alert.findViewById(android.R.id.message);
        assert textView != null;
        if (isTablet){
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24); // Set Text Size
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18); // Set Text Size
        }
    }

    /**
     * A single confirm button closes it; the dialog replaces whatever alert held.
     */
    private void showMsg(String title, String msg) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.AlertDialogTheme);
        builder
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(R.string.msg_btn_update_confirm, (dialog, id) -> {
                });

        // create alert dialog
        alert = builder.create();
        // show it
        alert.show();

        TextView textView = alert.findViewById(android.R.id.message);
        assert textView != null;
        if (isTablet){
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24); // Set Text Size
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18); // Set Text Size
        }
    }

    /**
     * Same as showMsg but with no title.
     */
    private void showMsgWithoutTitle(String msg) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.AlertDialogTheme);
        builder
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(R.string.msg_btn_update_confirm, (dialog, id) -> {
                });

        // create alert dialog
        alert = builder.create();
        // show it
        alert.show();

        TextView textView = alert.findViewById(android.R.id.message);
        assert textView != null;
        if (isTablet){
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24); // Set Text Size
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18); // Set Text Size
        }

    }

    // endregion

    private void showLanguageSelect() {

        // The order of this array must match the switch below: index 0, 1 and 2 map to the three
        // language tags.
        String[] arrayOfLang = getResources().getStringArray(R.array.lang_value);

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.AlertDialogTheme);

        // Set custom tilte
        TextView textView= new TextView(mActivity);
        textView.setText(getResources().getString(R.string.language_preference_title));

        if (isTablet){
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24); // Set Text Size
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18); // Set Text Size
        }

        // setPadding takes raw pixels, so the 50 px inset does not scale with screen density.
        textView.setPadding(50,50,0,0); // Left and top padding
        textView.setTextColor(Color.BLACK); // Set color of title

        builder
                .setCustomTitle(textView)
                .setItems(arrayOfLang, (dialogInterface, position) -> {

                    String newLang;

                    // A position outside 0 to 2 passes an empty tag to setAppLocale.
                    switch (position) {
                        case 0:
                            newLang = "zh-HK";
                            break;
                        case 1:
                            newLang = "zh-CN";
                            break;
                        case 2:
                            newLang = "en-US";
                            break;
                        default:
                            newLang = "";
                    }

                    // Update language
                    mActivity.setAppLocale(newLang);

                })
                .setPositiveButton(R.string.msg_btn_update_no, (dialog, id) -> {
                    // if this button is clicked, just close
                    // the dialog box and do nothing
                });

        // create alert dialog
        alert = builder.create();
        // show it
        alert.show();

    }

    /**
     * Not cancelable, so it stays until hideProgressDialog dismisses it. It has no theme, unlike
     * the other dialogs.
     */
    private void showProgressDialog() {

        LayoutInflater li = LayoutInflater.from(mActivity);
        View promptsView = li.inflate(R.layout.progressdialog, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setView(promptsView).setCancelable(false);

        TextView MsgTxt = promptsView.findViewById(R.id.ProgressDialogMsg);
        MsgTxt.setText(R.string.msg_title_checkingupdate);

        // create alert dialog
        progressdialog = builder.create();
        // show it
        progressdialog.show();

    }

    private void hideProgressDialog() {
        // Skips the call when no spinner was ever made or it is already closed; the field keeps
        // its reference after dismissal.
        if (progressdialog != null && progressdialog.isShowing()) {
            progressdialog.dismiss();
        }
    }

}
