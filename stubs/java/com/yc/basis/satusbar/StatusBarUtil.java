/*
 * Stand-in for the maker's base library com.yc.basis (not served): only the members this app calls.
 */
package com.yc.basis.satusbar;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

/**
 * Keeps a view clear of the status bar, as top padding or as top margin.
 */
public class StatusBarUtil {
    private static int statusBarHeight(View view) {
        Resources res = view.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static void setStatusBarHeight(View view) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight(view), view.getPaddingRight(), view.getPaddingBottom());
    }

    public static void setStatusBarHeightMargin(View view) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.topMargin += statusBarHeight(view);
        view.setLayoutParams(params);
    }
}
