/*
 * Plays audio from a URL through one static MediaPlayer. Each playSound first releases the
 * previous player, then prepares the new one asynchronously and starts it once prepared.
 */
package com.dalletec.ptego.util;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * 播放示范音频：全局只有一个 MediaPlayer，新的播放先释放旧的。
 */
public class MediaManager {
    private static MediaPlayer mMediaPlayer;

    public static void playSound(String url, MediaPlayer.OnCompletionListener onCompletionListener) {
        release();
        mMediaPlayer = new MediaPlayer();
        try {
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnCompletionListener(onCompletionListener);
            // Playback starts from the prepared callback, so prepareAsync does not block the
            // caller.
            mMediaPlayer.setOnPreparedListener(MediaPlayer::start);
            mMediaPlayer.setDataSource(url);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            // Setup errors are only logged; the failed player stays assigned until the next
            // release.
            Log.e("MediaManager", "playSound: " + url, e);
        }
    }

    public static void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
