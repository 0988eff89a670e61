/*
 * Plays message sounds through MediaPlayer with the application context: the system notification
 * tone once or twice, or a raw resource once. All three entry points go through play, which throws
 * when no player could be created and releases the player after its last repetition.
 */
package com.neusoft.snap.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.RingtoneManager;

import com.neusoft.snap.SnapApplication;

/**
 * 新消息提示音
 */
public class SoundPlayUtils {

    /** 星标好友消息：系统提示音连响两次 */
    public static void playStar() {
        play(MediaPlayer.create(context(), RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)), 2);
    }

    /** 普通消息：系统提示音 */
    public static void playNormal() {
        play(MediaPlayer.create(context(), RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)), 1);
    }

    /**
     * 播放 res/raw 中的声音，资源不存在时抛出 IllegalStateException
     */
    public static void playSound(int rawId) {
        play(rawId == 0 ? null : MediaPlayer.create(context(), rawId), 1);
    }

    private static Context context() {
        return SnapApplication.getApplication();
    }

    private static void play(final MediaPlayer player, final int times) {
        if (player == null) {
            throw new IllegalStateException("sound not available");
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            // Counts plays so far, and the start below is play 1. With times 2, the first
            // completion (1 < 2) restarts and the second (2 < 2 fails) releases.
            private int played = 1;

            @Override
            public void onCompletion(MediaPlayer mp) {
                if (played++ < times) {
                    mp.start();
                } else {
                    mp.release();
                }
            }
        });
        player.start();
    }
}
