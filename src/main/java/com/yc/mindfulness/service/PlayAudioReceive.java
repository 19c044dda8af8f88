/*
 * Turns the notification buttons' playZn, upZn and nextZn broadcasts into PlayEvent posts on the
 * default EventBus for PlayService, and drops any other action.
 */
package com.yc.mindfulness.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.greenrobot.eventbus.EventBus;

public class PlayAudioReceive extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // playZn maps to isPlay, so the service toggles play and pause instead of always playing.
        if ("playZn".equals(action)) {
            EventBus.getDefault().post(new PlayEvent(PlayEvent.isPlay));
        } else if ("upZn".equals(action)) {
            EventBus.getDefault().post(new PlayEvent(PlayEvent.up));
        } else if ("nextZn".equals(action)) {
            EventBus.getDefault().post(new PlayEvent(PlayEvent.next));
        }
    }
}
