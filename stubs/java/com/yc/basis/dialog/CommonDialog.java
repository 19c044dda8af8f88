/*
 * Stand-in for the maker's base library com.yc.basis (not served): only the members this app calls.
 */
package com.yc.basis.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.yc.basis.R;

/**
 * A title, a text, cancel and an OK button; OK closes the dialog and reaches the listener.
 */
public class CommonDialog extends Dialog {
    private final TextView title, desc, ok;
    private BaseDialogListener listener;

    public CommonDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_common);
        title = findViewById(R.id.tv_dialog_title);
        desc = findViewById(R.id.tv_dialog_desc);
        ok = findViewById(R.id.tv_dialog_ok);
        findViewById(R.id.tv_dialog_cancel).setOnClickListener(v -> dismiss());
        ok.setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.ok(null);
        });
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setDesc(String text) {
        desc.setText(text);
    }

    public void setOk(String text) {
        ok.setText(text);
    }

    public void setBaseDialogListener(BaseDialogListener listener) {
        this.listener = listener;
    }

    public void myShow() {
        show();
    }
}
