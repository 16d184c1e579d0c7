/*
 * Drives each Settings preference of MainActivity under Robolectric and checks what it leaves
 * behind: a started intent, a dialog, or a stored value. Each test gets a local exercise server
 * from TestSupport and a MainActivity built through setup(). tearDown stops whatever server the
 * field holds at that point and clears the application locales. Preferences are clicked through
 * the activity's settingsFragment, and the main looper then idles briefly so that dialogs and
 * started intents exist before the asserts. Answers that depend on the server are awaited with
 * awaitMessage, which polls until a newer dialog replaces the one it was given.
 */
package hk.drarenix.ckc.ckcexercise;

import static hk.drarenix.ckc.ckcexercise.TestSupport.answer;
import static hk.drarenix.ckc.ckcexercise.TestSupport.idle;
import static hk.drarenix.ckc.ckcexercise.TestSupport.latestDialog;
import static hk.drarenix.ckc.ckcexercise.TestSupport.messageOf;
import static hk.drarenix.ckc.ckcexercise.TestSupport.settle;
import static hk.drarenix.ckc.ckcexercise.TestSupport.startServer;
import static hk.drarenix.ckc.ckcexercise.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;

import exerciseserver.ExerciseServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=hk.drarenix.ckc.ckcexercise";

    private ExerciseServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // startServer also points the app at the server's free port through a system property, so
        // this must run before the activity is built.
        server = startServer();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        // The language test sets application locales through AppCompatDelegate, and they are
        // cleared here so that later tests start with none applied.
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList());
    }

    private void click(String key) {
        // The short idle lets work the click posted to the main looper run, such as showing a
        // dialog or starting an activity.
        main.settingsFragment.findPreference(key).performClick();
        idle(10);
    }

    private static void noNetwork() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the application's ConnectivityManager reports no
        // connection, which the search and update checks test for before sending anything.
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    /** The message of the dialog that follows the given one once the Settings item has its answer. */
    private static String awaitMessage(AlertDialog before) throws InterruptedException {
        // The dialogs are compared by identity, because the answer arrives as a new dialog while
        // the old one may still be the latest. TestSupport.waitFor gives up after 15 seconds of
        // real time.
        waitFor("the answer", () -> latestDialog() != before && latestDialog().isShowing());
        // The dialog that asked (the search input or the update progress) must be gone once the
        // answer shows.
        assertFalse(before.isShowing());
        return messageOf(latestDialog()).toString();
    }

    private Intent startedChooserTarget() {
        // getNextStartedActivity consumes the intent, and a chooser carries the real intent in
        // EXTRA_INTENT.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void feedbackComposesAnEmail() {
        click("feedback_preference");
        Intent email = startedChooserTarget();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals(Uri.parse("mailto:ckcexercise@example.com"), email.getData());
        assertEquals("CKC Exercise feedback", email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void websiteOpensInACustomTab() {
        click("website_preference");
        Intent tab = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals(Uri.parse("https://ckc.example/"), tab.getData());
        // A Custom Tabs launch always carries the session extra, even when its value is null, so
        // this extra tells it apart from a plain browser view intent.
        assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"));
    }

    @Test
    public void switchesSaveWhereTheExerciseReadsThem() {
        click("sound_effect_preference");
        click("show_answer_preference");
        // The default passed is the opposite of the expected value, so the assert also fails if
        // the key was never written to the "ckcexercise" store.
        assertFalse(AppSharedPreferences.getBooleanValue(main, "sound_effect_preference", true, "ckcexercise"));
        assertFalse(AppSharedPreferences.getBooleanValue(main, "show_answer_preference", true, "ckcexercise"));
        // A third click on the same switch turns it back on.
        click("sound_effect_preference");
        assertTrue(AppSharedPreferences.getBooleanValue(main, "sound_effect_preference", false, "ckcexercise"));
    }

    private AlertDialog search(String text) {
        click("search_data_preference");
        AlertDialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.txtSearchText)).setText(text);
        answer(dialog, AlertDialog.BUTTON_POSITIVE);
        // The input dialog is returned so that awaitMessage can wait for a different dialog to
        // replace it.
        return dialog;
    }

    @Test
    public void searchAsksTheServerWhetherTheBankHoldsTheText() throws Exception {
        // The server answers true or false depending on whether any question's text, with HTML
        // tags stripped, contains the search text.
        assertEquals("The question bank holds this text.", awaitMessage(search("中文")));
        assertEquals("The question bank does not hold this text.", awaitMessage(search("貓")));
    }

    @Test
    public void searchWithoutTextOrNetworkSendsNothing() {
        // Empty text is rejected before any request goes out, so the message is there right after
        // the click and no wait is needed.
        search("");
        assertEquals("Please enter the text to search for.", messageOf(latestDialog()).toString());
        noNetwork();
        // Even text that the bank holds gets no request once the network is gone.
        search("中");
        assertEquals("No network connection.", messageOf(latestDialog()).toString());
    }

    @Test
    public void clearTypoDataRemovesTheStoredQuestionsAfterAsking() {
        AppSharedPreferences.setTypoModeData(main, "山");
        click("clear_data_preference");
        // Declining leaves the stored typo data untouched.
        answer(latestDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList("山"), AppSharedPreferences.getTypoModeData(main));
        click("clear_data_preference");
        answer(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(AppSharedPreferences.getTypoModeData(main).isEmpty());
    }

    @Test
    public void rateOpensTheStoreAppOrElseTheWebStore() {
        click("marks_preference");
        assertEquals(Uri.parse("market://details?id=hk.drarenix.ckc.ckcexercise"), shadowOf(main).getNextStartedActivity().getData());

        // With no store app, only a browser takes the web link.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_LINK)), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click("marks_preference");
        assertEquals(Uri.parse(STORE_LINK), shadowOf(main).getNextStartedActivity().getData());
    }

    @Test
    public void shareSendsTheStoreLink() {
        click("share_preference");
        Intent share = startedChooserTarget();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(STORE_LINK, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aboutUsShowsTheAboutScreenWhichItsButtonCloses() {
        click("aboutus_preference");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutUs.class.getName(), intent.getComponent().getClassName());
        // Builds AboutUs from the captured intent, as the system would.
        AboutUs about = Robolectric.buildActivity(AboutUs.class, intent).setup().get();
        assertEquals("Version 1.0.0", ((TextView) about.findViewById(R.id.txtVersion)).getText().toString());
        about.findViewById(R.id.btnClose).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void languageIsStoredAppliedAndAppliedAgainAtTheNextStart() {
        click("lang_preference");
        AlertDialog dialog = latestDialog();
        // Item 0, the first of the three shown, is Traditional Chinese, which the app stores and
        // applies as "zh-HK".
        assertEquals(Arrays.asList("繁體中文", "简体中文", "English"), Arrays.asList(shadowOf(dialog).getItems()));
        shadowOf(dialog).clickOnItem(0);
        idle(10);
        assertEquals("zh-HK", AppSharedPreferences.getValue(main, "locale", "", "ckcexercise"));
        assertEquals("zh-HK", AppCompatDelegate.getApplicationLocales().toLanguageTags());
        assertEquals("主頁", PublicFunction.getLocaleString(main, R.string.title_home));

        // Imitates a later start: zh-CN is stored, nothing is applied, and the new MainActivity's
        // startup must apply the stored tag itself.
        AppSharedPreferences.setValue(main, "locale", "zh-CN", "ckcexercise");
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList());
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("zh-CN", AppCompatDelegate.getApplicationLocales().toLanguageTags());
    }

    /** Starts the check and returns its progress dialog. */
    private AlertDialog checkUpdate() {
        click("checkupdate_preference");
        AlertDialog progress = latestDialog();
        // The progress dialog uses its own layout, so its text is read from that view and not from
        // the dialog message.
        assertEquals("Checking for updates…", ((TextView) progress.findViewById(R.id.ProgressDialogMsg)).getText().toString());
        // Advances the main looper one second. The leaving test uses the same delay for the state
        // where the request is already out.
        idle(1000);
        return progress;
    }

    @Test
    public void checkUpdateSaysLatestWhenTheServerVersionIsNotNewer() throws Exception {
        // The server reports version 1.0.0, the same as the app (see the About screen test), so it
        // counts as not newer.
        assertEquals("You have the latest version.", awaitMessage(checkUpdate()));
    }

    /** The server answers the version check with the given text. */
    private void serveVersion(String version) throws Exception {
        // The old server is stopped before a new one starts, and startServer repoints the app at
        // the new port.
        server.stop();
        Path data = Files.createTempFile("question-bank", ".txt");
        // The copy differs from the default data only in the VERSION line.
        Files.writeString(data, Files.readString(ExerciseServer.DEFAULT_DATA).replace("VERSION\t1.0.0", "VERSION\t" + version));
        server = startServer(data);
    }

    @Test
    public void checkUpdateOffersTheNewerVersionWhoseUpdateButtonRatesTheApp() throws Exception {
        // Compared part by part, 1.0.10 is newer than 1.0.0 because the third part 10 is greater
        // than 0, even though "1.0.10" sorts below "1.0.2" as text.
        serveVersion("1.0.10");
        assertEquals("Update to version 1.0.10 now?", awaitMessage(checkUpdate()));
        assertEquals("Version 1.0.10 is available", shadowOf(latestDialog()).getTitle().toString());
        answer(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        // The dialog's update button opens the same store-app link as the rate item.
        assertEquals(Uri.parse("market://details?id=hk.drarenix.ckc.ckcexercise"), shadowOf(main).getNextStartedActivity().getData());
        // Versions compare part by part, whatever their widths.
        serveVersion("2.0");
        // 2.0 has fewer parts than 1.0.0 but wins on its first part, 2 against 1.
        assertEquals("Update to version 2.0 now?", awaitMessage(checkUpdate()));
    }

    @Test
    public void checkUpdateFailsWithoutAVersionAReplyOrANetwork() throws Exception {
        // A reply that is not a version makes the check fail.
        serveVersion("Service unavailable");
        assertEquals("The update check failed.", awaitMessage(checkUpdate()));
        answer(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        server.stop();
        // With the server stopped, the request itself fails.
        assertEquals("The update check failed.", awaitMessage(checkUpdate()));
        answer(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        noNetwork();
        assertEquals("The update check failed.", awaitMessage(checkUpdate()));
        // Restarted so that tearDown has a running server to stop.
        server = startServer();
    }

    @Test
    public void leavingDuringTheUpdateCheckShowsNoAnswerAfterwards() throws Exception {
        // Left before the check starts, and while its request is out.
        for (int delay : new int[]{0, 1000}) {
            // Each pass gets its own activity, and main is reassigned so that click acts on it.
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            main = controller.get();
            click("checkupdate_preference");
            AlertDialog progress = latestDialog();
            idle(delay);
            // Leaving at once (delay 0) or after the request is out (delay 1000) must both keep a
            // late answer from showing.
            controller.pause().stop().destroy();
            settle();
            // The progress dialog is still the latest, so no answer dialog appeared after the
            // activity was destroyed.
            assertSame(progress, latestDialog());
        }
    }
}
