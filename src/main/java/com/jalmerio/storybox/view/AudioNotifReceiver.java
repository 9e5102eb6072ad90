/*
 * Drives the playback notification and answers its buttons. A state broadcast carrying the story
 * and an open flag either cancels the notification or, through the handler, fetches the cover with
 * Fresco and then builds and posts the custom notification, which also puts StoryAudioService in
 * the foreground on Android O and later. The notification's previous, play and next buttons send
 * broadcasts with actions handled in onReceive, which calls AudioModel and, for previous and next,
 * sends a new state broadcast with the action handled at the top of onReceive. The fields hold the
 * context from the last onReceive, the notification manager, the last built notification and the
 * last cover bitmap, and are reused across calls.
 */
package com.jalmerio.storybox.view;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.obdeno.common.util.Logger;
import com.jalmerio.storybox.R;
import com.jalmerio.storybox.base.model.WebSchemeRedirect;
import com.jalmerio.storybox.base.view.App;
import com.jalmerio.storybox.base.view.BlankActivity;
import com.jalmerio.storybox.model.audio.AudioModel;
import com.jalmerio.storybox.model.audio.StoryAudioInfo;

import java.util.Random;

public class AudioNotifReceiver extends BroadcastReceiver {
    private Context context;
    private NotificationManager notificationManager = null;
    /**
     * Channel id used both when creating the channel and when building the notification on Android
     * O and later; the two must match for the notification to post.
     */
    private String channelId = "com.jalmerio.storybox";
    /**
     * Last built notification; buildNotification writes it and updateNotification posts it.
     */
    private Notification notification;
    /**
     * Cover from the last successful image load, kept across updates; when a later load fails, the
     * notification shows this earlier bitmap, and it shows the logo only while this is still null.
     */
    private Bitmap coverBitmap;
    /**
     * Created without a looper argument, so it handles messages on the thread that constructed the
     * receiver. Message 0 carries the state extras and starts the cover load; message 1 cancels
     * the notification.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // getSerializable returns null for a missing key, and the instanceof check is
                    // false for null, so messages without a story are dropped.
                    if (msg.getData() != null && msg.getData().getSerializable("audio")instanceof StoryAudioInfo) {
                        final StoryAudioInfo audioInfo = (StoryAudioInfo) msg.getData().getSerializable("audio");
                        if(audioInfo != null){
                            loadCoverAndNotify(audioInfo);
                        }
                    }
                    break;
                case 1:
                    cancelNotification();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Sends the notif state action with the story and the open flag; nothing is sent when there is
     * no current story.
     */
    protected void broadcastAudioState(StoryAudioInfo audioInfo, boolean hasAudio) {
        if (audioInfo == null) return;
        Intent intent = new Intent();
        intent.setAction("com.obdeno.storybox.media.AudioService.notif");
        intent.putExtra("audio", audioInfo);
        intent.putExtra("open", hasAudio);
        App.getInstance().sendBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // this.context is stored before any message is queued because buildNotification later uses
        // it to build the activity intent.
        if (intent == null || intent.getAction() == null) return;
        Logger.log("onReceive----");
        this.context = context;
        switch (intent.getAction()) {
            case "com.obdeno.storybox.media.AudioService.notif":  //notif状态
                // A false or missing open flag cancels the notification; otherwise all extras are
                // copied into message 0.
                if (!intent.getBooleanExtra("open", false)) {
                    handler.sendEmptyMessage(1);
                } else {
                    Message msg = new Message();
                    if(intent.getExtras() != null){
                        msg.setData(intent.getExtras());
                    }
                    msg.what = 0;
                    handler.sendMessage(msg);
                }
                break;
            case "TOGGLEPAUSE_ACTION":  //暂停和开始
                // Toggle does nothing when no story is loaded; otherwise it pauses a playing story
                // or plays the current one.
                if (AudioModel.getCurrentAudioInfo() != null) {
                    StoryAudioInfo audioInfo = AudioModel.getCurrentAudioInfo();
                    if (AudioModel.isPlaying()) {
                        AudioModel.execPause(App.getInstance());
                    } else {
                        AudioModel.execPlay(App.getInstance(), audioInfo);
                    }
                }
                break;
            case "PREVIOUS_ACTION": //上一首
                AudioModel.execPrev(App.getInstance());
                // After skipping, the new current story is announced with open set to true so the
                // notification is rebuilt for it.
                broadcastAudioState(AudioModel.getCurrentAudioInfo(), true);
                break;
            case "NEXT_ACTION":  //下一首
                AudioModel.execNext(App.getInstance());
                broadcastAudioState(AudioModel.getCurrentAudioInfo(), true);
                break;
        }
    }

