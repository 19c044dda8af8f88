/*
 * Presents a three-column grid of ambient sounds grouped under headers, lets the user mix several
 * at once, and controls the mix from a bottom bar. The adapter holds the playing set; upDate reads
 * its size to show or hide the bar and the sound count, and runs at start and after each deletion.
 * A sleep timer, chosen through two dialogs, counts down through the entity field and stops all
 * playback when it runs out. A CloseEvent posted on EventBus calls the adapter's deleteAll, and
 * the registration made in initView is undone in onDestroyView.
 */
package com.yc.mindfulness.ui.fragment;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.basis.base.BaseFragment;
import com.yc.basis.dialog.BaseDialogListener;
import com.yc.basis.satusbar.StatusBarUtil;
import com.yc.basis.utils.DataUtils;
import com.yc.mindfulness.R;
import com.yc.mindfulness.adapter.TwoAdapter;
import com.yc.mindfulness.dialog.CustomizeTimeDialog;
import com.yc.mindfulness.dialog.PlayDialog;
import com.yc.mindfulness.dialog.TimingDialog;
import com.yc.mindfulness.entity.CloseEvent;
import com.yc.mindfulness.entity.TimingEntity;
import com.yc.mindfulness.entity.TypeEntity;
import com.yc.mindfulness.ui.MainActivity;
import com.yc.mindfulness.ui.VipActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TwoFragment extends BaseFragment {
    RecyclerView rlv;
    TwoAdapter adapter;
    List<TypeEntity> mData = new ArrayList<>();

    /**
     * Parallel to ids: row i takes its label from names[i] and its icon from ids[i], so the two
     * arrays must keep the same length and order.
     */
    int[] names = {R.string.one_11, R.string.one_12, R.string.one_13, R.string.one_14, R.string.one_15, R.string.one_16, R.string.one_17, R.string.one_18, R.string.one_19, R.string.one_20, R.string.one_21, R.string.one_22, R.string.one_23, R.string.one_24, R.string.one_25, R.string.one_26, R.string.one_27, R.string.one_28, R.string.one_29, R.string.one_30, R.string.one_31, R.string.one_32, R.string.one_33, R.string.one_1, R.string.one_2, R.string.one_3, R.string.one_4, R.string.one_5, R.string.one_6, R.string.one_7, R.string.one_8, R.string.one_9, R.string.one_10, R.string.one_34, R.string.one_35, R.string.one_36, R.string.one_37, R.string.one_38, R.string.one_39, R.string.one_40, R.string.one_41, R.string.one_42, R.string.one_43, R.string.one_44, R.string.one_45, R.string.one_46, R.string.one_47, R.string.one_48, R.string.one_49, R.string.one_50, R.string.one_51, R.string.one_52, R.string.one_53, R.string.one_54, R.string.one_55, R.string.one_56, R.string.one_57, R.string.one_58, R.string.one_59, R.string.one_60, R.string.one_61,};
    /**
     * A value of -1 marks a group header instead of a sound icon.
     */
    int[] ids = {-1, R.drawable.haiyang, R.drawable.hu, R.drawable.xiaoxi, R.drawable.senlin, R.drawable.fcsy, R.drawable.feng, R.drawable.pubu, R.drawable.shuidi, R.drawable.shuixia, R.drawable.nongcun, R.drawable.caoyuan, R.drawable.huo, -1, R.drawable.niao, R.drawable.niao2, R.drawable.niao3, R.drawable.haiou, R.drawable.qingwa, R.drawable.xishuai, R.drawable.maohulu, R.drawable.jingyu, R.drawable.mty, -1, R.drawable.xiaoyu, R.drawable.dayu, R.drawable.lei, R.drawable.ylss, R.drawable.ydch, R.drawable.xue, R.drawable.ylfd, R.drawable.ylzp, R.drawable.ylsk, -1, R.drawable.huoche, R.drawable.qiche, R.drawable.feiji, -1, R.drawable.kafeiting, R.drawable.renqun, R.drawable.xinzang, R.drawable.gongdi, R.drawable.cuimianqu, R.drawable.hongganji, R.drawable.chuifengji, R.drawable.xichenqi, R.drawable.dianshan, R.drawable.zhongbiao, R.drawable.jianpan, R.drawable.mingxiangbo, -1, R.drawable.xiaotiqin, R.drawable.shuqin, R.drawable.fengling, R.drawable.jita, R.drawable.gangqin, R.drawable.changdi, -1, R.drawable.baizaosheng, R.drawable.hezaosheng, R.drawable.fenzaosheng};
    private View layoutOne, ds;
    private PlayDialog dialog;
    private ImageView bf, yl;
    private TextView count, timeDesc, title;
    private TimingDialog timingDialog;
    private CustomizeTimeDialog customizeTimeDialog;
    private CountDownTimer timer;
    /**
     * Millisecond units for the countdown: 60,000 per minute and 3,600,000 per hour.
     */
    private long minuteTime = 60 * 1000;
    private long hourTime = minuteTime * 60;
    /**
     * Remaining hours, minutes and seconds of the current countdown, decremented by the timer and
     * redrawn into the time label.
     */
    private TimingEntity entity;


    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        findViewById(R.id.iv_two_banner).setOnClickListener(this);
        //监听进度
        dialog = new PlayDialog(getActivity());
        dialog.setProgressListener(new PlayDialog.onProgressListener() {
            @Override
            public void progress(TypeEntity entity, float v) {
                adapter.upDateYl(entity);
            }

            @Override
            public void allProgress(int p) {
                // The dialog reports overall volume as a percentage; for example 50 becomes 0.5f
                // for the adapter.
                adapter.setAllYl(p / 100f);
            }

            @Override
            public void delete(TypeEntity entity) {
                // After removal upDate refreshes the bar, hiding it when this was the last sound.
                adapter.delete(entity);
                upDate();
            }
        });
        customizeTimeDialog = new CustomizeTimeDialog(getActivity());
        customizeTimeDialog.setBaseDialogListener(new BaseDialogListener() {
            @Override
            public void ok(Object o) {
                int[] time = (int[]) o;
                // The custom picker returns an int array of hour then minute.
                setTime(time[0], time[1]);
            }
        });
        timingDialog = new TimingDialog(getActivity());
        timingDialog.setBaseDialogListener(new BaseDialogListener() {
            @Override
            public void ok(Object o) {
                int time = (int) o;
                // Menu index to minutes: 0 switches the timer off via setTime(0, 0), 1 to 3 start
                // 10, 30 or 60 minutes, and 4 opens the custom hour and minute picker instead of
                // starting anything.
                switch (time) {
                    case 0:
                        setTime(0);
                        break;
                    case 1://10
                        setTime(10);
                        break;
                    case 2://30
                        setTime(30);
                        break;
                    case 3://1小时
                        setTime(60);
                        break;
                    case 4:
                        customizeTimeDialog.myShow();
                        break;
                }
            }
        });

        rlv = findViewById(R.id.rlv_one);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Headers (typeItem 1) span the whole row of three; sound cells and the trailing
                // item take one column.
                return mData.get(position).typeItem == 1 ? 3 : 1;
            }
        });
        rlv.setLayoutManager(manager);
        adapter = new TwoAdapter(getActivity(), mData);
        adapter.twoFragment = this;
        rlv.setAdapter(adapter);
        for (int i = 0; i < names.length; i++) {
            // Entries whose icon is -1 become typeItem 1 headers, all others typeItem 2 sounds,
            // each with an empty description.
            mData.add(new TypeEntity(getString(names[i]), "", ids[i], ids[i] != -1 ? 2 : 1));
        }
        // A final typeItem 3 entry with no name or icon closes the list.
        mData.add(new TypeEntity("", -1, -1, 3));
        adapter.notifyDataSetChanged();

        layoutOne = findViewById(R.id.fl_one);
        timeDesc = findViewById(R.id.tv_one_time);
        count = findViewById(R.id.tv_yl_number);
        ds = findViewById(R.id.iv_one_ds);
        bf = findViewById(R.id.iv_one_bf);
        yl = findViewById(R.id.iv_one_yl);
        title = findViewById(R.id.tv_two_title);
        StatusBarUtil.setStatusBarHeightMargin(title);//设置顶部安全区域
        ds.setOnClickListener(this);
        bf.setOnClickListener(this);
        yl.setOnClickListener(this);
        yl.setSelected(true);//开始为选中状态
    }

    /**
     * Delivered on the main thread, so deleteAll can touch the adapter and its views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseEvent event) {
        if (CloseEvent.close.equals(event.flag)) deleteAll();
    }

    @Override
    protected void initData() {
        upDate();//初始化更新数据
    }

    private void setTime(int hour, int minute) {
        // A fresh entity is created on every call, so a new choice restarts the display from the
        // chosen time rather than continuing the old count.
        entity = new TimingEntity();
        // Zero or negative values in both fields mean switching the timer off: any countdown stops
        // and playback halts.
        if (hour <= 0 && minute <= 0) {
            if (timer != null) timer.cancel();//重置定时器
            play(false);//停止播放
            timeDesc.setText("");
            timeDesc.setVisibility(View.GONE);
        } else {
            entity.hour = hour;
            entity.minute = minute;
            long time = 0;
            if (hour > 0) time = hour * hourTime;
            // Example: 1 hour 30 minutes gives 3,600,000 + 1,800,000 = 5,400,000 ms; multiplying
            // by the long constants keeps the product in long range.
            if (minute > 0) time += minute * minuteTime;
            // Cancelling first keeps only one timer changing entity and the label.
            if (timer != null) timer.cancel();//重置定时器
            timer = new CountDownTimer(time, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The fields borrow like a clock: with seconds at 0, a start of 0:10:00 first
                    // shows 00:09:59.
                    entity.second--;
                    if (entity.second < 0) {
                        entity.second = 59;
                        entity.minute--;
                        if (entity.minute < 0) {
                            entity.minute = 59;
                            entity.hour--;
                            // Going below zero hours means the time is used up: the timer stops
                            // itself, hides the label and halts playback.
                            if (entity.hour < 0) {
                                timer.cancel();
                                timeDesc.setText("");
                                timeDesc.setVisibility(View.GONE);
                                play(false);
                                return;
                            }
                        }
                    }
                    timeDesc.setText(DataUtils.addZero(entity.hour) + ":" + DataUtils.addZero(entity.minute) + ":" + DataUtils.addZero(entity.second));
                    timeDesc.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFinish() {
                    timeDesc.setText("");
                    timeDesc.setVisibility(View.GONE);
                    play(false);
                }
            }.start();
        }
    }

    private void setTime(int minute) {
        setTime(0, minute);
    }

    /**
     * Keeps the play button's selected state in step with the adapter, starting or stopping every
     * sound together.
     */
    private void play(boolean yes) {
        bf.setSelected(yes);
        if (yes) adapter.startAll();
        else adapter.stopAll();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the adapter, drops the EventBus registration from initView and cancels any
        // countdown so no tick updates views of a destroyed layout.
        adapter.release();
        EventBus.getDefault().unregister(this);
        if (timer != null) timer.cancel();
    }

    /**
     * Assumes the host activity is MainActivity; any other host makes the cast throw
     * ClassCastException.
     */
    public void upDate() {
        ((MainActivity) getActivity()).removeFloatView();
        // With no sounds left, the bar hides and the countdown is cancelled and cleared.
        if (adapter.getSize() == 0) {
            layoutOne.setVisibility(View.GONE);
            bf.setSelected(false);
            if (timer != null) timer.cancel();//重置定时器
            timeDesc.setText("");
            timeDesc.setVisibility(View.GONE);
        } else {
            layoutOne.setVisibility(View.VISIBLE);
            // A non-empty mix is shown as playing, with the bar's counter set to the adapter's
            // size.
            bf.setSelected(true);
            count.setText("" + adapter.getSize());
        }
    }

    public void deleteAll() {
        // The null check covers an event or caller arriving before initView has created the
        // adapter.
        if (adapter != null) adapter.deleteAll();
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_two;
    }

    @Override
    public void baseClick(View v) {
        switch (v.getId()) {
            case R.id.iv_two_banner:
                startActivity(new Intent(getActivity(), VipActivity.class));
                break;
            case R.id.iv_one_bf:
                // Toggles the button first, then passes the new state to play.
                bf.setSelected(!bf.isSelected());
                play(bf.isSelected());
                break;
            case R.id.iv_one_ds://定时关闭
                timingDialog.myShow();
                break;
            case R.id.iv_one_yl:
                // Opens the volume dialog on the sounds currently in the adapter's playing set.
                dialog.myShow(adapter.getPlays());
                break;
        }
    }
}
