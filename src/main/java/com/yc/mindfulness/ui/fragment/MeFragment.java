/*
 * Fills the profile screen inherited from MeBasisFragment: the header shows the stored user or a
 * signed-out placeholder, the membership row shows an expiry date for members, and the two action
 * hooks open either the login dialog or the membership screen.
 */
package com.yc.mindfulness.ui.fragment;

import android.content.Intent;
import android.text.util.Linkify;
import android.widget.TextView;

import com.yc.basis.entity.User;
import com.yc.basis.ui.fragment.MeBasisFragment;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.GlideUtil;
import com.yc.basis.utils.SPUtils;
import com.yc.mindfulness.R;
import com.yc.mindfulness.dialog.LoginDialog;
import com.yc.mindfulness.ui.VipActivity;

public class MeFragment extends MeBasisFragment {
    @Override
    protected void setUser() {
        // An empty stored token is what counts as signed out here; otherwise the cached User
        // supplies the photo and name.
        if (DataUtils.isEmpty(SPUtils.getToken())) {
            userPhoto.setImageResource(R.drawable.user_default);
            userName.setText("未登录");
            login.setText("登录");
        } else {
            User user = SPUtils.getUser();
            GlideUtil.userPhoto(user.photo, userPhoto);
            userName.setText(user.name);
            login.setText("退出登录");
        }
        TextView linkTv = findViewById(R.id.linkTv);
        Linkify.addLinks(linkTv, Linkify.ALL);//让TextView具备网页链接功能
    }

    @Override
    protected void setVipText() {
        if (SPUtils.isVip()) {
            // For members the switch mirrors the stored ad flag; non-members always see it off.
            vipKg.setSelected(SPUtils.getAd());
            long time = SPUtils.getUser().time;
            // The date is appended only when the stored time exceeds 1000; smaller values fall
            // back to the plain label.
            if (time > 1000) {
                vip.setText("会员中心   到期时间:"+DataUtils.timeToData(time, "yyyy-MM-dd"));
            } else {
                vip.setText("会员中心");
            }
        } else {
            vipKg.setSelected(false);
            vip.setText("会员中心");
        }
    }

    @Override
    protected void login() {
        if (!SPUtils.isLogin()) new LoginDialog(getActivity()).myShow();
    }

    @Override
    protected void startVipActivity() {
        startActivity(new Intent(getContext(), VipActivity.class));
    }
}
