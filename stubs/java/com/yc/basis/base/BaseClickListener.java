/*
 * Stand-in for the maker's base library com.yc.basis (not served): only the members this app calls.
 */
package com.yc.basis.base;

import android.view.View;

public interface BaseClickListener extends View.OnClickListener {
    void baseClick(View v);

    @Override
    default void onClick(View v) {
        baseClick(v);
    }
}
