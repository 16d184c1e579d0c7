package unnamed;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import hk.drarenix.ckc.ckcexercise.Exercise.ExerciseActivity;

/**
 * The back press of an activity. Kind 0 (ExerciseActivity) hands it to the exercise screen, which
 * asks whether to end the exercise; kind 2 (MainActivity) finishes the activity.
 */
public final class BackPressCallback extends OnBackPressedCallback {

    public final AppCompatActivity activity;
    public final int kind;

    public BackPressCallback(AppCompatActivity activity, int kind) {
        // Enabled from the start, so it takes every back press while it is registered.
        super(true);
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void handleOnBackPressed() {
        // Kind 0 needs the activity to be an ExerciseActivity, or the cast throws. Every other
        // kind finishes the activity.
        if (kind == 0) {
            // The exercise screen unregisters itself when destroyed, so the result page has none.
            ExerciseActivity.ManualButtonClickable listener = ((ExerciseActivity) activity).exerciseFragment;
            if (listener != null) {
                listener.onBackPressed();
            }
        } else {
            activity.finish();
        }
    }
}
