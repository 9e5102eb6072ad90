/*
 * Base class for an Android service that drives one static MediaPlayer, shared by all instances,
 * and keeps playback state on the items of an AudioPlaylistManager. Commands arrive through
 * onStartCommand as intent extras and go to AudioHandler, which dispatches to the abstract play,
 * pause, seek and navigation methods a subclass implements. Player callbacks move the current item
 * through states such as prepared, playing, pause, stop and error. A one-second timer writes
 * position and duration onto the item, broadcasts its state and throttles notifications.
 * Completion continues with playNext, and errors retry the current item.
 */
package com.bytedance.bdtracker;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import androidx.annotation.Nullable;

import java.util.Timer;
import java.util.TimerTask;

public abstract class AudioService<T extends MediaInfo> extends Service {
    private static final String TAG = "bok";

    /**
     * Command codes read from the opt extra by AudioHandler.
     */
    public static final int COMMAND_PLAY = 1001;
    public static final int COMMAND_STOP = 1002;
    public static final int COMMAND_PAUSE = 1003;
    public static final int COMMAND_PLAYBYID = 1004;
    public static final int COMMAND_PREV = 1005;
    public static final int COMMAND_SEEK = 1006;

    /**
     * Static, so the player outlives a single service instance; initMediaPlayer builds it only
     * while it is null and releasePlayer sets it back to null.
     */
    protected static MediaPlayer mediaPlayer;
    /**
     * Not assigned here; callbacks, the timer and isPlaying dereference it without a null check,
     * so it must be set before playback starts.
     */
    protected AudioPlaylistManager<T> playManager;
    protected boolean isPreparing = false;
    /**
     * When isPendingPlay is set and pendingStoryId matches the prepared item, onPrepared pauses it
     * right after starting; both flags are reset afterwards and on any error.
     */
    public static int pendingStoryId = -1;
    public static boolean isPendingPlay = false;
    /**
     * When set, each timer tick reports the buffer as 100 percent.
     */
    public static boolean isBufferComplete = false;

    private Timer progressTimer;
    private TimerTask progressTask;

    private Intent broadcastIntent, notifyIntent;

