/*
 * Posts a status-bar notification that, when tapped, opens BlankActivity with the caller's Bundle
 * as its extras. showNotification wraps the Bundle in an Intent and hands it to postNotification.
 * postNotification builds the notification in one of three ways by API level: a channel-based
 * builder from API 26, a plain Notification.Builder from API 16, and a raw Notification with a
 * RemoteViews body below that. The NotificationManager is fetched again on every post and kept in
 * a static field. The PendingIntent request code and the notification id are two separate draws
 * from randomNotificationId.
 */
package com.jalmerio.storybox.view;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.jalmerio.storybox.R;
import com.jalmerio.storybox.base.view.BlankActivity;

import java.util.Random;

public class NotificationHelper {


    /**
     * Reassigned on every postNotification call and read only inside that method.
     */
    private static NotificationManager manager;

    public NotificationHelper() {
    }

    /**
     * The title argument becomes the content text, or the ticker text on the oldest path, while
     * the shown title is always the app_name string. Icon 0 is passed, so the pre-21 and pre-16
     * paths fall back to R.mipmap.logo.
     */
    public static void showNotification(Context context, Bundle tBundle,String title) {
        Intent i = new Intent(context, BlankActivity.class);
        i.putExtras(tBundle);
        postNotification(context, 0,title, i);
    }

    private static void postNotification(Context context, int icon, String tickerText,
                                         Intent activityIntent) {
        // The random request code keeps each PendingIntent distinct. FLAG_UPDATE_CURRENT only
        // replaces extras when two posts draw the same code, which is one chance in 100 for any
        // pair.
        PendingIntent contentIntent = PendingIntent.getActivity(context, randomNotificationId(), activityIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Notification mNotification = null;
        manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "com.jalmerio.storybox.msg";
            String channelName = "故事宝盒通知";
            // On API 26+ the channel must exist before notify. The id is fixed, so repeated calls
            // all target one channel. IMPORTANCE_LOW sets how it alerts and VISIBILITY_PRIVATE
            // sets what the lock screen shows.
            NotificationChannel channell = new NotificationChannel(channelId, channelName,
                    NotificationManager.IMPORTANCE_LOW);
            channell.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            manager.createNotificationChannel(channell);
            Notification.Builder tBuilder = new Notification.Builder(context, channelId);
            tBuilder.setContentTitle(context.getResources().getString(R.string.app_name))
                    .setContentText(tickerText)
                    .setAutoCancel(true)
                    .setContentIntent(contentIntent);
            tBuilder.setSmallIcon(R.mipmap.notify_logo);
            tBuilder.setColor(context.getResources().getColor(R.color.common_btn_normal));
            tBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo));
            mNotification = tBuilder.build();
        } else if (Build.VERSION.SDK_INT >= 16) {
            Notification.Builder tBuilder = new Notification.Builder(context);
            tBuilder.setContentTitle(context.getResources().getString(R.string.app_name))
                    .setContentText(tickerText)
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setContentIntent(contentIntent);

            // Below 21 only the small icon is set, using the passed icon when it is positive. From
            // 21 the notify_logo small icon, accent color and large logo bitmap match the API 26
            // branch.
            if (Build.VERSION.SDK_INT < 21) {
                tBuilder.setSmallIcon(icon > 0 ? icon : R.mipmap.logo);
            } else {
                tBuilder.setSmallIcon(R.mipmap.notify_logo);
                tBuilder.setColor(context.getResources().getColor(R.color.common_btn_normal));
                tBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo));
            }
            mNotification = tBuilder.build();
        } else {
            mNotification = new Notification();
            //设置通知的图标
            if (icon > 0)
                mNotification.icon = icon;
            else
                mNotification.icon = R.mipmap.logo;
            //设置通知内容
            mNotification.tickerText = tickerText;

            // Below API 16 the body is the upload layout wrapped in RemoteViews. Only the ticker
            // text is set; no title or content text is set here.
            mNotification.contentView = new RemoteViews(
                    context.getPackageName(), R.layout.upload);
            mNotification.contentIntent = contentIntent;
        }
        // This id is a second random draw, independent of the request code. Ids range from 0 to
        // 99, so a new post replaces an earlier notification that drew the same id.
        manager.notify(randomNotificationId(), mNotification);
    }

    private static int randomNotificationId() {

        // nextInt(100) yields 0 to 99; taking that modulo 101 and adding 0 leaves it unchanged,
        // e.g. 42 % 101 + 0 = 42.
        return 0 + new Random().nextInt(100) % (100 - 0 + 1);
    }

}
