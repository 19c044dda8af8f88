/*
 * Runs audio playback as a foreground service over a static playlist (mData) and position
 * (playIndex) that other code fills before starting it. These static fields, together with state,
 * are how screens read and steer playback. Control arrives as PlayEvent messages on the EventBus,
 * either posted directly or turned from notification button broadcasts by PlayAudioReceive. Most
 * of these paths end in playIndex(), which loads the item into MediaPlayerUtils, posts a
 * PlayUpdateUIEvent and refreshes the notification. onCreate sets up receivers, the completion
 * callback, audio focus and the keyguard lock, and onDestroy releases them.
 */
package com.yc.mindfulness.service;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.yc.basis.http.OkhttpManager;
import com.yc.basis.utils.GlideUtil;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;
import com.yc.mindfulness.R;
import com.yc.mindfulness.entity.CloseEvent;
import com.yc.mindfulness.entity.DetailsEntity;
import com.yc.mindfulness.ui.MainActivity;
import com.yc.mindfulness.utils.MediaPlayerUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayService extends Service {

    /**
     * Replaced with a new player in each onCreate.
     */
    public static MediaPlayerUtils utils;
    public static String url;
    public static Integer albumId = -1;
    /**
     * A value of -1 matches no item, so playIndex() then loads nothing.
     */
    public static int playIndex = -1; //当前播放第几条

    /**
     * onDestroy keeps this list; only the close event clears it.
     */
    public static List<DetailsEntity> mData = new ArrayList<>();
    /**
     * 1 means playing and 2 means paused, as isPlay() reads it; onDestroy does not reset it.
     */
    public static int state = 1;

    private final int NOTIFICATION_ID = 0x04000000;
    private Notification notification;
    private NotificationManager manager;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The field filter is built before onCreate runs, so these screen actions are in place
        // when registerReceiver() first uses it.
        filter.addAction(Intent.ACTION_SCREEN_OFF); // 屏幕灭屏广播
        filter.addAction(Intent.ACTION_SCREEN_ON);  // 屏幕亮屏广播
        filter.addAction(Intent.ACTION_USER_PRESENT);// 屏幕解锁广播
        //当高，这个可以设成系统的最高值，一般不建议这样用
        filter.setPriority(Integer.MAX_VALUE);

        registerReceiver();  //注册

        EventBus.getDefault().register(this);

        // The completion callback advances the playlist and posts nextAuto so that screens can
        // follow the automatic change.
        utils = new MediaPlayerUtils();
        utils.setPlayOk(mp -> {
            playAudioNext();
            EventBus.getDefault().post(new PlayEvent(PlayEvent.nextAuto));
        });

        // Starts whatever item the static fields selected before the service was created; with
        // playIndex -1 nothing plays.
        playIndex();

        KeyguardManager mKeyguardManager = ((KeyguardManager) getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE));
        mKeyguardLock = mKeyguardManager.newKeyguardLock("");
        // Keyguard is disabled here and re-enabled in onDestroy on this same lock, so the two
        // calls must stay paired.
        mKeyguardLock.disableKeyguard();

        audioReceive = new PlayAudioReceive();
        // This local filter shadows the field, so the lock-screen filter stays unchanged; its
        // three actions match the broadcasts built in getRemoteViews().
        IntentFilter filter = new IntentFilter();
        filter.addAction("playZn");
        filter.addAction("upZn");
        filter.addAction("nextZn");
        filter.setPriority(Integer.MAX_VALUE);
        registerReceiver(audioReceive, filter);
        requestAudioFocus();
    }

    private void requestAudioFocus(){
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.requestAudioFocus(mAudioFocusChangeListener, AudioManager.STREAM_MUSIC,AudioManager.AUDIOFOCUS_GAIN);
        }
    }
    private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener = focusChange -> {
        // Only a permanent loss pauses playback, through the same pause event the UI posts; other
        // focus changes are ignored.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            EventBus.getDefault().post(new PlayEvent(PlayEvent.pause));
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Rebuilds the notification and re-enters the foreground on every start command.
        setNotification();
        return super.onStartCommand(intent, flags, startId);
    }

    private void setNotification(){
        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(this)
                .setContentTitle("")
                .setContentText("")
                .setSmallIcon(R.drawable.yuan_logo)
                .setOngoing(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = "my_channel_01";
            String name = "我是渠道名字";
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            manager.createNotificationChannel(mChannel);
            builder.setChannelId(id);
        }
        Intent hangIntent = new Intent(this, MainActivity.class);
        PendingIntent mainPendingIntent = PendingIntent.getActivity(this, 0, hangIntent, PendingIntent.FLAG_IMMUTABLE);
        builder.setContent(getRemoteViews());
        builder.setContentIntent(mainPendingIntent);
        notification = builder.build();
        // Filled in before startForeground so that the first notification shown already has the
        // item name and play icon.
        setNotificationUi();
        startForeground(NOTIFICATION_ID, notification);
    }

    private RemoteViews getRemoteViews(){
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.g_notification_play);
        // All three PendingIntents use request code 0 but different actions, so the system keeps
        // them separate; audioReceive picks up their broadcasts.
        PendingIntent playPendingIntent = PendingIntent.getBroadcast(this, 0, new Intent("playZn"), PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.iv_details_yp_play, playPendingIntent);

        Intent nextIntent = new Intent("nextZn");
        PendingIntent nextPendingIntent = PendingIntent.getBroadcast(this, 0, nextIntent, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.iv_details_yp_next, nextPendingIntent);

        Intent upIntent = new Intent("upZn");
        PendingIntent upPendingIntent = PendingIntent.getBroadcast(this, 0, upIntent, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.iv_details_yp_up, upPendingIntent);
        return remoteViews;
    }

    //播放下一个
    private void playAudioNext() {
        // Wraps forward: with 3 items, index 2 goes to 0. With an empty list the index becomes 0
        // and playIndex() finds nothing.
        if(playIndex < mData.size() - 1){
            playIndex++;
        }else{
            playIndex = 0;
        }
        playIndex();
    }
    //播放上一个
    private void playAudioUp() {
        // Wraps backward: with 3 items, index 0 goes to 2. With an empty list the index becomes
        // -1.
        if(playIndex > 0){
            playIndex--;
        }else{
            playIndex = mData.size()-1;
        }
        playIndex();
    }

    public void playIndex() {
        // Posted before each load attempt, even when the item turns out to be VIP-only or the
        // index matches nothing.
        EventBus.getDefault().post(new CloseEvent(CloseEvent.close));
        // Finds playIndex by a linear search; if the index is out of range, no item loads and no
        // UI event or notification refresh follows.
        for (int i = 0; i < mData.size(); i++) {
            if(i == playIndex){
                // url is updated even when the item is blocked below.
                url = mData.get(i).url;
                //判断当前资源是否需要VIP才能播放
                if(mData.get(i).status == 1 && !SPUtils.isVip()){
                    state = 2;
                    utils.pause();
                    Toaster.toast("该资源需要VIP才能播放哦~");
                }else{
                    utils.initUrl(mData.get(i).url);
                }
                EventBus.getDefault().post(new PlayUpdateUIEvent(PlayUpdateUIEvent.updateUi));
                setNotificationUi();
                break;
            }
        }
    }

    /**
     * 更新当前播放音频对象
     */
    private void setNotificationUi(){
        // notification is null until setNotification() has run from onStartCommand, so earlier
        // calls, such as the one from onCreate, change nothing.
        if(notification != null){
            try {
                // A fresh RemoteViews each time reattaches the button intents along with the new
                // text and icon.
                notification.contentView = getRemoteViews();

                // If playIndex is out of range, this get throws and the empty catch leaves the
                // notification as it was.
                notification.contentView.setTextViewText(R.id.tv_details_yp_name,mData.get(playIndex).name);
                if(isPlay()){
                    notification.contentView.setImageViewResource(R.id.iv_details_yp_play,R.drawable.jixu);
                }else{
                    notification.contentView.setImageViewResource(R.id.iv_details_yp_play,R.drawable.zanting);
                }

                // The bitmap loads asynchronously, and the callback posts to OkhttpManager.handler
                // before it touches the views. Only this callback re-posts the notification, so
                // text and icon changes appear once the image arrives.
                GlideUtil.getBitmap(mData.get(playIndex).photo, bitmap -> OkhttpManager.handler.post(() -> {
                    notification.contentView.setImageViewBitmap(R.id.iv_details_yp_icon, bitmap);
                    manager.notify(NOTIFICATION_ID, notification);
                }));
            }catch (Exception e){

            }
        }
    }

    @Override
    public void onDestroy() {
        // Teardown releases both receivers, the notification, the player, the position fields and
        // the EventBus subscription, but it keeps mData and state.
        unregisterReceiver();
        manager.cancel(NOTIFICATION_ID);
        unregisterReceiver(audioReceive);
        if(utils != null){
            utils.pause();
            utils.close();
        }
        // With these reset, a later service start plays nothing until playIndex is set again.
        url = "";
        albumId = -1;
        playIndex = -1;
        EventBus.getDefault().unregister(this);

        mKeyguardLock.reenableKeyguard();
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(mAudioFocusChangeListener);
        stopForeground(true);
        super.onDestroy();
    }

    /**
     * 锁屏相关广播的过滤器与接收者
     */
    private IntentFilter filter = new IntentFilter();
    /**
     * Null whenever the lock-screen receiver is not registered, which lets the two helpers below
     * skip a double register or unregister.
     */
    private LockScreenReceiver receiver;
    private void registerReceiver() {
        if (receiver == null) {
            receiver = new LockScreenReceiver();
            registerReceiver(receiver, filter);
        }

    }

    private void unregisterReceiver() {
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * 处理播放控制事件：播放、暂停、上一曲、下一曲、清空、切换播放状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlayEvent event) {
        // Play, up and next all set state to 1 and register the lock-screen receiver before
        // loading, so that receiver is active only while playing.
        if(PlayEvent.play.equals(event.flag)){
            state = 1;
            registerReceiver();
            playIndex();
        }else if(PlayEvent.pause.equals(event.flag)){
            // Pause keeps the current index; a later play goes through playIndex() again, which
            // calls initUrl on the same item.
            state = 2;
            utils.pause();
            unregisterReceiver();
            setNotificationUi();
            EventBus.getDefault().post(new PlayUpdateUIEvent(PlayUpdateUIEvent.updateUi));
        }else if(PlayEvent.up.equals(event.flag)){
            state = 1;
            registerReceiver();
            playAudioUp();
        }else if(PlayEvent.next.equals(event.flag)){
            state = 1;
            registerReceiver();
            playAudioNext();
        }else if(PlayEvent.close.equals(event.flag)){
            // Close clears the playlist and calls stopSelf, which leads to onDestroy and resets
            // the position fields.
            state = 2;
            utils.pause();
            mData.clear();
            playIndex = -1;
            stopSelf();
        }else if(PlayEvent.isPlay.equals(event.flag)){
            // Sent by the notification play button; it runs the same steps as pause or play,
            // chosen by the current state.
            if(isPlay()){
                state = 2;
                utils.pause();
                unregisterReceiver();
                setNotificationUi();
                EventBus.getDefault().post(new PlayUpdateUIEvent(PlayUpdateUIEvent.updateUi));
            }else{
                state = 1;
                registerReceiver();
                playIndex();
            }
        }
    }

    /**
     * 判断当前播放状态：是否正在播放
     */
    public static boolean isPlay() {
        return state == 1;
    }

    /**
     * Registered in onCreate for the notification button actions and unregistered in onDestroy.
     */
    private PlayAudioReceive audioReceive;
    private KeyguardManager.KeyguardLock mKeyguardLock;
}
