/*
 * Robolectric tests of the sign-in flow on the Me tab and of the VIP payment screen. Each test
 * starts Host first and builds MainActivity or VipActivity. It then clicks views and checks texts,
 * selection state, started activities, toasts and SPUtils state. Unqualified ids come from
 * com.yc.basis.R, and the app's own ids are written with their full package.
 */
package com.yc.mindfulness.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.yc.basis.R;
import com.yc.basis.entity.User;
import com.yc.basis.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.Host;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    /**
     * Builds a fresh MainActivity, switches to the third tab and idles the main looper so the show
     * transaction has run. It returns the root view of the fragment at index 2 in add order.
     */
    private View meTab() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tv_main_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getFragmentManager().getFragments().get(2).getView();
    }

    private static String text(View me, int id) {
        return ((TextView) me.findViewById(id)).getText().toString();
    }

    @Test
    public void meTabSignsInAndOut() {
        View me = meTab();
        assertEquals("未登录", text(me, R.id.tv_me_name));
        assertEquals("会员中心", text(me, R.id.tv_me_vip));
        assertEquals(1, ((TextView) me.findViewById(R.id.linkTv)).getUrls().length);

        me.findViewById(R.id.tv_me_login).performClick();
        // Clicks OK on whichever dialog was shown last, which the sign-in tap is expected to have
        // opened.
        ShadowDialog.getLatestDialog().findViewById(com.yc.mindfulness.R.id.tv_login_ok).performClick();
        assertTrue(text(me, R.id.tv_me_name).startsWith("用户"));
        assertEquals("退出登录", text(me, R.id.tv_me_login));
        // Signing in alone does not make the user VIP.
        assertFalse(SPUtils.isVip());

        me.findViewById(R.id.iv_me_vipkg).performClick();
        // For a non-VIP user a click leaves the ad switch unselected and opens VipActivity
        // instead.
        assertFalse(me.findViewById(R.id.iv_me_vipkg).isSelected());
        assertEquals(VipActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        me.findViewById(R.id.tv_me_login).performClick();
        assertEquals("未登录", text(me, R.id.tv_me_name));
        assertFalse(SPUtils.isLogin());
    }

    @Test
    public void vipUserSeesExpiryAndTogglesAds() {
        SPUtils.setToken("token");
        User user = new User();
        // An expiry in milliseconds far in the future, so the switch starts selected and the label
        // shows the formatted expiry day after the fixed text.
        user.time = 4_102_488_000_000L;
        SPUtils.setUser(user);
        View me = meTab();
        assertEquals("会员中心   到期时间:2100-01-01", text(me, R.id.tv_me_vip));
        View ad = me.findViewById(R.id.iv_me_vipkg);
        assertTrue(ad.isSelected());
        ad.performClick();
        assertFalse(ad.isSelected());
        // Turning the switch off is saved, since SPUtils.getAd then reads false.
        assertFalse(SPUtils.getAd());
    }

    @Test
    public void payingFailsUnlessTheBillingStandInSaysPaid() throws Exception {
        VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        vip.findViewById(com.yc.mindfulness.R.id.tv_vip_pay).performClick();
        // With the default answer the payment fails: a failure toast appears and the screen stays
        // open.
        Host.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(vip.isFinishing());

        // 9000 is the status PayResult treats as paid. The finally block restores 6001 so later
        // tests get the failing answer again.
        PayTask.answerForTest("9000");
        try {
            vip.findViewById(com.yc.mindfulness.R.id.tv_vip_pay).performClick();
            Host.waitFor(vip::isFinishing);
            assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
            // A successful payment closes the screen but grants no VIP locally, in line with
            // VipActivity leaving that to the server.
            assertFalse(SPUtils.isVip());
        } finally {
            PayTask.answerForTest("6001");
        }
    }
}
