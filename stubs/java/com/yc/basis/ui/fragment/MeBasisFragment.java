/*
 * Stand-in for the maker's base library com.yc.basis (not served): only the members this app calls.
 */
package com.yc.basis.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.basis.R;
import com.yc.basis.base.BaseFragment;
import com.yc.basis.entity.User;
import com.yc.basis.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The Me tab: avatar, name, login/logout, the VIP row and the ad switch. It redraws on resume and
 * when a User is posted on EventBus after a sign-in.
 */
public abstract class MeBasisFragment extends BaseFragment {
    protected ImageView userPhoto;
    protected TextView userName, login, vip;
    protected View vipKg;

    protected abstract void setUser();

    protected abstract void setVipText();

    protected abstract void login();

    protected abstract void startVipActivity();

    @Override
    protected int setLayout() {
        return R.layout.fragment_me;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        userPhoto = findViewById(R.id.iv_me_photo);
        userName = findViewById(R.id.tv_me_name);
        login = findViewById(R.id.tv_me_login);
        vip = findViewById(R.id.tv_me_vip);
        vipKg = findViewById(R.id.iv_me_vipkg);
        login.setOnClickListener(this);
        vip.setOnClickListener(this);
        vipKg.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setUser();
        setVipText();
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(User user) {
        initData();
    }

    @Override
    public void baseClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_me_login) {
            if (SPUtils.isLogin()) {
                SPUtils.setToken("");
                SPUtils.setUser(new User());
                initData();
            } else {
                login();
            }
        } else if (id == R.id.tv_me_vip) {
            startVipActivity();
        } else if (id == R.id.iv_me_vipkg) {
            if (SPUtils.isVip()) {
                SPUtils.setAd(!SPUtils.getAd());
                setVipText();
            } else {
                startVipActivity();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
