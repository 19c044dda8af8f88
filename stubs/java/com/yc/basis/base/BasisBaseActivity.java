/*
 * Stand-in for the maker's base library com.yc.basis (not served): only the members this app calls.
 */
package com.yc.basis.base;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class BasisBaseActivity extends Activity {
    private ProgressBar loadLayout;

    /**
     * Covers the screen with a spinner until removeLoadLayout.
     */
    public void showLoadLayout() {
        if (loadLayout == null) {
            loadLayout = new ProgressBar(this);
            ViewGroup content = findViewById(android.R.id.content);
            content.addView(loadLayout, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        }
    }

    public void removeLoadLayout() {
        if (loadLayout != null) {
            ((ViewGroup) loadLayout.getParent()).removeView(loadLayout);
            loadLayout = null;
        }
    }
}
