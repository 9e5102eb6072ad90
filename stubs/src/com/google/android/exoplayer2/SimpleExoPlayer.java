// Small replacement for ExoPlayer 2: SimpleExoPlayer handing prepare/play/repeat/stop/release on to android.media.MediaPlayer.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;

import com.google.android.exoplayer2.source.ExtractorMediaSource;

import java.util.Collections;

public class SimpleExoPlayer implements Player {
    private final Context context;
    private MediaPlayer mediaPlayer;
    private boolean playWhenReady;
    private boolean prepared;
    private int repeatMode = REPEAT_MODE_OFF;

    SimpleExoPlayer(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public void prepare(ExtractorMediaSource mediaSource) {
        stop(true);
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setLooping(repeatMode == REPEAT_MODE_ONE);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp != mediaPlayer) return;
                prepared = true;
                if (playWhenReady) mp.start();
            }
        });
        try {
            // Only the user agent is sent; the timeouts and redirect flag given to the data source
            // factory are ignored.
            player.setDataSource(context, mediaSource.getUri(),
                    Collections.singletonMap("User-Agent", mediaSource.getUserAgent()));
            player.prepareAsync();
        } catch (Exception e) {
            // Load errors are only logged, where ExoPlayer reports them to its listeners.
            android.util.Log.w("SimpleExoPlayer", "cannot play " + mediaSource.getUri(), e);
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (mediaPlayer == null || !prepared) return;
        if (playWhenReady && !mediaPlayer.isPlaying()) mediaPlayer.start();
        else if (!playWhenReady && mediaPlayer.isPlaying()) mediaPlayer.pause();
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    /**
     * Only REPEAT_MODE_ONE loops; any other value, such as ExoPlayer's repeat-all mode, plays
     * once.
     */
    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        if (mediaPlayer != null) mediaPlayer.setLooping(repeatMode == REPEAT_MODE_ONE);
    }

    /** Stops playback; with reset the current source is dropped so that prepare loads a new one. */
    public void stop(boolean reset) {
        if (mediaPlayer == null) return;
        if (prepared) mediaPlayer.stop();
        if (reset) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    public void release() {
        stop(true);
    }
}
