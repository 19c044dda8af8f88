/*
 * Stand-in for the maker's base library com.yc.basis (not served): only the members this app calls.
 */
package com.yc.basis.utils;

import android.widget.Toast;

import com.yc.basis.base.BasisApplication;

public class Toaster {
    public static void toast(String msg) {
        Toast.makeText(BasisApplication.context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void toast(int resId) {
        toast(BasisApplication.context.getString(resId));
    }
}
