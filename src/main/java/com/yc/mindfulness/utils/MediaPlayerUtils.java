/*
 * Keeps at most one MediaPlayer together with the url it was built for. Calling initUrl with the
 * same url resumes that player. A different url releases it and prepares a new one asynchronously,
 * which starts once prepared. setPlayOk must come before initUrl, since the completion listener is
 * attached only when a player is built.
 */
package com.yc.mindfulness.utils;

import android.media.MediaPlayer;

import com.yc.basis.utils.MyLog;

import java.io.IOException;

/**
 * One player for the meditation track: initUrl plays a url, or resumes it when it is the current one.
 */
public class MediaPlayerUtils {
    private MediaPlayer player;
    private String url;
    private MediaPlayer.OnCompletionListener playOk;

    public void setPlayOk(MediaPlayer.OnCompletionListener playOk) {
        this.playOk = playOk;
    }

    public void initUrl(String url) {
        if (player != null && url.equals(this.url)) {
            player.start();
            return;
        }
        // Releases the previous player first, so the old track stops before the new one is
        // prepared.
        close();
        this.url = url;
        player = new MediaPlayer();
        player.setOnPreparedListener(MediaPlayer::start);
        player.setOnCompletionListener(playOk);
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (IOException e) {
            MyLog.e("播放失败 " + url);
        }
    }

    public void pause() {
        if (player != null && player.isPlaying()) player.pause();
    }

    public void close() {
        if (player != null) {
            player.release();
            player = null;
            // Clearing url as well means the next initUrl builds a fresh player, even for the last
            // url.
            url = null;
        }
    }
}
