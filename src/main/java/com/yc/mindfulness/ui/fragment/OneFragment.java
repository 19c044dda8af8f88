/*
 * Shows a paged, pull-to-refresh two-column grid of categories fetched over HTTP and opens the
 * details screen for a tapped item. The base refresh class drives paging: getData requests the
 * current pageIndex, and the shared httpListener reports back through onSuccess, which fills
 * mData, the same list the adapter renders.
 */
package com.yc.mindfulness.ui.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.basis.base.BaseRefreshFragment;
import com.yc.basis.satusbar.StatusBarUtil;
import com.yc.mindfulness.R;
import com.yc.mindfulness.adapter.OneAdapter;
import com.yc.mindfulness.entity.DataEntity;
import com.yc.mindfulness.entity.DataTypeEnum;
import com.yc.mindfulness.entity.DetailsEntity;
import com.yc.mindfulness.http.response.HttpData;
import com.yc.mindfulness.ui.DetailsActivity;
import com.yc.mindfulness.ui.VipActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class OneFragment extends BaseRefreshFragment {

    private OneAdapter adapter;
    /**
     * Passed by reference to OneAdapter, so it must be changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<DataEntity> mData = new ArrayList<>();
    private RecyclerView rlv;

    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarHeight(findViewById(R.id.tv_one_title));//设置顶部安全区域
        findViewById(R.id.iv_one_banner).setOnClickListener(this);
        rlv = findViewById(R.id.rlv_refresh);
        rlv.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new OneAdapter(getActivity(), mData);
        rlv.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        adapter.setRecyclerOnIntemClickListener((v, position) -> {
            DetailsEntity entity = new DetailsEntity();
            entity.banner = mData.get(position).photo;
            entity.name = mData.get(position).name;
            // The item id is text and must parse as a decimal integer, or parseInt throws
            // NumberFormatException on the tap.
            entity.pid = Integer.parseInt(mData.get(position).id);
            entity.type = DataTypeEnum.Audio;
            Intent intent = new Intent(getActivity(), DetailsActivity.class);
            intent.putExtra("DetailsEntity", entity);
            startActivity(intent);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only on a resume while the list is still empty; later resumes keep the pages
        // already loaded.
        if (mData.size() == 0) autoRefresh();
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_one;
    }

    @Override
    public void baseClick(View v) {
        if (v.getId() == R.id.iv_one_banner) startActivity(new Intent(getActivity(), VipActivity.class));
    }

    @Override
    protected void getData() {
        HttpData.znClass(pageIndex, httpListener);
    }

    @Override
    protected void onSuccess(boolean isRef, Object o) {
        // A refresh replaces the list with the first page; a load-more result is appended after
        // the rows already shown.
        if (isRef) mData.clear();
        mData.addAll((Collection<DataEntity>) o);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onFailure(String msg) {

    }
}