    /**
     * Counts timer ticks since the last notification, for throttling in updateNotification.
     */
    private int updateCount;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initMediaPlayer();
    }

    private AudioHandler handler;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Commands travel in the intent extras and AudioHandler switches on the opt extra, not on
        // what. With no extras, getData returns an empty bundle, so the command is 0 and falls to
        // the default case.
        if (handler != null && intent != null) {
            Message msg = new Message();
            msg.what = flags;
            msg.setData(intent.getExtras());
            handler.sendMessage(msg);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "AbsAudioService --销毁了");
        // Cancels the timer and releases the shared player before the service goes away.
        releasePlayer();
        super.onDestroy();
    }

    /**
     * 初始化MediaPlayer
     */
    private void initMediaPlayer() {
        // Listeners and the handler are set up only in the same step that creates the player, so
        // they are attached once per player.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    // The buffering percentage is stored on the current item as its secondary
                    // position and broadcast.
                    if (playManager.mAudioInfo != null) {
                        playManager.mAudioInfo.setSecondPosithon(percent);
                        sendStateBroadcast(playManager.mAudioInfo);
                    }
                }
            });

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    isPreparing = false;
                    // Starts only if the prepared item is still the current one by story id; if
                    // the current item changed during preparation, play is called for the new
                    // current item instead.
                    if (playManager.prepAudioInfo != null && playManager.mAudioInfo != null && playManager.mAudioInfo.getStoryId() == playManager.prepAudioInfo.getStoryId()) {
                        Log.e(TAG, "setOnPreparedListener=" + playManager.prepAudioInfo.getTitle() + " mAudioInfo=" + playManager.mAudioInfo.getTitle());
                        mp.start();
                        playManager.mAudioInfo.setState("prepared");
                        playManager.setCurrentAudioInfo(playManager.mAudioInfo);
                        sendStateBroadcast(playManager.mAudioInfo);
                        startProgressTimer();
                    }else{
                        play(playManager.mAudioInfo);
                    }
                    // A pause requested during preparation takes effect here, right after start.
                    if (isPendingPlay && playManager.mAudioInfo != null && pendingStoryId == playManager.mAudioInfo.getStoryId()) {
                        pause2();
                        isPendingPlay = false;
                        pendingStoryId = -1;
                    }
                }
            });

            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(final MediaPlayer mp, final int what, final int extra) {
                    // Recovery runs on a new thread. Returning true keeps MediaPlayer from also
                    // calling the completion listener.
                    new Thread() {
                        @Override
                        public void run() {
                            isPendingPlay = false;
                            pendingStoryId = -1;
                            isPreparing = false;
                            mediaPlayer.reset();
                            // Flags are cleared and the player reset first so it can be prepared
                            // again; the current item is then retried by its id and type.
                            if (playManager.mAudioInfo != null) {
                                Log.e(TAG, "onError waht = " + what + " extra = " + extra);
                                if (what != MediaPlayer.MEDIA_ERROR_SYSTEM) {
                                    //系统级错误时不标记错误状态
                                    playManager.mAudioInfo.setState("error");
                                    sendStateBroadcast(playManager.mAudioInfo);
                                }
                                playByIdWithNotify(playManager.mAudioInfo.getStoryId(), playManager.mAudioInfo.getType(), true);
                            } else {
                                playById(0, 0);
                            }
                        }
                    }.start();
                    return true;
                }

            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    Log.e(TAG, "onCompletion= " + playManager.mAudioInfo);
                    // Rewinds the finished item to position 0, marks it stopped and advances with
                    // playNext; with no current item nothing follows.
                    if (playManager.mAudioInfo != null) {
                        playManager.mAudioInfo.setPosithon(0);
                        playManager.mAudioInfo.setState("stop");
                        sendStateBroadcast(playManager.mAudioInfo);
                        mediaPlayer.stop();
                        playNext();
                    }
                    System.gc();
                }
            });

            mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {
                }
            });
            handler = new AudioHandler();
        }
    }

    /**
     * 开始进度更新
     */
    private void startProgressTimer() {
        // Any earlier timer is cancelled first so only one ticks at a time.
        stopProgressTimer();
        progressTimer = new Timer();
        progressTask = new TimerTask() {

            @Override
            public void run() {
                // Runs on the Timer thread every 1000 ms, starting at once; exceptions are caught
                // because an uncaught one would end the Timer thread and stop all further ticks.
                try {
                    if (mediaPlayer != null && playManager.mAudioInfo != null) {
                        // Items in error or stop state are left as they are and nothing is sent.
                        if ("error".equals(playManager.mAudioInfo.getState()) || "stop".equals(playManager.mAudioInfo.getState())) {
                            return;
                        }
                        if (mediaPlayer.isPlaying() && playManager.mAudioInfo != null) {
                            playManager.mAudioInfo.setState("playing");
                            // Duration is filled in once, in whole seconds: 183500 ms becomes 183.
                            if (playManager.mAudioInfo.getTimes() == 0) {
                                playManager.mAudioInfo.setTimes(mediaPlayer.getDuration() / 1000);
                            }
                            playManager.mAudioInfo.setPosithon(mediaPlayer.getCurrentPosition() / 1000);
                            if(isBufferComplete && playManager.mAudioInfo != null){
                                playManager.mAudioInfo.setSecondPosithon(100);
                            }
                        } else {
                            // A player that is not playing marks the item paused, except an item
                            // still in init state.
                            if(playManager.mAudioInfo != null && !"init".equals(playManager.mAudioInfo.getState())){
                                playManager.mAudioInfo.setState("pause");
                            }
                        }
                        if(playManager.mAudioInfo != null){
                            sendStateBroadcast(playManager.mAudioInfo);
                            updateNotification();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        progressTimer.schedule(progressTask, 0, 1000);
    }

    /**
     * 释放播放器
     */
    private void releasePlayer() {
        stopProgressTimer();
        // Setting the static to null lets the next onCreate build a fresh player.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * 停止进度更新
     */
    protected void stopProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
    }

    public boolean isPlaying() {
        // False when there is no player or no current item, otherwise the player's own state.
        return mediaPlayer != null && playManager.mAudioInfo != null ? mediaPlayer.isPlaying() : false;
    }

    /**
     * Created in onCreate, so messages are handled on the main thread; COMMAND_STOP maps to pause2
     * rather than a full stop.
     */
    class AudioHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            int command = bundle.getInt("opt");
            switch (command) {
                case COMMAND_PLAY:
                    // The item arrives serialized under the audio extra, and the cast to T is
                    // unchecked.
                    T audioInfo = (T) bundle.getSerializable("audio");
                    Log.d(TAG + "-AudioHandler---", "COMMAND_PLAY");
                    play(audioInfo);
                    break;
                case COMMAND_STOP:
                    pause2();
                    break;
                case COMMAND_PAUSE:
                    pause();
                    break;
                case COMMAND_PLAYBYID:
                    Log.d(TAG, "id=" + bundle.getInt("audio_id", 0) + "--type=" + bundle.getInt("audio_type", 0));
                    playByIdWithNotify(bundle.getInt("audio_id", 0), bundle.getInt("audio_type", 0), true);
                    break;
                case COMMAND_PREV:
                    playPrev(bundle.getInt("audio_id", 0), bundle.getInt("audio_type", 0));
                    break;
                case COMMAND_SEEK:
                    // Seek target comes from the position extra, 0 if absent.
                    int process = bundle.getInt("position");
                    seekTo2(process);
                    break;
                default:
                    break;
            }
        }
    }

    protected void sendStateBroadcast(T audioInfo) {
        // The broadcast carries only the action from getBroadcastAction, with no extras.
        broadcastIntent = new Intent();
        broadcastIntent.setAction(getBroadcastAction());
        sendBroadcast(broadcastIntent);
    }

    protected void sendNotification(T audioInfo, boolean change) {
        notifyIntent = new Intent();
        // setPackage limits delivery to receivers in this app; the item and the open flag travel
        // as extras.
        notifyIntent.setAction("com.obdeno.storybox.media.AudioService.notif");
        notifyIntent.putExtra("audio", audioInfo);
        notifyIntent.putExtra("open", change);
        notifyIntent.setPackage(getPackageName());
        sendBroadcast(notifyIntent);
    }

    protected abstract String getBroadcastAction();

    protected abstract void play(T audioInfo);

    protected abstract void playById(int id, int type);

    protected abstract void playByIdWithNotify(int id, int type, boolean open);

    protected abstract void pause();

    protected abstract void pause2();

    protected abstract void playPrev(int id, int type);

    protected abstract void seekTo2(int process);

    protected abstract void playNext();

    protected void updateNotification() {
        // Counts every tick, including ones that return early.
        updateCount++;
        if (playManager.mAudioInfo == null || mediaPlayer == null) {
            return;
        }
        try {
            // Skips when the snapshot has the same story id, type and state as the current item
            // and no more than 30 ticks have passed; at one tick per second, an unchanged item is
            // resent about every 31 seconds.
            if (playManager.lastAudioInfo != null && playManager.lastAudioInfo.getStoryId() == playManager.mAudioInfo.getStoryId() && playManager.lastAudioInfo.getType() == playManager.mAudioInfo.getType() && playManager.lastAudioInfo.getState() != null) {
                if (playManager.lastAudioInfo.getState().equals(playManager.mAudioInfo.getState()) && updateCount <= 30) {
                    return;
                }
            }
            sendNotification(playManager.mAudioInfo, true);
            // The snapshot is a new object holding only id and state, so later state changes on
            // the current item do not alter it.
            playManager.lastAudioInfo = (T) new MediaInfo();
            playManager.lastAudioInfo.setStoryId(playManager.mAudioInfo.getStoryId());
            playManager.lastAudioInfo.setState(playManager.mAudioInfo.getState());
            updateCount = 0;
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
