package hk.drarenix.ckc.ckcexercise.Exercise;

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

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.github.nikartm.button.FitButton;
import com.google.gson.Gson;

import hk.drarenix.ckc.ckcexercise.AppSharedPreferences;
import hk.drarenix.ckc.ckcexercise.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;

public class ExerciseResultFragment extends Fragment {

    //Debug Mode
    private Boolean DebugMode;

    //Device type
    private Boolean isTablet;
    private View rootView;
    private ExerciseActivity mActivity;

    /*--------- Sound Effect --------*/
    private Boolean SoundEffect;
    private MediaPlayer effectPlayer;
    private final Handler handler = new Handler();

    // The ID this result is saved under, kept when the fragment is re-created so it is saved once
    private String res_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_exercise_result, container, false);
        if (savedInstanceState != null) {
            res_id = savedInstanceState.getString("res_id");
        }
        init();
        return rootView;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("res_id", res_id);
    }

    @Override
    public void onStart() {
        if (DebugMode) {
            Log.d(getClass().toString(), "onStart");
        }
        super.onStart();
    }

    @Override
    public void onResume() {
        if (DebugMode) {
            Log.d(getClass().toString(), "onResume");
        }
        super.onResume();
        // SoundEffect is only set in init(), which runs in onCreateView, so it is already set when
        // the fragment resumes. The player may still be null before the 500 ms delay ends or after
        // playback finishes.
        if (SoundEffect && effectPlayer != null) {
            //Set Bg volume when Start or Resume fragment
            effectPlayer.setVolume(1.0F, 1.0F);
        }
    }

    @Override
    public void onPause() {
        if (DebugMode) {
            Log.d(getClass().toString(), "onPause");
        }
        super.onPause();
        // The volume is muted instead of pausing the player, so the sound keeps going without
        // being heard while the fragment is paused.
        if (SoundEffect && effectPlayer != null) {
            //Mute Bg volume when fragment is paused
            effectPlayer.setVolume(0.0F, 0.0F);
        }
    }

    @Override
    public void onStop() {
        if (DebugMode) {
            Log.d(getClass().toString(), "onStop");
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (DebugMode) {
            Log.d(getClass().toString(), "onDestroy");
        }
        super.onDestroy();
        // Frees the player here so it does not outlive the fragment, and drops a sound not yet
        // started.
        handler.removeCallbacksAndMessages(null);
        ClearEffectPlayer();
    }

    private void init(){
        FragmentActivity activity = getActivity();

        // If the host is not an ExerciseActivity, mActivity stays null and the next line throws.
        // This fragment can only be hosted by ExerciseActivity.
        if (activity instanceof ExerciseActivity) {
            mActivity = (ExerciseActivity) activity;
        }

        //Debug Mode
        DebugMode = mActivity.DebugMode;

        //For Exercise setting
        isTablet = getResources().getBoolean(R.bool.isTablet);

        //Volume
        SoundEffect = mActivity.getSoundEffectValue();

        //Update Page Info
        initInfo();

        // The Handler is bound to the main thread's Looper, so PlayBgSound runs on the UI thread.
        // onDestroy removes the posted callback if it has not run yet.

        //Play the background sound after a short delay
        handler.postDelayed(this::PlayBgSound, 500);

    }

    private void ClearEffectPlayer() {
        // Calling this twice does nothing the second time, because the field is cleared in finally
        // even if stop or reset throws. It is called on completion, on close and in onDestroy.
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

    private void PlayBgSound() {
        AssetFileDescriptor afd;
        try {
            // Each call makes a new player without releasing the one held before.
            // ClearEffectPlayer only frees whichever player the field points to at that moment.
            effectPlayer = new MediaPlayer();
            afd = mActivity.getResources().openRawResourceFd(R.raw.result_background);
            effectPlayer.setDataSource(afd.getFileDescriptor(),
                    afd.getStartOffset(),
                    afd.getLength());
            // The descriptor can be closed once setDataSource has returned, because the player
            // keeps its own reference to the data.
            afd.close();
            effectPlayer.prepare();

            // The start volume follows both the sound setting and the activity's pause flag, so a
            // sound that starts while paused stays muted until onResume turns it back up.
            if (SoundEffect){
                if (!mActivity.getIsOnPause()) {
                    effectPlayer.setVolume(1.0F, 1.0F);
                } else {
                    effectPlayer.setVolume(0.0F, 0.0F);
                }
            } else {
                effectPlayer.setVolume(0.0F, 0.0F);
            }

            effectPlayer.setLooping(false);
            // The player is released as soon as it finishes. Every other use checks effectPlayer
            // for null, because it is null again after the sound ends.
            effectPlayer.setOnCompletionListener(mediaPlayer -> ClearEffectPlayer());
            effectPlayer.start();

        } catch (IOException e) {

            if (DebugMode) {
                // requireNonNull throws if the IOException carries no message, and this only runs
                // when debug logging is on.
                Log.e("Exception Message", Objects.requireNonNull(e.getMessage()));
            }

        }
    }

    //Info Related
    private String getCurrentDate(){
        Date currentTime = Calendar.getInstance().getTime();
        if (DebugMode) {
            System.out.println("Current time => " + currentTime);
        }
        // hh with "a" gives a 12-hour clock, e.g. 2024/03/05 02:07 PM; Locale.ENGLISH keeps the
        // AM/PM marker in English so the replace below always finds it and turns it into lowercase
        // am/pm.
        String date = new SimpleDateFormat("yyyy/MM/dd hh:mm a", Locale.ENGLISH).format(currentTime);
        return date.replace("AM","am").replace("PM","pm");
    }

    private String CreateResultID() {
        //Generate random 8 digit no. and check is it exists in the shared preference
        String randomNo = GenerateRandomNo();
        //If randomNo exist do it again
        if (!AppSharedPreferences.getValue(mActivity, randomNo,"","ckcexercise_result").isEmpty()){
            // Tries again until the key is not already in the "ckcexercise_result" preferences.
            // Each miss adds one stack frame, so this depends on the stored results staying few
            // next to the 8-digit space.
            return CreateResultID();
        }
        return randomNo;
    }

    private String GenerateRandomNo(){
        Random rand = new Random();

        // this will convert any number sequence into 8 characters.
        StringBuilder sb = new StringBuilder();
        // Each nextInt(99) adds one or two digits (0 to 98), so the loop can run past 8
        // characters; substring(0,8) trims it. Leading zeros are possible, e.g. appending 7, 05,
        // 93, 1, 42 gives "7059314" then "705931442", which is cut to "70593144".
        while(sb.length() < 8){
            sb.append(rand.nextInt(99));
        }
        return sb.substring(0,8);
    }

    private void initInfo() {

        //Info
        String QuestionNumber= mActivity.getQuestionNumber();
        //Get Correct and Incorrect Array
        ArrayList<String> mCorrect = mActivity.getCorrectList();
        ArrayList<String> mInCorrect = mActivity.getIncorrectList();

        String CorrectCount= String.valueOf(mCorrect.size());
        String InCorrectCount= String.valueOf(mInCorrect.size());
        String EDate = getCurrentDate();
        String EMODE = mActivity.getEMODE();
        String ETYPE = mActivity.getETYPE();
        String USEDTIME = mActivity.getUSEDTIME();

        //Update Page Info
        TextView txtEDate = rootView.findViewById(R.id.txtEDate);
        TextView txtQMode = rootView.findViewById(R.id.txtQMode);
        TextView txtQType = rootView.findViewById(R.id.txtQType);

        TextView txtTQ = rootView.findViewById(R.id.txtTQ);
        TextView txtCorrect = rootView.findViewById(R.id.txtCorrect);
        TextView txtIncorrect = rootView.findViewById(R.id.txtIncorrect);
        TextView txtUT = rootView.findViewById(R.id.txtUT);

        //Update the text info
        txtEDate.setText(EDate);
        txtQMode.setText(EMODE);
        txtQType.setText(ETYPE);
        txtTQ.setText(QuestionNumber);
        txtCorrect.setText(CorrectCount);
        txtIncorrect.setText(InCorrectCount);
        txtUT.setText(USEDTIME);

        //Obtain the Correct LinearLayout and put the View
        LinearLayout mCorrLL = rootView.findViewById(R.id.mCorrect);

        //Check that if the mCorrect Array not empty
        if (!mCorrect.isEmpty()) {
            for (String s: mCorrect) {
                if (DebugMode) {
                    System.out.println("mCorrect => " + s);
                }
                //Assign the TextView to append in the mCorrLL
                TextView txtResult = new TextView(mActivity.getApplicationContext());

                //TextView Setting
                txtResult.setText(s);
                txtResult.setTextColor(ContextCompat.getColor(mActivity, R.color.info_text_color));

                //Check the Exercise is Phone or Tablet
                if (isTablet) {
                    txtResult.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
                } else {
                    txtResult.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                }

                //Setting the line height and spacing to each question
                txtResult.setLineSpacing(
                        (int) getResources().getDimension(R.dimen.result_lineSpacing),
                        1.0f);
                // getDimension returns pixels for the current density, and the int cast drops any
                // fraction.
                txtResult.setMinHeight(
                        (int) getResources().getDimension(R.dimen.result_minHeight));
                txtResult.setPadding(
                        0,
                        (int) getResources().getDimension(R.dimen.result_padding),
                        0,
                        (int) getResources().getDimension(R.dimen.result_padding));

                //Append the TextView to the mCorrLL
                mCorrLL.addView(txtResult, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));

            }
        }

        //Obtain the InCorrect LinearLayout and put the View
        LinearLayout mInCorrLL = rootView.findViewById(R.id.mInCorrect);

        //Check that if the mInCorrect Array not empty
        if (!mInCorrect.isEmpty()) {
            for (String s: mInCorrect) {
                if (DebugMode) {
                    System.out.println("mInCorrect => " + s);
                }
                //Assign the TextView to append in the mInCorrLL
                TextView txtResult = new TextView(mActivity.getApplicationContext());

                //TextView Setting
                txtResult.setText(s);
                txtResult.setTextColor(ContextCompat.getColor(mActivity, R.color.info_text_color));

                //Check the Exercise is Phone or Tablet
                if (isTablet) {
                    txtResult.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
                } else {
                    txtResult.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                }

                //Setting the line height and spacing to each question
                txtResult.setLineSpacing(
                        (int) getResources().getDimension(R.dimen.result_lineSpacing),
                        1.0f);
                txtResult.setMinHeight(
                        (int) getResources().getDimension(R.dimen.result_minHeight));
                txtResult.setPadding(
                        0,
                        (int) getResources().getDimension(R.dimen.result_padding),
                        0,
                        (int) getResources().getDimension(R.dimen.result_padding));
                //Append the TextView to the mInCorrLL
                mInCorrLL.addView(txtResult, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }

        Gson gson = new Gson();

        String CorrectJson = gson.toJson(mCorrect);
        String IncorrectJson = gson.toJson(mInCorrect);
        // Fields are joined with "|". Anything that reads this back has to split on that
        // character, so a date, mode, type, number or time that holds "|" would shift the later
        // fields.
        String result_str = EDate + "|" + EMODE + "|" + ETYPE + "|" + QuestionNumber + "|" + USEDTIME + "|" + CorrectJson + "|" + IncorrectJson;
        if (DebugMode) {
            System.out.println("result_str => " + result_str);
        }
        // This runs from init(), that is on every onCreateView; only the first saves the result.
        if (res_id == null) {
            res_id = CreateResultID();
            AppSharedPreferences.setExerciseResult(mActivity, res_id, result_str);
        }

        //Set On click listener for Buttons
        FitButton btnClose = rootView.findViewById(R.id.btnClose);
        // The player is released before leaving so the sound stops together with the app.
        btnClose.setOnClickListener(view -> {
            ClearEffectPlayer();
            mActivity.ExitApp();
        });

    }
}
