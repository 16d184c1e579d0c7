package hk.drarenix.ckc.ckcexercise;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.res.AssetFileDescriptor;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import exerciseserver.ExerciseServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Shared steps of the tests: the stand-in server, sounds that complete, and waiting on the main looper. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the stand-in server on a free local port and points AppSettings at it. */
    public static ExerciseServer startServer(Path data) throws IOException {
        ExerciseServer server = new ExerciseServer(data);
        // Set again on every start, so a restarted server on a new free port is the one the app
        // uses.
        System.setProperty("ckcexercise.server", "http://127.0.0.1:" + server.start(0));
        return server;
    }

    public static ExerciseServer startServer() throws IOException {
        return startServer(ExerciseServer.DEFAULT_DATA);
    }

    /**
     * Every sound lasts the given time, after which its completion fires; the looping background
     * music lasts ten minutes, since a looping ShadowMediaPlayer stalls the main looper after a few
     * seconds of loops.
     */
    public static void soundsLast(int ms) throws IOException {
        // Each raw sound's data source becomes its offset within the resources; this is how the
        // background music is recognised below.
        DataSource.setFileDescriptorTransform((fd, offset) -> "raw@" + offset);
        long musicOffset;
        try (AssetFileDescriptor music = RuntimeEnvironment.getApplication().getResources().openRawResourceFd(R.raw.game_background)) {
            musicOffset = music.getStartOffset();
        }
        DataSource musicSource = DataSource.toDataSource("raw@" + musicOffset);
        // Every sound lasts ms except the music, whose source matches its own start offset.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(dataSource.equals(musicSource) ? 600000 : ms, 0));
    }

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Idles the main looper in small steps until the condition holds (work off the main thread may take real time). */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // The deadline is in real time, because the server answers from its own threads whatever
        // the looper's clock says.
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            idle(50);
            // Gives the off-main threads real time to run between looper steps.
            Thread.sleep(5);
        }
    }

    /**
     * Lets a second of real time pass while the main looper runs two seconds, so that a reply from
     * work off the main thread, which should change nothing, has had its chance to.
     */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            idle(100);
            Thread.sleep(50);
        }
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Presses a dialog's button and lets the dialog handle it. */
    public static void answer(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle(10);
    }

    public static AlertDialog latestDialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    public static CharSequence messageOf(AlertDialog dialog) {
        return shadowOf(dialog).getMessage();
    }
}
