/*
 * Shows one saved exercise result and plays a short sound over it. onCreateView inflates the
 * layout and calls init, which reads the debug flag and sound setting from the hosting
 * ResultsHistoryDetailActivity, fills the views from the record stored under the activity's EID,
 * then posts the sound to start 500 ms later. The MediaPlayer is the shared state: pause and
 * resume mute or unmute it, its completion listener and onDestroy release it, and onDestroy also
 * cancels a start that has not run yet so no player is created after the fragment is gone.
 */
package hk.drarenix.ckc.ckcexercise;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.github.nikartm.button.FitButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Objects;

public class ResultsHistoryDetailFragment extends Fragment {

    //Android and Class
    private View rootView;
    /**
     * Set only when the host is a ResultsHistoryDetailActivity; init reads the flags, the record
     * ID and resources through it.
     */
    private ResultsHistoryDetailActivity mActivity;
    /**
     * Null until PlayBgSound runs and again after ClearEffectPlayer; the lifecycle methods check
     * for null before touching it.
     */
    private MediaPlayer effectPlayer;
    /**
     * Main-thread handler holding the delayed sound start, so onDestroy can cancel it.
     */
    private final Handler handler = new Handler();

    //Boolean
    private Boolean DebugMode;
    /**
     * Copied from the activity once in init; when false the sound still plays, but at zero volume.
     */
    private Boolean SoundEffect;

