/*
 * Starts an Alipay payment through ZFBPay when the pay button is tapped, and listens on EventBus
 * for the PayEntity result. Only the success message shows a toast and closes the screen. Any
 * other message leaves it open for another try.
 */
package com.yc.mindfulness.ui;

import android.os.Bundle;

import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.entity.PayEntity;
import com.yc.basis.utils.Toaster;
import com.yc.mindfulness.R;
import com.yc.mindfulness.pay.ZFBPay;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Membership: vip_desc and a pay button. The server confirms the order and grants VIP; this screen
 * only closes on a successful payment.
 */
public class VipActivity extends BasisBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        findViewById(R.id.tv_vip_pay).setOnClickListener(v -> ZFBPay.startAlipay(this, "subject=VIP"));
        // Paired with the unregister in onDestroy, so a closed screen stops receiving pay results.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayEntity entity) {
        if ("支付成功".equals(entity.msg)) {
            Toaster.toast("支付成功");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
