/*
 * Robolectric tests of the meditation flow: the category list in MainActivity, the track list in
 * DetailsActivity with its login and VIP gates, PlayService driven by broadcasts, EventBus and
 * finished tracks, and the float bar in MainActivity. Host.start clears the default EventBus,
 * starts ApiServer on Host.PORT and makes every media source last 60 000 ms, so lists come from
 * that local server and a track ends after a minute of looper time. Data arrives over the network,
 * so checks poll with Host.waitFor while the main looper runs. Playback state lives in PlayService
 * statics that the activities and the service share.
 */
package com.yc.mindfulness.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.yc.basis.dialog.CommonDialog;
import com.yc.mindfulness.R;
import com.yc.mindfulness.dialog.LoginDialog;
import com.yc.mindfulness.entity.DataTypeEnum;
import com.yc.mindfulness.entity.DetailsEntity;
import com.yc.mindfulness.service.PlayEvent;
import com.yc.mindfulness.service.PlayService;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.ApiServer;
import stub.Host;

@RunWith(RobolectricTestRunner.class)
public class MeditationTest {
    @Before
    public void setUp() throws Exception {
        // Runs before every test. A fresh default EventBus keeps subscribers left over from
        // earlier tests' activities from receiving this test's posts, and the server comes up even
        // when the previous test stopped it.
        Host.start();
    }

    private static View row(View list, String text) {
        // Host.find returns the first view under list that shows the text, and throws
        // IndexOutOfBoundsException when there is none.
        View view = Host.find(list, text);
        while (view.getParent().getParent().getParent() != list) view = (View) view.getParent();
        return view;
    }

    /**
     * Opens DetailsActivity the way a category tap does: the entity goes in under the extra key
     * "DetailsEntity", the same key the tap in categoriesPageOnAndOpenTheirDetails puts on its
     * intent. Only pid changes between calls. setup() takes the activity through create, start and
     * resume, so its track list has started loading when this returns but has not arrived yet.
     */
    private static DetailsActivity details(int pid) throws Exception {
        DetailsEntity entity = new DetailsEntity();
        entity.pid = pid;
        entity.name = "睡前放松";
        entity.type = DataTypeEnum.Audio;
        Intent intent = new Intent().putExtra("DetailsEntity", entity);
        return Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
    }

    @Test
    public void categoriesPageOnAndOpenTheirDetails() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View list = activity.findViewById(R.id.rlv_refresh);
        // The first page loads over the network, so the looper runs until one known category shows
        // before anything else is checked.
        Host.waitFor(() -> Host.texts(list).contains("晨间唤醒"));
        assertFalse(Host.texts(list).contains("情绪疗愈"));
        // Host.texts writes one line per shown non-empty TextView, so a row reads as its name
        // followed by its count line.
        assertTrue(Host.texts(list).contains("睡前放松\n7个音频\n"));
        // The VIP badge is hidden on the free category and shown on the locked one.
        assertEquals(View.GONE, row(list, "睡前放松").findViewById(R.id.iv_one_item_vip).getVisibility());
        assertEquals(View.VISIBLE, row(list, "减压冥想").findViewById(R.id.iv_one_item_vip).getVisibility());

        // Scrolling far past any content height puts the list at its bottom. The scroll listener
        // that BaseRefreshFragment adds to rlv_refresh then sees dy > 0 with no room left below
        // and asks for the next page, which is expected to bring in 身体扫描.
        list.scrollTo(0, 100_000);
        Host.waitFor(() -> Host.texts(list).contains("身体扫描"));

        activity.findViewById(R.id.iv_one_banner).performClick();
        // getNextStartedActivity removes the intent it returns. The banner's VipActivity intent
        // has to be taken here so that the next call sees the intent from the row tap.
        assertEquals(VipActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        row(list, "睡前放松").performClick();
        DetailsEntity entity = (DetailsEntity) shadowOf(activity).getNextStartedActivity().getSerializableExtra("DetailsEntity");
        // The tapped row carries pid 1, the same id that details(1) uses in the other tests.
        assertEquals(1, entity.pid);
        assertEquals("睡前放松", entity.name);
    }

