/*
 * Hosts the three tabs and a float bar for the current meditation track. On create it also starts
 * fetching any white-noise files that are missing. Tab buttons and fragments share an index, so
 * tabs[i] selects fragments[i]. The float bar reads PlayService's static list and index and is
 * refreshed on resume and on each PlayUpdateUIEvent. Tapping or closing it posts PlayEvent
 * messages.
 */
package com.yc.mindfulness.ui;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.utils.MyLog;
import com.yc.mindfulness.R;
import com.yc.mindfulness.http.HttpVideo;
import com.yc.mindfulness.service.PlayEvent;
import com.yc.mindfulness.service.PlayService;
import com.yc.mindfulness.service.PlayUpdateUIEvent;
import com.yc.mindfulness.ui.fragment.MeFragment;
import com.yc.mindfulness.ui.fragment.OneFragment;
import com.yc.mindfulness.ui.fragment.TwoFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Three tabs, each fragment added once and then shown or hidden, so the white-noise mix keeps
 * playing while another tab is shown. The float bar shows the current meditation track.
 */
public class MainActivity extends BasisBaseActivity {
    /**
     * Order matters: positions 0, 1 and 2 must match the tabs array built in onCreate.
     */
    private final Fragment[] fragments = {new OneFragment(), new TwoFragment(), new MeFragment()};
    private TextView[] tabs;
    private View floatView;
    private TextView floatName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabs = new TextView[]{findViewById(R.id.tv_main_one), findViewById(R.id.tv_main_two), findViewById(R.id.tv_main_me)};
        floatView = findViewById(R.id.ll_main_float);
        floatName = findViewById(R.id.tv_main_float_name);
        // A tap only posts PlayEvent.isPlay over EventBus; what follows is up to its subscribers.
        floatView.setOnClickListener(v -> EventBus.getDefault().post(new PlayEvent(PlayEvent.isPlay)));
        findViewById(R.id.tv_main_float_close).setOnClickListener(v -> {
            // Posts PlayEvent.close and hides the bar at once, without waiting for an update
            // event.
            EventBus.getDefault().post(new PlayEvent(PlayEvent.close));
            removeFloatView();
        });
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // All three fragments are added in one transaction. showTab(0) then hides 1 and 2, so only
        // the first is visible.
        for (Fragment fragment : fragments) transaction.add(R.id.fl_main, fragment);
        transaction.commit();
        for (int i = 0; i < tabs.length; i++) {
            int index = i;
            tabs[i].setOnClickListener(v -> showTab(index));
        }
        showTab(0);
        // Registered after the views are looked up, since the subscriber uses floatName and
        // floatView.
        EventBus.getDefault().register(this);

        // Fetches every white-noise file that is not on disk yet.
        HttpVideo httpVideo = new HttpVideo();
        httpVideo.setHttpListener(new BaseHttpListener() {
            @Override
            public void success(Object o) {
                MyLog.i("白噪音文件已全部就绪");
            }

            @Override
            public void error(String msg) {
                MyLog.e(msg);
            }
        });
        // Results are only logged; startup does not wait for the downloads.
        httpVideo.startLoad();
    }

    private void showTab(int index) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // Selection and visibility change together. For example, showTab(2) selects only
            // tv_main_me and shows only MeFragment.
            tabs[i].setSelected(i == index);
            if (i == index) transaction.show(fragments[i]);
            else transaction.hide(fragments[i]);
        }
        transaction.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        showFloatView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlayUpdateUIEvent event) {
        showFloatView();
    }

    /**
     * Shows the bar while PlayService has a track.
     */
    private void showFloatView() {
        int index = PlayService.playIndex;
        // Skips an index of -1 or one past the list's end. This method only ever makes the bar
        // visible, so it stays up until removeFloatView hides it.
        if (index >= 0 && index < PlayService.mData.size()) {
            floatName.setText(PlayService.mData.get(index).name);
            floatView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the bar only; playback goes on.
     */
    public void removeFloatView() {
        floatView.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
