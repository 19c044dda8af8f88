/*
 * Lets the user pick an hour and a minute with two NumberPickers. On OK it closes and hands the
 * pair to the registered listener. Call setBaseDialogListener before the OK tap, or the answer is
 * dropped.
 */
package com.yc.mindfulness.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.NumberPicker;

import com.yc.basis.dialog.BaseDialogListener;
import com.yc.mindfulness.R;

/**
 * A custom sleep timer: hour 0-23 and minute 0-59, answered as new int[]{hour, minute}.
 */
public class CustomizeTimeDialog extends Dialog {
    private BaseDialogListener listener;

    public CustomizeTimeDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_customize_time);
        NumberPicker hour = findViewById(R.id.np_hour);
        NumberPicker minute = findViewById(R.id.np_minute);
        // Only the maxima are set, so both pickers keep their default minimum of 0. For example,
        // picking 1 and 30 answers {1, 30}.
        hour.setMaxValue(23);
        minute.setMaxValue(59);
        findViewById(R.id.tv_customize_ok).setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.ok(new int[]{hour.getValue(), minute.getValue()});
        });
    }

    public void setBaseDialogListener(BaseDialogListener listener) {
        this.listener = listener;
    }

    public void myShow() {
        show();
    }
}
