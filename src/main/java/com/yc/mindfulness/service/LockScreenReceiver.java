/*
 * Acts only on the screen-off broadcast and only while PlayService reports playing. Any other
 * action, or screen-off with nothing playing, does nothing.
 */
package com.yc.mindfulness.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yc.mindfulness.ui.MainActivity;

/**
 * On screen off while a track plays, brings MainActivity to the front; PlayService has disabled
 * the keyguard, so it shows over it.
 */
public class LockScreenReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()) && PlayService.isPlay()) {
            Intent main = new Intent(context, MainActivity.class);
            // NEW_TASK is needed to start an activity from a receiver's context. REORDER_TO_FRONT
            // raises an existing MainActivity in the task instead of stacking another one.
            main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            context.startActivity(main);
        }
    }
}
