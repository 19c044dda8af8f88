/*
 * Runs an Alipay payment off the main thread and reports the outcome on the EventBus. startAlipay
 * stores the activity and order string in static fields, then starts a thread running payRunnable.
 * payRunnable blocks in PayTask.payV2 and hands the result map to mHandler. The handler wraps the
 * map in PayResult and posts a success PayEntity only for status 9000; otherwise it shows a toast
 * and posts the failure entity.
 */
package com.yc.mindfulness.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.yc.basis.entity.PayEntity;
import com.yc.basis.utils.MyLog;
import com.yc.basis.utils.Toaster;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ZFBPay {

    /**
     * The worker thread reads these shared fields, so payments must not overlap: a second call
     * replaces the activity and order that a still-pending thread would read.
     */
    private static Activity myActivity;
    private static String orderInfo = "";
    private static final int SDK_PAY_FLAG = 1001;

    public static void startAlipay(Activity activity, String orderInfo){
        myActivity = activity;
        ZFBPay.orderInfo = orderInfo;
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 支付宝支付业务
     */
    private static Runnable payRunnable = new Runnable() {

        @Override
        public void run() {
            PayTask alipay = new PayTask(myActivity);
            // payV2 blocks until the user finishes in the Alipay flow; the true argument asks the
            // SDK to show its loading indicator.
            Map<String, String> result = alipay.payV2(orderInfo, true);
            MyLog.e("result  "+result.toString());

            Message msg = new Message();
            // SDK_PAY_FLAG tags the message so that handleMessage can recognise it; any other what
            // value is ignored.
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        }
    };

    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        EventBus.getDefault().post(new PayEntity("支付成功"));
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toaster.toast("支付失败");
                        EventBus.getDefault().post(new PayEntity("支付失败"));
                    }
                    break;
                }

            }
        }
    };

}
