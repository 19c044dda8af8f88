/*
 * Stand-in for the maker's base library com.yc.basis (not served): only the members this app calls.
 */
package com.yc.basis.base;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates setLayout(), then runs initView and initData; clicks set with setOnClickListener(this)
 * reach baseClick.
 */
public abstract class BaseFragment extends Fragment implements BaseClickListener {
    private View root;

    protected abstract int setLayout();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(setLayout(), container, false);
        initView();
        initData();
        return root;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return (T) root.findViewById(id);
    }
}
