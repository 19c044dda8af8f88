/*
 * Stand-in for the maker's base library com.yc.basis (not served): only the members this app calls.
 */
package com.yc.basis.base;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.basis.R;
import com.yc.basis.http.BaseHttpListener;

/**
 * Pages a list whose RecyclerView is rlv_refresh: autoRefresh loads page 1 again, and scrolling to
 * the end of the list loads the next page.
 */
public abstract class BaseRefreshFragment extends BaseFragment {
    protected int pageIndex = 1;
    private boolean loading;

    protected abstract void getData();

    protected abstract void onSuccess(boolean isRef, Object o);

    protected abstract void onFailure(String msg);

    protected BaseHttpListener httpListener = new BaseHttpListener() {
        @Override
        public void success(Object o) {
            loading = false;
            onSuccess(pageIndex == 1, o);
        }

        @Override
        public void error(String msg) {
            loading = false;
            if (pageIndex > 1) pageIndex--;
            onFailure(msg);
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView rlv = findViewById(R.id.rlv_refresh);
        rlv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!loading && dy > 0 && !recyclerView.canScrollVertically(1)) {
                    loading = true;
                    pageIndex++;
                    getData();
                }
            }
        });
    }

    public void autoRefresh() {
        loading = true;
        pageIndex = 1;
        getData();
    }
}
