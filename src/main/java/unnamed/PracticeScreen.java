/*
 * Builds the result screen shown after a practice session, records that session and ties media
 * volume to the fragment lifecycle. onCreateView copies settings and session data from the hosting
 * ExerciseActivity, fills the summary views and adds one row per correct answer and one per wrong
 * answer. It then stores the session as a single string under a fresh random key in the
 * "ckcexercise_result" preferences and appends that key to the "exercise_results_history" list
 * kept by StorageUtil. Each lifecycle callback sets the inherited called flag, pause and resume
 * mute or unmute the player when sound is on, and onDestroy releases the player.
 */
package unnamed;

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

import hk.drarenix.ckc.ckcexercise.Exercise.ExerciseActivity;
import hk.drarenix.ckc.ckcexercise.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class PracticeScreen extends BaseFragment {
    /**
     * Assigned in onCreateView only when the host is an ExerciseActivity; every setting and piece
     * of session data below is read through it.
     */
    public ExerciseActivity activity;
    public MediaPlayer mediaPlayer;
    public View rootView;
    /**
     * These boxed flags stay null until onCreateView copies them, so the lifecycle methods that
     * unbox them depend on onCreateView having run first.
     */
    public Boolean debugInfo;
    public Boolean biggerFontActive;
    public Boolean soundActive;
    // attributes end

    @Override
    public final void onPause() {
        if (debugInfo)Log.d(this.getClass().toString(), "onPause");
        called = true;
        // Volume is set to zero instead of pausing, so playback keeps its position while hidden,
        // and onResume restores full volume.
        if (soundActive && mediaPlayer != null){
            mediaPlayer.setVolume(0,0);
        }
    }

    @Override
    public final void onResume() {
        if (debugInfo)Log.d(this.getClass().toString(), "onResume");
        called = true;
        if (soundActive && mediaPlayer != null){
            mediaPlayer.setVolume(1,1);
        }
    }

    @Override
    public final void onStart() {
        if (debugInfo)Log.d(this.getClass().toString(), "onStart");
        called = true;
    }

    @Override
    public final void onStop() {
        if (debugInfo)Log.d(this.getClass().toString(), "onStop");
        called = true;
    }

    public final void releaseMediaPlayer() {
        // Stop, reset and release run in that order, and the finally block clears the field even
        // if one of them throws, so a second call and the null checks in onPause and onResume skip
        // the player.
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
            } finally {
                mediaPlayer = null;
            }
        }
    }

    @Override
    public final void onDestroy() {
        if (debugInfo)Log.d(this.getClass().toString(), "onDestroy");
        called = true;
        releaseMediaPlayer();
    }

    /**
     * Appends random numbers from 0 to 98 until there are at least eight digits, then keeps the
     * first eight. For example, 5, 42, 7 and 90 give "542790", and 13 then makes "54279013". If
     * the result preferences already hold a non-empty value under that key, the method recurses
     * and draws a new key.
     */
    public final String generateResultKey(){
        Random r = new Random();
        StringBuilder random = new StringBuilder();
        // Each append adds one or two digits, so the loop stops at eight or nine characters and
        // the substring below trims the result to eight.
        while (random.length() < 2 * 4) {
            random.append(r.nextInt(99));
        }
        String keyStr = random.substring(0, 2*4);
        String tmp = activity.getSharedPreferences("ckcexercise_result", 0)
                .getString(keyStr, "");
        if (!tmp.isEmpty()){
            return generateResultKey();
        } else {
            return keyStr;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.practicescreen, container, false);
        // activity
        FragmentActivity fga = getActivity();
        // When the host is any other activity, activity keeps its earlier value, and the reads
        // below depend on it being set.
        if (fga instanceof ExerciseActivity) {
            this.activity = (ExerciseActivity) fga;
        }
        debugInfo = activity.debugInfo;
        biggerFontActive = getResources().getBoolean(R.bool.bigger_font);
        soundActive = activity.soundActive;
        String l_practice_title = activity.practiceTitle;
        ArrayList<String> l_correct_list = activity.correctList;
        ArrayList<String> l_wrong_list = activity.wrongList;
        String l_correct_count = String.valueOf(l_correct_list.size());
        String l_wrong_count = String.valueOf(l_wrong_list.size());

        Date date = Calendar.getInstance().getTime();
        if (debugInfo)System.out.println("Current time => " + date);
        // AM PM format
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd hh:mm a", Locale.ENGLISH);
        String dateStr = sdf.format(date);
        dateStr = dateStr.replace("AM", "am").replace("PM", "pm");

        String l_profile = activity.profile;
        String l_mode = activity.mode;
        String pracTime = activity.practiceTime;
        TextView tv1 = rootView.findViewById(R.id.practice_time);
        TextView tv2 = rootView.findViewById(R.id.exercise_profile);
        TextView tv3 = rootView.findViewById(R.id.exercise_mode);
        TextView tv4 = rootView.findViewById(R.id.practice_title);
        TextView tv5 = rootView.findViewById(R.id.correct_count);
        TextView tv6 = rootView.findViewById(R.id.wrong_count);
        TextView tv7 = rootView.findViewById(R.id.practice_duration);
        tv1.setText(dateStr);
        tv2.setText(l_profile);
        tv3.setText(l_mode);
        tv4.setText(l_practice_title);
        tv5.setText(l_correct_count);
        tv6.setText(l_wrong_count);
        tv7.setText(pracTime);
        LinearLayout layout5 = rootView.findViewById(R.id.layout5);
        // Each answer gets its own full-width TextView built with the application context. Text is
        // 24 dip when the bigger_font resource is true and 18 dip otherwise, and the minimum
        // height and top and bottom padding come from dimension resources.
        if (!l_correct_list.isEmpty()) {
            for (String m_corrects: l_correct_list) {
                if (debugInfo)System.out.println("mCorrect => " + m_corrects);
                TextView tv_list = new TextView(activity.getApplicationContext());
                tv_list.setText(m_corrects);
                tv_list.setTextColor(activity.getColor(R.color.colorBlack));
                if (biggerFontActive){
                    tv_list.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
                } else {
                    tv_list.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                }

                // LineSpace
                int lineSpace = (int) getResources().getDimension(R.dimen.text_line_space);
                float lineCount = 1;
                // The first argument adds fixed extra space between lines, and a multiplier of 1
                // leaves the font's own line height unchanged.
                tv_list.setLineSpacing(lineSpace, lineCount);

                // textView Min Height
                int minHeight = (int) getResources().getDimension(R.dimen.text_min_height);
                tv_list.setMinHeight(minHeight);
                // Text Padding
                int textPad = (int) getResources().getDimension(R.dimen.text_padding);
                tv_list.setPadding(0,textPad,0,textPad);

                LinearLayout.LayoutParams layoutParams =
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                layout5.addView(tv_list,layoutParams);
            }
        }
        LinearLayout layout6 = rootView.findViewById(R.id.layout6);
        // Wrong answers get the same row styling as correct ones but go into layout6.
        if (!l_wrong_list.isEmpty()) {
            for (String m_wrongs: l_wrong_list) {
                if (debugInfo)System.out.println("mInCorrect => " + m_wrongs);
                TextView tv_list = new TextView(activity.getApplicationContext());
                tv_list.setText(m_wrongs);
                tv_list.setTextColor(activity.getColor(R.color.colorBlack));
                if (biggerFontActive){
                    tv_list.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
                } else {
                    tv_list.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                }

                // LineSpace
                int lineSpace = (int) getResources().getDimension(R.dimen.text_line_space);
                float lineCount = 1;
                tv_list.setLineSpacing(lineSpace, lineCount);

                // textView Min Height
                int minHeight = (int) getResources().getDimension(R.dimen.text_min_height);
                tv_list.setMinHeight(minHeight);
                // Text Padding
                int textPad = (int) getResources().getDimension(R.dimen.text_padding);
                tv_list.setPadding(0,textPad,0,textPad);

                LinearLayout.LayoutParams layoutParams =
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                layout6.addView(tv_list,layoutParams);
            }
        }
        // Save Result
        // Result Key now
        String l_result_key = generateResultKey();
        // Result Value now

        String join_str = "|";
        ListFormatter StringUtil = new ListFormatter(2);
        String l_mCorrects = StringUtil.format(l_correct_list);
        String l_mInCorrects = StringUtil.format(l_wrong_list);
        // The record holds seven fields in a fixed order: date, profile, mode, title, duration,
        // correct answers and wrong answers. They are joined by "|" without escaping, so a reader
        // that splits on that character relies on no field containing it.
        String result_str = dateStr + join_str + l_profile + join_str
                + l_mode + join_str + l_practice_title + join_str
                + pracTime + join_str + l_mCorrects + join_str + l_mInCorrects;
        if (debugInfo)System.out.println("result_str => " + result_str);
        // The history list keeps only keys, in the order they were created, and the full record is
        // stored under each key in the preferences. The list is loaded, extended and saved back as
        // a whole.
        ArrayList<String> myArray_tmp = StorageUtil.loadList(activity,"exercise_results_history");

        myArray_tmp.add(l_result_key);

        StorageUtil.saveList(activity,"exercise_results_history",myArray_tmp);

        SharedPreferences sharedPref = activity.getSharedPreferences("ckcexercise_result", 0);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(l_result_key,result_str);
        // apply writes the record asynchronously, so the method does not wait for the disk write.
        editor.apply();

        FitButton BTN_Back = rootView.findViewById(R.id.btn_back);
        BTN_Back.setOnClickListener(new ActionClickListener(3, this));

        // The runnable is queued on the main thread to run 500 ms after the view is created.
        new Handler(Looper.getMainLooper()).postDelayed(new DelayedRunnable(8, this), 500);

        return rootView;
    }
}