    private Boolean isTablet;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // init must run after inflation because initInfo looks its views up in rootView.
        rootView = inflater.inflate(R.layout.fragment_results_history_detail, container, false);
        init();
        return rootView;
    }

    @Override
    public void onStart() {
        if(DebugMode) {
            Log.d(getClass().toString(), "onStart");
        }
        super.onStart();
    }

    @Override
    public void onResume() {
        if(DebugMode) {
            Log.d(getClass().toString(), "onResume");
        }
        super.onResume();
        // Restores full volume only when sound is on; with it off the player stays muted.
        if (SoundEffect && effectPlayer != null) {
            effectPlayer.setVolume(1,1);
        }

    }

    @Override
    public void onPause() {
        if(DebugMode) {
            Log.d(getClass().toString(), "onPause");
        }
        super.onPause();
        // Mutes rather than pauses, so the sound keeps playing silently while the fragment is
        // hidden and is heard again from wherever it has reached.
        if (SoundEffect && effectPlayer != null) {
            effectPlayer.setVolume(0,0);
        }

    }

    @Override
    public void onStop() {
        if(DebugMode) {
            Log.d(getClass().toString(), "onStop");
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if(DebugMode) {
            Log.d(getClass().toString(), "onDestroy");
        }
        super.onDestroy();
        // Drops a sound not yet started, then frees the one playing.
        handler.removeCallbacksAndMessages(null);
        ClearEffectPlayer();
    }


    private void init() {

        FragmentActivity mContextActivity = getActivity();
        if (mContextActivity instanceof ResultsHistoryDetailActivity) {
            mActivity = (ResultsHistoryDetailActivity) mContextActivity;
        }

        // These reads need mActivity set above; init runs from onCreateView, when getActivity
        // returns the host.
        DebugMode = mActivity.DebugMode;
        isTablet = getResources().getBoolean(R.bool.isTablet);
        SoundEffect = mActivity.getSoundEffectValue();

        initInfo();

        // The sound starts 500 ms after the view is built. The Handler is bound to the main
        // thread, and onDestroy removes the posted task if it has not run yet.
        handler.postDelayed(() -> {
            PlayBgSound();
        }, 500);

    }

    /**
     * Stop, reset and release free the native player; the finally nulls the field even if one of
     * them throws, so a second call skips the block and onPause/onResume stop using a released
     * player.
     */
    private void ClearEffectPlayer() {
        if (effectPlayer != null) {
            try {
                effectPlayer.stop();
                effectPlayer.reset();
                effectPlayer.release();
            } finally {
                effectPlayer = null;
            }
        }

    }

    /**
     * Builds and starts a new player on each call; here it runs once, from the posted task.
     */
    private void PlayBgSound() {

        try {
            effectPlayer = new MediaPlayer();
            // The descriptor points into the packaged raw resource, so the offset and length
            // select just this sound; it can be closed once setDataSource has taken them.
            AssetFileDescriptor afd = mActivity.getResources().openRawResourceFd(R.raw.result_background);

            effectPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            // Synchronous prepare on the main thread, which must finish before start.
            effectPlayer.prepare();

            // Volume follows both the sound setting and the activity's pause state, since the
            // activity may pause before the 500 ms delay ends; with sound off it plays muted.
            if(SoundEffect) {
                if(mActivity.getIsOnPause() == false) {
                    effectPlayer.setVolume(1,1);
                } else {
                    effectPlayer.setVolume(0,0);
                }
            } else {
                effectPlayer.setVolume(0,0);
            }
            effectPlayer.setLooping(false);
            // Frees the player as soon as the one-shot sound ends.
            effectPlayer.setOnCompletionListener(mp -> ClearEffectPlayer());
            effectPlayer.start();
        }
        catch (IOException e) {
            if(DebugMode) {
                Log.e("Exception Message", Objects.requireNonNull(e.getMessage()));
            }
        }


    }


    /**
     * Fills the summary fields and the two answer lists from the stored record for the activity's
     * EID.
     */
    private void initInfo() {

        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<String>>(){}.getType();

        //--- Get Result ---#
        String EID = mActivity.getEID();

        //--- TextView ---#
        TextView txtEDate = rootView.findViewById(R.id.txtEDate);
        TextView txtQMode = rootView.findViewById(R.id.txtQMode);
        TextView txtQType = rootView.findViewById(R.id.txtQType);
        TextView txtTQ = rootView.findViewById(R.id.txtTQ);
        TextView txtCorrect = rootView.findViewById(R.id.txtCorrect);
        TextView txtIncorrect = rootView.findViewById(R.id.txtIncorrect);
        TextView txtUT = rootView.findViewById(R.id.txtUT);

        //--- Back Button ---#
        FitButton btnBack = rootView.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(v -> mActivity.ExitPage());

        // Reads from the "ckcexercise_result" store with an empty default; an empty result leaves
        // every text view unfilled and only the back button wired.
        String data = AppSharedPreferences.getValue(mActivity, EID, "", "ckcexercise_result");
        if(!data.isEmpty()) {

            // The record is bar-separated; the backslashes make split treat the bar literally
            // rather than as regex alternation. Fields in order: date, mode, type, the value for
            // txtTQ, the value for txtUT, then JSON arrays of correct and incorrect entries.
            String[] dt = data.split("\\|");

            txtEDate.setText(dt[0]);
            txtQMode.setText(dt[1]);
            txtQType.setText(dt[2]);
            txtTQ.setText(dt[3]);
            txtUT.setText(dt[4]);

            // Example: fields 5 and 6 holding ["a","b"] and ["c"] give lists of size 2 and 1, so
            // txtCorrect shows 2 and txtIncorrect shows 1.
            ArrayList<String> mCorrect = gson.fromJson(dt[5], type);
            ArrayList<String> mInCorrect = gson.fromJson(dt[6], type);

            txtCorrect.setText(String.valueOf(mCorrect.size()));
            txtIncorrect.setText(String.valueOf(mInCorrect.size()));

            LinearLayout mCorrectLinearLayout = rootView.findViewById(R.id.mCorrect);
            if(!mCorrect.isEmpty()) {
                for(String results : mCorrect) {

                    if(DebugMode) {
                        System.out.println("mCorrect => " + results);
                    }

                    // One TextView per entry, styled alike and stacked full width in the mCorrect
                    // layout in list order.
                    TextView txtResult = new TextView(mActivity.getApplicationContext());
                    txtResult.setText(results);
                    txtResult.setTextColor(ContextCompat.getColor(mActivity, R.color.info_text_color));

                    // 24 dp text on tablets, 18 dp otherwise.
                    if (isTablet) {
                        txtResult.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
                    } else {
                        txtResult.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                    }

                    // getDimension returns pixels as a float; the cast truncates to whole pixels.
                    int lineSpacing = (int) getResources().getDimension(R.dimen.result_lineSpacing);
                    txtResult.setLineSpacing(lineSpacing, 1);
                    int minHeight = (int) getResources().getDimension(R.dimen.result_minHeight);
                    txtResult.setMinHeight(minHeight);

                    int pad = (int) getResources().getDimension(R.dimen.result_padding);
                    txtResult.setPadding(0,pad,0,pad);


                    mCorrectLinearLayout.addView(txtResult, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                }
            }

            LinearLayout mInCorrectLinearLayout = rootView.findViewById(R.id.mInCorrect);
            if(!mInCorrect.isEmpty()) {
                for(String results : mInCorrect) {

                    if(DebugMode) {
                        System.out.println("mInCorrect => " + results);
                    }

                    // Same styling as the correct list, added to the mInCorrect layout.
                    TextView txtResult = new TextView(mActivity.getApplicationContext());
                    txtResult.setText(results);
                    txtResult.setTextColor(ContextCompat.getColor(mActivity, R.color.info_text_color));

                    if (isTablet) {
                        txtResult.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
                    } else {
                        txtResult.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                    }

                    int lineSpacing = (int) getResources().getDimension(R.dimen.result_lineSpacing);
                    txtResult.setLineSpacing(lineSpacing, 1);
                    int minHeight = (int) getResources().getDimension(R.dimen.result_minHeight);
                    txtResult.setMinHeight(minHeight);

                    int pad = (int) getResources().getDimension(R.dimen.result_padding);
                    txtResult.setPadding(0,pad,0,pad);


                    mInCorrectLinearLayout.addView(txtResult, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                }
            }


        }



    }


}
