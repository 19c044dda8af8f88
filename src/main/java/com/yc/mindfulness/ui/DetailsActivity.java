/*
 * Shows one album, passed in as a serialized DetailsEntity extra, and fills a one-column list from
 * HttpData.znList page by page. Page 1 loads on create, and the next page loads whenever a
 * downward scroll reaches the bottom while no request is in flight. playIndex copies the loaded
 * list into PlayService's static fields and starts or signals the service. PlayUpdateUIEvent
 * redraws the list so the rows can reflect playback.
 */
package com.yc.mindfulness.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.utils.GlideUtil;
import com.yc.mindfulness.R;
import com.yc.mindfulness.adapter.DetailsAdapter;
import com.yc.mindfulness.entity.DetailsEntity;
import com.yc.mindfulness.http.response.HttpData;
import com.yc.mindfulness.service.PlayEvent;
import com.yc.mindfulness.service.PlayService;
import com.yc.mindfulness.service.PlayUpdateUIEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One category: its banner, name and tracks, paged through znList as the list is scrolled to its end.
 */
public class DetailsActivity extends BasisBaseActivity {
    private DetailsEntity entity;
    private final List<DetailsEntity> mData = new ArrayList<>();
    private DetailsAdapter adapter;
    /**
     * Last page loaded successfully. It only advances in success, so a failed page is asked for
     * again on the next scroll to the bottom.
     */
    private int pageIndex = 1;
    /**
     * Set for the length of a request, so repeated scroll events at the bottom do not start
     * duplicate loads.
     */
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_details);
        // The extra is required: pid, type, banner and name are all read from it later.
        entity = (DetailsEntity) getIntent().getSerializableExtra("DetailsEntity");
        GlideUtil.filletPhoto(entity.banner, R.drawable.moren_image, findViewById(R.id.iv_details_banner), 0);
        ((TextView) findViewById(R.id.tv_details_name)).setText(entity.name);
        RecyclerView rlv = findViewById(R.id.rlv_details);
        rlv.setLayoutManager(new GridLayoutManager(this, 1));
        adapter = new DetailsAdapter(this, mData);
        rlv.setAdapter(adapter);
        rlv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) returning false means the bottom is reached. With
                // pageIndex 2 loaded, this asks for page 3.
                if (!loading && dy > 0 && !recyclerView.canScrollVertically(1)) getData(pageIndex + 1);
            }
        });
        EventBus.getDefault().register(this);
        getData(1);
    }

    private void getData(int page) {
        loading = true;
        HttpData.znList(String.valueOf(entity.pid), page, entity.type, entity.banner, new BaseHttpListener() {
            @Override
            public void success(Object o) {
                loading = false;
                pageIndex = page;
                // A first page replaces the list and later pages append, so reloading page 1 never
                // duplicates rows.
                if (page == 1) mData.clear();
                mData.addAll((Collection<DetailsEntity>) o);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void error(String msg) {
                loading = false;
            }
        });
    }

    /**
     * Hands this list and the position to PlayService. A running service plays it on PlayEvent.play;
     * a new one plays it as it starts.
     */
    public void playIndex(DetailsEntity entity, int position) {
        // A copy is handed over, so later page loads here do not change the list PlayService plays
        // from.
        PlayService.mData = new ArrayList<>(mData);
        PlayService.playIndex = position;
        PlayService.albumId = this.entity.pid;
        PlayService.state = 1;
        startService(new Intent(this, PlayService.class));
        EventBus.getDefault().post(new PlayEvent(PlayEvent.play));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlayUpdateUIEvent event) {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
