/*
 * Turns a click into one of several fixed behaviours, chosen by an integer action code set once in
 * the constructor. The target object is cast to whatever type the chosen branch expects, so a code
 * paired with the wrong target fails with a ClassCastException at click time. The branches finish
 * screens, clear an input, refresh, go back, toggle password masking, or start exercise generation
 * after validating data and connectivity. Any code outside 0 to 7 shows a confirm-before-leaving
 * dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import hk.drarenix.ckc.ckcexercise.AboutUs;
import hk.drarenix.ckc.ckcexercise.R;

import java.util.ArrayList;

/**
 * Defines an action click listener which executes the referenced action on click.
 */
public final class ActionClickListener implements View.OnClickListener {

    /**
     * Codes 0 to 7 each have their own branch, and every other value falls through to the
     * leave-confirmation dialog.
     */
    public final int action;
    /**
     * Must match the type the branch for the action casts to, because the cast is only checked
     * when the view is clicked.
     */
    public final Object target;

    /**
     * Instantiates an action click listener.
     *
     * @param action The integer representing the action.
     * @param target The target on which the action would be carried out on click.
     */
    public ActionClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    /**
     * Defines behavior that the action click listener should execute on receiving a click.
     *
     * @param view The view bound to the action click listener.
     */
    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                ((AboutUs)target).finish();
                return;

            case 1:
                final ClearableInput thatInput = (ClearableInput)target;
                if (thatInput.editText != null) {
                    final Editable text = thatInput.editText.getText();
                    // Focus is moved to the edit text only when the clicked view held it, so focus
                    // stays inside the input field.
                    if (view.hasFocus()) {
                        thatInput.editText.requestFocus();
                    }
                    if (text != null) {
                        text.clear();
                    }
                    // Runs whenever the edit text exists, even if getText returned null and
                    // nothing was cleared.
                    thatInput.onInputCleared();
                }
                return;

            case 2:
                ((Refresher)target).refresh();
                return;

            case 3:
                ((PracticeScreen)target).releasePlayer();
                ((PracticeScreen)target).activity.finish();
                return;

            case 4:
                final ExerciseSettingsScreen thatScreen = (ExerciseSettingsScreen)target;

                // The mode is looked up by the spinner's selected index in the modes array, so the
                // spinner entries and the array must share the same order.
                final String modeString = thatScreen.getResources().
                        getStringArray(R.array.modes)[thatScreen.modeSpinner.getSelectedItemPosition()];

                // Only the TYPO mode has a stored-data requirement; other modes go straight to the
                // connection check.
                if (modeString.equals("TYPO")) {
                    ArrayList<String> typoModeData = StorageUtil.loadList(thatScreen.activity, "typo_mode_data");
                    // The question count is parsed from the spinner's displayed text, so "10"
                    // gives 10, and non-numeric text would throw NumberFormatException.
                    int qn = Integer.parseInt(thatScreen.questionSpinner.getSelectedItem().toString());

                    if (thatScreen.debugMode) {
                        System.out.println("typo_mode_data size: " + typoModeData.size() + ", qn: " + qn);
                    }

                    // With 7 saved entries and 10 requested questions, 7 < 10, so the error dialog
                    // is shown and the method returns before any connection check.
                    if (typoModeData.size() < qn) {
                        //Pop up an error warning
                        String alertText = thatScreen.getString(R.string.oops_not_enough_data);
                        String dismissButtonLabel = thatScreen.getString(R.string.dismiss);
                        AlertDialog.Builder builder = new AlertDialog.Builder(thatScreen.activity, R.style.DialogTheme);
                        builder.setMessage(alertText)
                                .setCancelable(false)
                                .setPositiveButton(dismissButtonLabel, new DismissListener());
                        Dialog dialog = builder.create();
                        dialog.show();
                        // The message view is fetched after show(), since AlertDialog builds its
                        // content views only when shown.
                        TextView messageText = dialog.findViewById(android.R.id.message);
                        // The message is set to 24dip on large screens and 18dip otherwise.
                        if (thatScreen.largeScreen) {
                            messageText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
                        } else {
                            messageText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                        }
                        return;
                    }
                }

                final boolean isConnected = ConnectionChecker.isConnected(thatScreen.activity.getApplication());

                if (isConnected) {
                    View dialogView = LayoutInflater.from(thatScreen.activity).inflate(R.layout.dialog_loading, null);
                    AlertDialog.Builder builder = new AlertDialog.Builder(thatScreen.activity);
                    builder.setView(dialogView).setCancelable(false);
                    // The message view and loading dialog are stored on the screen so they remain
                    // reachable after this method returns.
                    thatScreen.messageView = dialogView.findViewById(R.id.load_dialog_message);
                    thatScreen.messageView.setText(R.string.do_generate);
                    thatScreen.loadingDialog = builder.create();
                    thatScreen.loadingDialog.show();
                    // Posting with a 500 ms delay on the main looper lets the loading dialog
                    // appear before the delayed work runs.
                    new Handler(Looper.getMainLooper()).postDelayed(new DelayedRunnable(10, thatScreen), 500);
                } else {
                    thatScreen.activity.showSnackbar(thatScreen.getResources().getString(R.string.connection_not_available));
                    // Without a connection, the state is reset after the snackbar, and no dialog
                    // is opened.
                    thatScreen.resetState();
                }
                return;

            case 5:
                ((Navigator)target).goBack();
                return;

            case 6:
                final PasswordField thatInput1 = (PasswordField)target;
                if (thatInput1.textView != null) {
                    // The cursor end is saved before the transformation method changes, then
                    // restored afterwards if it is non-negative; -1 means there is no selection.
                    final int cursorAt = thatInput1.textView.getSelectionEnd();
                    final boolean isMasked = thatInput1.textView != null && thatInput1.textView.getTransformationMethod()
                            instanceof PasswordTransformationMethod;
                    // A masked field becomes plain text, and any other state becomes masked.
                    if (isMasked) {
                        thatInput1.textView.setTransformationMethod(null);
                    } else {
                        thatInput1.textView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (cursorAt >= 0) {
                        thatInput1.textView.setSelection(cursorAt);
                    }
                    thatInput1.refreshView();
                }
                return;

            case 7:
                ((ActivityHolder)target).activity.finish();
                return;

            default:
                // Reached for every action value not handled above.
                final ConfirmDialogHolder thatListener = (ConfirmDialogHolder)target;
                AlertDialog.Builder builder = new AlertDialog.Builder(thatListener.activity, R.style.DialogTheme);
                builder.setCancelable(false);
                builder.setMessage(R.string.alert_text_leaving);
                // Confirming hands the holder to ConfirmListener with code 2, while the negative
                // button only dismisses the dialog.
                builder.setPositiveButton(R.string.positive_text_leaving, new ConfirmListener(2, thatListener));
                builder.setNegativeButton(R.string.negative_text_leaving, new DismissListener());
                // The dialog is kept on the holder so it stays reachable after this method
                // returns.
                thatListener.dialog = builder.create();
                thatListener.dialog.show();
                TextView messageText = thatListener.dialog.findViewById(android.R.id.message);
                if (thatListener.largeScreen) {
                    messageText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
                } else {
                    messageText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                }
                return;
        }
    }
}
