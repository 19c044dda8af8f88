/*
 * Robolectric tests of the white-noise mixer in MainActivity's second tab: sounds are gated by
 * login and then by VIP, at most five play together, each plays at its own volume times a master
 * volume, a sleep timer stops the mix, and a meditation track in PlayService clears it. setUp
 * opens the tab with the same click a user makes and keeps the fragment and its sound grid.
 * player() reads the MediaPlayer that TwoAdapter's PlayUtil keeps under a sound's name, so null
 * means the sound is not in the mix.
 */
package com.yc.mindfulness.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import com.yc.basis.dialog.CommonDialog;
import com.yc.basis.entity.User;
import com.yc.basis.utils.SPUtils;
import com.yc.mindfulness.R;
import com.yc.mindfulness.adapter.TwoAdapter;
import com.yc.mindfulness.dialog.LoginDialog;
import com.yc.mindfulness.entity.DetailsEntity;
import com.yc.mindfulness.service.PlayService;
import com.yc.mindfulness.ui.MainActivity;
import com.yc.mindfulness.utils.PlayUtil;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.Host;

@RunWith(RobolectricTestRunner.class)
public class WhiteNoiseTest {
    private MainActivity activity;
    private TwoFragment two;
    private View list;

    @Before
    public void setUp() throws Exception {
        Host.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tv_main_two).performClick();
        // Idling lets the fragment transaction started by the tab click run before the fragment
        // list is read.
        shadowOf(Looper.getMainLooper()).idle();
        // get(1) relies on TwoFragment being the second fragment the manager lists.
        two = (TwoFragment) activity.getFragmentManager().getFragments().get(1);
        list = activity.findViewById(R.id.rlv_one);
    }

    /**
     * Signs in as a VIP. setToken gets past the login gate, and the user's time is set one day (86
     * 400 000 ms) past now, so it lies in the future.
     */
    private void signInAsVip() {
        SPUtils.setToken("token");
        User user = new User();
        user.time = System.currentTimeMillis() + 86_400_000L;
        SPUtils.setUser(user);
    }

    /**
     * A sound's label sits directly in the tile that takes the tap, so the click goes to the
     * label's parent.
     */
    private void tap(String sound) {
        ((View) Host.find(list, sound).getParent()).performClick();
    }

    /**
     * Taps each name in turn and polls until PlayUtil holds a player for it. This keeps the next
     * tap, or a later count check, from running before that sound has joined the mix.
     */
    private void select(String... names) throws Exception {
        for (String name : names) {
            tap(name);
            Host.waitFor(() -> player(name) != null);
        }
    }

    /**
     * Reaches the players map by reflection: first TwoAdapter's private playUtil field, then that
     * PlayUtil's private players map, keyed by sound name. If either field is renamed, every
     * lookup fails with AssertionError instead of returning null.
     */
    @SuppressWarnings("unchecked")
    private MediaPlayer player(String name) {
        try {
            Field util = TwoAdapter.class.getDeclaredField("playUtil");
            Field players = PlayUtil.class.getDeclaredField("players");
            util.setAccessible(true);
            players.setAccessible(true);
            return ((Map<String, MediaPlayer>) players.get(util.get(two.adapter))).get(name);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A hidden bar, as when the mix is empty, gives "" instead of whatever tv_yl_number last
     * showed.
     */
    private String count() {
        View bar = activity.findViewById(R.id.fl_one);
        return bar.getVisibility() == View.VISIBLE ? ((TextView) activity.findViewById(R.id.tv_yl_number)).getText().toString() : "";
    }

    @Test
    public void soundsNeedLoginThenVipAndMixUpToFive() throws Exception {
        String shown = Host.texts(list);
        // The first category name is followed directly by its first sound.
        assertTrue(shown.startsWith("自然\n海浪\n"));
        assertTrue(shown.contains("噪声\n白噪声\n褐噪声\n粉噪声\n"));
        assertEquals(61, two.mData.size() - 1);

        // While signed out, a tap only opens LoginDialog. Once tv_login_ok is pressed, the same
        // tap brings up the VIP CommonDialog. Neither case creates a player.
        tap("海浪");
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_login_ok).performClick();
        tap("海浪");
        assertTrue(ShadowDialog.getLatestDialog() instanceof CommonDialog);
        assertEquals(null, player("海浪"));

        signInAsVip();
        // Five sounds fill the mix, and each player loops. A sixth tap is refused with the toast_1
        // string. Tapping a selected sound removes it and drops its player from the map.
        select("海浪", "湖泊", "小溪", "森林", "微风");
        assertEquals("5", count());
        assertTrue(player("海浪").isPlaying());
        assertTrue(player("海浪").isLooping());
        tap("瀑布");
        assertEquals(activity.getString(R.string.toast_1), ShadowToast.getTextOfLatestToast());
        tap("海浪");
        assertEquals("4", count());
        assertEquals(null, player("海浪"));

        // iv_one_bf pauses and resumes the whole mix without removing any players.
        View bf = activity.findViewById(R.id.iv_one_bf);
        bf.performClick();
        assertFalse(player("湖泊").isPlaying());
        bf.performClick();
        assertTrue(player("湖泊").isPlaying());
    }

    @Test
    public void volumeIsMasterTimesSound() throws Exception {
        signInAsVip();
        select("湖泊", "小溪");
        // The volume is sound progress times master progress, both as fractions. Both start at 50:
        // 0.5 × 0.5 = 0.25. Sound at 80 gives 0.5 × 0.8 = 0.4. Master at 100 then gives 1.0 × 0.8
        // = 0.8 for 湖泊 and 1.0 × 0.5 = 0.5 for 小溪, whose own bar was never moved.
        assertEquals(0.25f, shadowOf(player("湖泊")).getLeftVolume(), 1e-6);
        SeekBar bar = ((View) Host.find(list, "湖泊").getParent()).findViewById(R.id.sb_one_son);
        bar.setProgress(80);
        // setProgress called from code fires onProgressChanged but never onStopTrackingTouch. The
        // test calls that callback itself, and the volume is only expected to change there.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(0.4f, shadowOf(player("湖泊")).getLeftVolume(), 1e-6);

        activity.findViewById(R.id.iv_one_yl).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        SeekBar all = dialog.findViewById(R.id.sb_play_all);
        all.setProgress(100);
        shadowOf(all).getOnSeekBarChangeListener().onStopTrackingTouch(all);
        assertEquals(0.8f, shadowOf(player("湖泊")).getLeftVolume(), 1e-6);
        assertEquals(0.5f, shadowOf(player("小溪")).getLeftVolume(), 1e-6);
        // Deleting one of the two sounds from the volume dialog leaves a count of 1.
        dialog.findViewById(R.id.tv_play_item_delete).performClick();
        assertEquals("1", count());
    }

    private void choose(String option) {
        // Clicks the first view showing option in the latest dialog, which is either the timer
        // menu or the custom picker.
        Host.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), option).performClick();
    }

    @Test
    public void sleepTimerCountsDownAndStopsTheMix() throws Exception {
        signInAsVip();
        select("海浪");
        TextView time = activity.findViewById(R.id.tv_one_time);
        activity.findViewById(R.id.iv_one_ds).performClick();
        // After 1 s of a 10-minute timer the label shows 00:09:59. Ten more minutes run the timer
        // out, which pauses the players but keeps them in the map, and hides the label.
        choose("10分钟");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("00:09:59", time.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertFalse(player("海浪").isPlaying());
        assertEquals(View.GONE, time.getVisibility());

        activity.findViewById(R.id.iv_one_ds).performClick();
        choose("自定义");
        // A custom time of 1 h 30 min is 90 minutes, so after 2 s the label shows 01:29:58.
        View custom = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((NumberPicker) custom.findViewById(R.id.np_hour)).setValue(1);
        ((NumberPicker) custom.findViewById(R.id.np_minute)).setValue(30);
        custom.findViewById(R.id.tv_customize_ok).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("01:29:58", time.getText().toString());

        activity.findViewById(R.id.iv_one_ds).performClick();
        // 关闭 cancels the timer and hides its label straight away.
        choose("关闭");
        assertEquals(View.GONE, time.getVisibility());
    }

    @Test
    public void aMeditationTrackClearsTheMix() throws Exception {
        signInAsVip();
        select("海浪");
        // Instead of tapping a track, the test presets PlayService's static list, index and state,
        // then only creates the service. Creation alone is expected to start that track and empty
        // the white-noise mix, hiding the bar and removing the 海浪 player.
        DetailsEntity track = new DetailsEntity();
        track.name = "放下今天";
        // Points at the port where Host.start put the local server.
        track.url = "http://127.0.0.1:" + Host.PORT + "/sleep/zn101.mp3";
        PlayService.mData = new ArrayList<>();
        PlayService.mData.add(track);
        PlayService.playIndex = 0;
        PlayService.state = 1;
        Robolectric.buildService(PlayService.class, new Intent()).create();
        assertEquals("", count());
        assertEquals(null, player("海浪"));
        assertTrue(PlayService.isPlay());
        assertEquals(track.url, PlayService.url);
    }
}
