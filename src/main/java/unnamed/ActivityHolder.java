/*
 * Fragment screen that shows one saved exercise result taken from the host
 * ResultsHistoryDetailActivity. w inflates the layout and copies the debug and sound flags and the
 * exercise id from the host. It then reads a pipe-separated record from the ckcexercise_result
 * preferences, fills seven text views, and adds one TextView per word in each of the two JSON word
 * lists. B, C, E, F and x each log when debugMode is on and set the inherited K flag; B mutes the
 * player, C unmutes it, and x releases it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.nikartm.button.FitButton;

import hk.drarenix.ckc.ckcexercise.R;
import hk.drarenix.ckc.ckcexercise.ResultsHistoryDetailActivity;

import java.util.ArrayList;

public class ActivityHolder extends BaseFragment {
    /**
     * These fields are filled in by w; the Boolean flags are unboxed in every lifecycle method, so
     * those methods depend on w having run first.
     */
    public View rootView;
    public ResultsHistoryDetailActivity activity;
    public Boolean debugMode;
    public Boolean largeScreen;
    public Boolean soundEnabled;
    public MediaPlayer player;

    @Override
    public final void B() {
        // Volume is set to 0 rather than pausing, so playback position is kept; the null check
        // makes this a no-op once releasePlayer has cleared the player.
        if (this.debugMode) Log.d(getClass().toString(), "onPause");
        K = true;
        if (this.soundEnabled && this.player != null) this.player.setVolume(0.0F, 0.0F);
    }

    @Override
    public final void C() {
        if (this.debugMode) Log.d(getClass().toString(), "onResume");
        K = true;
        // Restores full volume on both channels, undoing the mute applied in B.
        if (this.soundEnabled && this.player != null) this.player.setVolume(1.0F, 1.0F);
    }

    @Override
    public final void E() {
        if (this.debugMode) Log.d(getClass().toString(), "onStart");
        K = true;
    }

    @Override
    public final void F() {
        if (this.debugMode) Log.d(getClass().toString(), "onStop");
        K = true;
    }

    /**
     * Stops, resets and releases the player in that order; the finally block clears the field even
     * if one of those calls throws, so later calls to B, C or this method skip the player.
     */
    public final void releasePlayer() {
        if (this.player != null) {
            try {
                this.player.stop();
                this.player.reset();
                this.player.release();
            } finally {
                this.player = null;
            }
        }
    }

    @Override
    public final View w(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(2131492921, container, false);
        RegistryOwner host = g();
        // The cast is guarded by instanceof; every later read of activity needs this host type.
        if (host instanceof ResultsHistoryDetailActivity) activity = (ResultsHistoryDetailActivity) host;

        debugMode = activity.debugLogging;
        largeScreen = l().getBoolean(2131034115);
        soundEnabled = activity.soundEffectEnabled;

        ModelUtil modelUtil = new ModelUtil(2);
        // The token's type tells modelUtil.fromJson to build a list of strings from each JSON
        // segment.
        final TypeHolder typeToken1 = new StringListType();

        String activeExerciseId = activity.exerciseId;
        TextView mTargetText = rootView.findViewById(R.id.textView13h);
        TextView mCurrentText = rootView.findViewById(R.id.textView13g);
        TextView mFinishText = rootView.findViewById(R.id.textView13i);
        TextView mScoreText = rootView.findViewById(R.id.textView13d);
        TextView mCorrectNoText = rootView.findViewById(R.id.textViewC);
        TextView mInCorrectNoText = rootView.findViewById(R.id.textViewIC);
        TextView mWPMText = rootView.findViewById(R.id.textView13j);

        final FitButton buttonA = rootView.findViewById(R.id.fancyButton3);
        buttonA.setOnClickListener(new ActionClickListener(7, this));

        SharedPreferences storedData = activity.getSharedPreferences("ckcexercise_result", Context.MODE_PRIVATE);
        // A missing exercise id yields the empty default, and then every result view keeps its
        // layout content.
        String storedObj = storedData.getString(activeExerciseId, "");

        if (!storedObj.isEmpty()) {
            // The record must split into at least seven fields, for example
            // "t|c|f|s|w|[\"a\",\"b\"]|[]": the first five go straight to text views, and the last
            // two are JSON lists that give 2 correct and 0 incorrect.
            String[] segments = storedObj.split("\\|");
            mTargetText.setText(segments[0]);
            mCurrentText.setText(segments[1]);
            mFinishText.setText(segments[2]);
            mScoreText.setText(segments[3]);
            mWPMText.setText(segments[4]);

            ArrayList<String> mCorrect = (ArrayList<String>) modelUtil.fromJson(segments[5], typeToken1.type);
            ArrayList<String> mInCorrect = (ArrayList<String>) modelUtil.fromJson(segments[6], typeToken1.type);

            // The counts shown are list sizes, so duplicate words are each counted.
            mCorrectNoText.setText(String.valueOf(mCorrect.size()));
            mInCorrectNoText.setText(String.valueOf(mInCorrect.size()));

            LinearLayout linearLayoutA = rootView.findViewById(R.id.linearLayout2h);
            if (!mCorrect.isEmpty()) {
                for (String segment : mCorrect) {
                    if (debugMode) System.out.println("mCorrect => " + segment);
                    TextView word = new TextView(activity.getApplicationContext());
                    word.setText(segment);
                    word.setTextColor(activity.getColor(2131099762));
                    // Each word is drawn at 24 dip on large screens and at 18 dip otherwise.
                    if (largeScreen) {
                        word.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
                    } else {
                        word.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                    }
                    // Dimension values are truncated to whole pixels by the int cast.
                    word.setLineSpacing((int) l().getDimension(2131166309), 1.0f);
                    word.setMinHeight((int) l().getDimension(2131166310));
                    word.setPadding(0, (int) l().getDimension(2131166311), 0, (int) l().getDimension(2131166311));
                    // Each word fills the row width and wraps its height, so the words stack one
                    // per line.
                    LinearLayout.LayoutParams layoutParamsA = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                    linearLayoutA.addView(word, layoutParamsA);
                }
            }

            LinearLayout linearLayoutB = rootView.findViewById(R.id.linearLayout2i);
            if (!mInCorrect.isEmpty()) {
                for (String segment : mInCorrect) {
                    if (debugMode) System.out.println("mInCorrect => " + segment);
                    TextView word = new TextView(activity.getApplicationContext());
                    word.setText(segment);
                    word.setTextColor(activity.getColor(2131099762));
                    if (largeScreen){
                        word.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
                    } else {
                        word.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                    }
                    word.setLineSpacing((int) l().getDimension(2131166309), 1.0f);
                    word.setMinHeight((int) l().getDimension(2131166310));
                    word.setPadding(0, (int) l().getDimension(2131166311), 0, (int) l().getDimension(2131166311));
                    LinearLayout.LayoutParams layoutParamsA = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                    linearLayoutB.addView(word, layoutParamsA);
                }
            }
        }

        final Handler postGame = new Handler(Looper.getMainLooper());
        // The runnable is posted on the main looper and runs 500 ms after the view is returned.
        postGame.postDelayed(new DelayedRunnable(16, this), 500);

        return rootView;
    }

    @Override
    public final void x() {
        if (this.debugMode) Log.d(getClass().toString(), "onDestroy");
        K = true;
        // Releasing here frees the player when x runs, after the log and the K flag are set.
        releasePlayer();
    }
}
