// Stand-in for the FitButton library view (com.github.nikartm:fitbutton), which no registry here
// serves: a plain button showing its text, with only the members the app calls.
package com.github.nikartm.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class FitButton extends Button {

    public FitButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public String getText() {
        return super.getText().toString();
    }

    public void setText(String text) {
        super.setText(text);
    }
}
