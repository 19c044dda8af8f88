/*
 * Keeps one looping MediaPlayer per sound name, so several sounds play at once. Each can be
 * paused, resumed, given a new volume or dropped by name. close releases all of them and empties
 * the map.
 */
package com.yc.mindfulness.utils;

import android.media.MediaPlayer;

import com.yc.basis.utils.MyLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The white-noise mix: one looping player per sound name, all playing together.
 */
public class PlayUtil {
    private final Map<String, MediaPlayer> players = new HashMap<>();

    public void add(String name, String path) {
        // Adding a name that is already present releases its old player first, so each name has
        // one player.
        remove(name);
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.setLooping(true);
            // prepare blocks until ready, so the sound is playing when add returns. On an
            // IOException the player is released and never enters the map.
            player.prepare();
            player.start();
            players.put(name, player);
        } catch (IOException e) {
            player.release();
            MyLog.e("白噪音播放失败 " + path);
        }
    }

    public void setVolume(String name, float volume) {
        MediaPlayer player = players.get(name);
        // Both channels get the same value. Unknown names are ignored here, as in start and stop.
        if (player != null) player.setVolume(volume, volume);
    }

    public void remove(String name) {
        MediaPlayer player = players.remove(name);
        if (player != null) player.release();
    }

    public void start(String name) {
        MediaPlayer player = players.get(name);
        if (player != null) player.start();
    }

    public void stop(String name) {
        MediaPlayer player = players.get(name);
        // Only pauses, so start resumes from the same point without preparing again.
        if (player != null && player.isPlaying()) player.pause();
    }

    public void close() {
        for (MediaPlayer player : players.values()) player.release();
        players.clear();
    }
}