    /**
     * Synchronized because Fresco callbacks and handler messages can both reach this method, and
     * it writes the shared manager and notification fields. Returns quietly when the service is
     * not running, since every later step uses its instance.
     */
    private synchronized void updateNotification(StoryAudioInfo audioInfo) {
        if (StoryAudioService.getInstance() == null) {
            return;
        }
        notificationManager = (NotificationManager) StoryAudioService.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel must exist before a channel-bound notification is posted on O and later.
            createNotificationChannel(StoryAudioService.getInstance());
        }
        buildNotification(StoryAudioService.getInstance(), audioInfo);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notification.category = Notification.CATEGORY_TRANSPORT;
            // This assignment replaces the builder's flags, including the auto-cancel flag, with
            // only the foreground-service flag.
            notification.flags = Notification.FLAG_FOREGROUND_SERVICE;
        }
        // Posting with id 1 and then starting the foreground service with the same id keeps one
        // notification entry; cancelNotification removes it by the same id.
        notificationManager.notify(1, notification);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if(StoryAudioService.getInstance() != null){
                StoryAudioService.getInstance().startForeground(1, notification);
            }
        }
    }

    @NonNull
    private Notification buildNotification(Context context, StoryAudioInfo info) {
        //跳转
        Intent mIntent = new Intent(this.context, BlankActivity.class);
        Bundle bundle = new Bundle();
        // DATA carries the story link, the qbtmesurebox:// protocol with the story id and
        // type.
        bundle.putString("DATA", WebSchemeRedirect.INSTANCE.getProtocol() + "/story?id=" + info.getStoryId() + "&id=" + info.getStoryId() + "&type=" + info.getType());
        mIntent.putExtras(bundle);
        // The request code comes from randomNotificationId, a value from 0 to 999, and
        // FLAG_UPDATE_CURRENT replaces the extras of a matching pending intent, so a tap opens the
        // latest story's link.
        PendingIntent pIntent = PendingIntent.getActivity(StoryAudioService.getInstance(), randomNotificationId(), mIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        //  构造Notification.Builder对象
        Notification.Builder mBuilder = null;
        // The builder depends on the API level: it uses the channel on O and later and no channel
        // from Jelly Bean on; below that, a bare Notification with only an icon is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mBuilder = new Notification.Builder(StoryAudioService.getInstance(), channelId);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mBuilder = new Notification.Builder(StoryAudioService.getInstance());
        }

        if (mBuilder != null) {
            mBuilder.setContentTitle(StoryAudioService.getInstance().getResources().getString(R.string.app_name))
                    .setContentText(info.getTitle())
                    .setAutoCancel(true)
                    .setContentIntent(pIntent);
            // Before Lollipop the full logo is the small icon; later versions use a separate
            // notification icon plus the logo as the large icon.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                mBuilder.setSmallIcon(R.mipmap.logo);
            } else {
                mBuilder.setSmallIcon(R.mipmap.notify_logo);
                mBuilder.setLargeIcon(BitmapFactory.decodeResource(StoryAudioService.getInstance().getResources(), R.mipmap.logo));
            }
            notification = mBuilder.build();
        } else {
            notification = new Notification();
            notification.icon = R.mipmap.logo;
        }
        //设置自定义RemoteView
        notification.contentView = new RemoteViews(StoryAudioService.getInstance().getPackageName(), R.layout.audio_play);
        notification.tickerText = info.getTitle();
        notification.contentView.setTextViewText(R.id.content_view_text1, info.getTitle());
        if (coverBitmap == null) {
            notification.contentView.setImageViewResource(R.id.content_view_image, R.mipmap.logo);
        } else {
            notification.contentView.setImageViewBitmap(R.id.content_view_image, coverBitmap);
        }

        // The play button shows the pause image while the service is playing and the play image
        // otherwise, matching what a tap on it will do.
        if(StoryAudioService.getInstance().isPlaying()){
            notification.contentView.setImageViewResource(R.id.content_view_play, R.mipmap.notif_pause);
        }else {
            notification.contentView.setImageViewResource(R.id.content_view_play, R.mipmap.notif_play);
        }
        notification.contentView.setImageViewResource(R.id.content_view_prev, R.mipmap.notif_prev);

        //关联事件
        notification.contentView.setOnClickPendingIntent(R.id.content_view_prev, prevPendingIntent());
        notification.contentView.setOnClickPendingIntent(R.id.content_view_play, playPendingIntent());
        notification.contentView.setOnClickPendingIntent(R.id.content_view_next, nextPendingIntent());
        return notification;
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel(Context context) {
        // Low importance shows the notification without sound; creating a channel whose id already
        // exists does not add a second one.
        NotificationChannel channel = new NotificationChannel(channelId, "故事宝盒", NotificationManager.IMPORTANCE_LOW);
        notificationManager.createNotificationChannel(channel);
    }

    private void loadCoverAndNotify(final StoryAudioInfo info) {
        try {
            // A null or malformed cover makes this throw before any request starts; the exception
            // is printed and no notification is posted.
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(info.getCover())).build();
            Fresco.getImagePipeline().fetchDecodedImage(request, null).subscribe(new BaseBitmapDataSubscriber() {
                @Override
                protected void onNewResultImpl(Bitmap bitmap) {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        // The bitmap is copied because Fresco releases the delivered bitmap once
                        // the callback returns.
                        coverBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
                    }
                    // Runs on the thread that delivers the result, since CallerThreadExecutor runs
                    // the callback in place.
                    updateNotification(info);
                }

                @Override
                protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    // A failed load still posts the notification, using the previously stored
                    // cover or the logo.
                    updateNotification(info);
                }
            }, CallerThreadExecutor.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 随机生成请求码
     */
    private static int randomNotificationId() {
        Random random = new Random();
        int min = 0;
        // nextInt(1000) returns 0 to 999, so the remainder by 1001 changes nothing; separate calls
        // can repeat a value.
        return random.nextInt(1000) % (1000 - min + 1) + min;
    }

    private void cancelNotification() {
        // The manager is fetched here when missing because a cancel can arrive before this
        // receiver has built any notification.
        if (notificationManager == null && StoryAudioService.getInstance() != null) {
            notificationManager = (NotificationManager) StoryAudioService.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if (notificationManager != null) {
            notificationManager.cancel(1);
        }
    }

    private PendingIntent prevPendingIntent() {
        Intent previous = new Intent("PREVIOUS_ACTION");
        // All three buttons share request code 0 and no flags; their intents differ by action, so
        // each gets its own pending intent.
        return PendingIntent.getBroadcast(StoryAudioService.getInstance(), 0, previous, 0);
    }

    private PendingIntent playPendingIntent() {
        Intent toggle = new Intent("TOGGLEPAUSE_ACTION");
        return PendingIntent.getBroadcast(StoryAudioService.getInstance(), 0, toggle, 0);
    }

    private PendingIntent nextPendingIntent() {
        Intent next = new Intent("NEXT_ACTION");
        return PendingIntent.getBroadcast(StoryAudioService.getInstance(), 0, next, 0);
    }
}