    @Test
    public void serverDownKeepsTheListAndLoadsOnResume() throws Exception {
        // With the server down before the activity starts, the first load fails. The app is
        // expected to show the 网络连接失败 toast and to bind no category rows.
        ApiServer.stop();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Host.waitFor(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
        View list = controller.get().findViewById(R.id.rlv_refresh);
        // Every category row has a count line ending in 个音频, so if that text is absent, no row was
        // bound.
        assertFalse(Host.texts(list).contains("个音频"));
        Host.start();
        // The test itself never refreshes the list. onResume is expected to request it again now
        // that the server is back.
        controller.pause().resume();
        Host.waitFor(() -> Host.texts(list).contains("睡前放松"));
    }

    @Test
    public void detailsGateVipTracksAndReportAMissingList() throws Exception {
        DetailsActivity activity = details(1);
        View list = activity.findViewById(R.id.rlv_details);
        Host.waitFor(() -> Host.texts(list).contains("森林木屋"));
        // Before anything plays, a row shows its number (1 here) above the track name.
        // aFreeTrackPlaysAndTheNotificationSteersIt shows that the number is hidden once the track
        // plays.
        assertTrue(Host.texts(list).contains("1\n放下今天\n"));

        // On the first tap while signed out, the locked track opens LoginDialog instead of
        // playing.
        row(list, "星空漫步").performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_login_ok).performClick();
        // After tv_login_ok, the same tap is expected to reach the VIP gate, a CommonDialog.
        row(list, "星空漫步").performClick();
        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(com.yc.basis.R.id.tv_dialog_ok).performClick();
        // Confirming the dialog opens VipActivity, and no service intent is queued, so the locked
        // track never started.
        assertEquals(VipActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, shadowOf(activity).getNextStartedService());

        // pid 5 has no track list on the server. The activity is expected to report this with a
        // toast.
        details(5);
        Host.waitFor(() -> "获取详情数据错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Reads the track name from the service's foreground notification by inflating the RemoteViews
     * content view against the service context. The service must already have called
     * startForeground; otherwise the notification is null and this throws.
     */
    private static String notified(ServiceController<PlayService> service) {
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        View view = notification.contentView.apply(service.get(), null);
        return ((TextView) view.findViewById(R.id.tv_details_yp_name)).getText().toString();
    }

    @Test
    public void aFreeTrackPlaysAndTheNotificationSteersIt() throws Exception {
        DetailsActivity activity = details(1);
        View list = activity.findViewById(R.id.rlv_details);
        Host.waitFor(() -> Host.texts(list).contains("森林木屋"));
        row(list, "放下今天").performClick();
        // Robolectric only records started services. The test therefore builds PlayService from
        // the captured intent and delivers it with startCommand (flags 0, start id 1).
        Intent start = shadowOf(activity).getNextStartedService();
        ServiceController<PlayService> service = Robolectric.buildService(PlayService.class, start).create().startCommand(0, 1);
        assertEquals(0, PlayService.playIndex);
        assertTrue(PlayService.url.endsWith("/sleep/zn101.mp3"));
        assertEquals("放下今天", notified(service));
        // The playing row swaps its number for the iv_data_details_item_bf marker, which is why
        // "1\n放下今天" disappears.
        assertEquals(View.VISIBLE, row(list, "放下今天").findViewById(R.id.iv_data_details_item_bf).getVisibility());
        assertFalse(Host.texts(list).contains("1\n放下今天"));

        // The notification controls arrive as broadcasts. Each send is followed by idling the main
        // looper so the receiver runs before the assertion. Here playZn toggles between play and
        // pause.
        activity.sendBroadcast(new Intent("playZn"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PlayService.isPlay());
        // Going back from index 0 is expected to wrap to 5, the last track, and resume playing.
        // nextZn from 5 then wraps to 0.
        activity.sendBroadcast(new Intent("upZn"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, PlayService.playIndex);
        assertTrue(PlayService.isPlay());
        activity.sendBroadcast(new Intent("nextZn"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, PlayService.playIndex);

        // Every source reports 60 000 ms (see Host.start). After 61 s of looper time, track 0 has
        // finished and the service has moved on to index 1 by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(1, PlayService.playIndex);
        // The track after index 1 needs VIP, so next is expected to toast and stop instead of
        // playing it.
        activity.sendBroadcast(new Intent("nextZn"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("该资源需要VIP才能播放哦~", ShadowToast.getTextOfLatestToast());
        assertFalse(PlayService.isPlay());

        // A close event makes the service stop itself. destroy then resets playIndex to -1 and
        // abandons audio focus with the same listener it used to request focus.
        EventBus.getDefault().post(new PlayEvent(PlayEvent.close));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        assertEquals(-1, PlayService.playIndex);
        ShadowAudioManager audio = shadowOf((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE));
        assertEquals(audio.getLastAudioFocusRequest().listener, audio.getLastAbandonedAudioFocusListener());
    }

    @Test
    public void playingTrackShowsInTheFloatBarAndWakesTheScreen() throws Exception {
        // MainActivity must exist before the track starts, because its float bar is checked for
        // the playing name.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DetailsActivity activity = details(2);
        View list = activity.findViewById(R.id.rlv_details);
        Host.waitFor(() -> Host.texts(list).contains("腹式呼吸"));
        row(list, "腹式呼吸").performClick();
        ServiceController<PlayService> service = Robolectric.buildService(PlayService.class, shadowOf(activity).getNextStartedService()).create().startCommand(0, 1);
        View bar = main.findViewById(R.id.ll_main_float);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("腹式呼吸", ((TextView) main.findViewById(R.id.tv_main_float_name)).getText().toString());

        // A screen-off broadcast during playback is expected to start MainActivity through the
        // application context, which is where this intent gets queued.
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // Tapping the bar pauses playback. removeFloatView alone leaves the service running, while
        // the bar's close button stops the service and hides the bar.
        bar.performClick();
        assertFalse(PlayService.isPlay());
        main.removeFloatView();
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
        main.findViewById(R.id.tv_main_float_close).performClick();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertEquals(View.GONE, bar.getVisibility());
    }
}
