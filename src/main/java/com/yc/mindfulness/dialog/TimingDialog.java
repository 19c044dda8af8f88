/*
 * Builds its list in code from the timing string array, one padded TextView per entry. After
 * closing, it answers the tapped entry's position through the listener. Mapping that index to a
 * duration is up to the caller.
 */
package com.yc.mindfulness.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yc.basis.dialog.BaseDialogListener;
import com.yc.basis.utils.DeviceUtils;
import com.yc.mindfulness.R;

/**
 * The sleep timer's choices (关闭, 10分钟, 30分钟, 1小时, 自定义); a tap answers its index, 0 to 4.
 */
public class TimingDialog extends Dialog {
    private BaseDialogListener listener;

    public TimingDialog(Activity activity) {
        super(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        String[] items = activity.getResources().getStringArray(R.array.timing);
        for (int i = 0; i < items.length; i++) {
            // Copied into an effectively final local, so each click lambda keeps its own position
            // rather than the loop variable.
            int index = i;
            TextView item = new TextView(activity);
            item.setText(items[i]);
            // dip2px turns 24 and 12 dp into pixels for this device, so rows keep the same spacing
            // at every screen density.
            item.setPadding(DeviceUtils.dip2px(24), DeviceUtils.dip2px(12), DeviceUtils.dip2px(24), DeviceUtils.dip2px(12));
            item.setOnClickListener(v -> {
                dismiss();
                if (listener != null) listener.ok(index);
            });
            layout.addView(item);
        }
        setContentView(layout);
    }

    public void setBaseDialogListener(BaseDialogListener listener) {
        this.listener = listener;
    }

    public void myShow() {
        show();
    }
}
