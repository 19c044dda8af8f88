/*
 * Stand-in for the maker's base library com.yc.basis (not served): only the members this app calls.
 */
package com.yc.basis.base;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application context for the static utilities (Toaster, SPUtils, File10Util).
 */
public class BasisApplication extends Application {
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }
}
