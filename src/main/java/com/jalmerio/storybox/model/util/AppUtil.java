/*
 * Stateless static helpers for login and build checks, screen metrics, temporarily locking a view,
 * recording-file paths, and text and image formatting. None of them share state; they read global
 * settings from App, AppConfig and UserInfoModel, and the two reflection-based height lookups
 * return 0 when reflection throws instead of failing.
 */
package com.jalmerio.storybox.model.util;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.bytedance.bdtracker.BitmapUtils;
import com.obdeno.common.util.HashUtil;
import com.obdeno.common.util.Logger;
import com.obdeno.common.util.ScreenTools;
import com.obdeno.common.util.StringUtil;
import com.jalmerio.storybox.base.model.AppConfig;
import com.jalmerio.storybox.base.model.UserInfoModel;
import com.jalmerio.storybox.base.view.App;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class AppUtil {

    /**
     * Logged in means the stored auth value is non-empty; nullToEmpty turns a null auth into an
     * empty string, so a null auth counts as logged out.
     */
    public static boolean isLogin() {
        return StringUtil.nullToEmpty(UserInfoModel.getAuth()).length() > 0;
    }


    /**
     * A build counts as release unless its version string contains "_debug", "_alpha" or "-debug";
     * for example, a version ending in "_alpha" returns false.
     */
    public static boolean appIsRelease() {
        Logger.debug("version = " + AppConfig.APIConfig.INSTANCE.getVERSION());
        return (!AppConfig.APIConfig.INSTANCE.getVERSION().contains("_debug") && !AppConfig.APIConfig.INSTANCE.getVERSION().contains("_alpha") && !AppConfig.APIConfig.INSTANCE.getVERSION().contains("-debug"));
    }

    /**
     * Reads the internal status_bar_height resource id by reflection on
     * com.android.internal.R$dimen, then converts that id to pixels for the given context; any
     * failure along the way is printed and the result stays 0.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            // The field value is the resource id, parsed from its string form before being
            // resolved as a dimension.
            int height = Integer.parseInt(clazz.getField("status_bar_height")
                    .get(object).toString());
            result = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Height of the bottom bar, taken as the full display height minus the usable height
     * ScreenTools reports; for example, 2340 real pixels and 2210 usable pixels give 130. If the
     * real height lookup returns 0, the result is negative.
     */
    public static int getBottomStatusHeight(Context context) {
        return getRootWindowsHeight(context) - ScreenTools.instance(context).getScreenHeight();
    }

    /**
     * Asks the display for its real metrics, which include system decorations, through reflection
     * on Display.getRealMetrics; returns 0 when the method cannot be found or invoked.
     */
    public static int getRootWindowsHeight(Context context) {
        int height = 0;
        Display dpy = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        try {
            Class<?> c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(dpy, dm);
            height = dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return height;
    }

    /*
    * view：无响应 v可以为TextView或Button
    * replaceTxt:是否需要更换文字显示，true：显示“请等待...”，false：无更换
    * */

    public static void addNoResponse(final Context context, final View v, final boolean replaceTxt, long time) {
        // Disables the view at once and, when replaceTxt is set on a text view, keeps its current
        // text in txt and shows a waiting message; after time milliseconds a Timer thread
        // re-enables it and puts the saved text back. A null view does nothing.
        if (v == null) return;
        final String txt;
        if (v instanceof TextView) {
            v.setEnabled(false);
            if (replaceTxt) {
                // The original text is copied before being overwritten so the timer task can
                // restore it later.
                txt = new String(((TextView) v).getText().toString());
                ((TextView) v).setText("请等待...");
            } else {
                txt = "";
            }
        } else if (v instanceof Button) {
            v.setEnabled(false);
            if (replaceTxt) {
                txt = new String(((Button) v).getText().toString());
                ((Button) v).setText("请等待...");
            } else {
                txt = "";
            }
        } else {
            txt = "";
            v.setEnabled(false);
        }
        // Each call creates its own Timer, whose background thread runs the task once after the
        // delay.
        final Timer t = new Timer();
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                // Cancelling here ends this Timer's thread after its single run, so a call leaves
                // no thread behind.
                t.cancel();
                if (v == null || context == null) return;
                if (v instanceof TextView) {
                    // View changes must happen on the main thread, so the restore is posted to a
                    // Handler on the context's main looper instead of running on the Timer thread.
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        public void run() {
                            v.setEnabled(true);
                            if (replaceTxt) ((TextView) v).setText(txt);
                        }
                    });
                } else if (v instanceof Button) {
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        public void run() {
                            v.setEnabled(true);
                            if (replaceTxt) ((Button) v).setText(txt);
                        }
                    });
                } else {
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        public void run() {
                            v.setEnabled(true);
                        }
                    });
                }
            }
        }, time);
    }

    /**
     * Creates the missing parent directories before the file itself; createNewFile does nothing
     * when the file already exists, and an IOException is only printed, so the returned File may
     * not exist on disk.
     */
    public static File createMp3File(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Builds a path under the app's files directory with the configured recording folder and a
     * second-precision timestamp in the name, so two calls within the same second yield the same
     * path.
     */
    public static String createMp3Path() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        //获取当前时间
        Date date = new Date(System.currentTimeMillis());
        return App.getInstance().getFilesDir().getAbsolutePath() + AppConfig.CacheConfig.INSTANCE.getRECORD_MP3_PATH() + "record_" + simpleDateFormat.format(date) + ".mp3";
    }

    /**
     * 背景音乐
     */
    public static String getBackgroundMusicPath(Context context, int raw) {
        String path = null;
        // A resource id of 0 means no background music and yields null; any other id becomes an
        // android.resource URI made of the package name and the numeric id.
        if (raw != 0) {
            path = "android.resource://" + context.getPackageName() + "/" + raw;
        }
        Logger.info("getBackgroundMusicPath path = " + path);
        return path;
    }

    /**
     * 生成随机数
     */
    public static int getRandom(int value) {
        // Random.nextInt(value) already returns 0 to value-1, so the remainder by value+1 leaves
        // it unchanged; for value 5 the result is 0 to 4. A value of 0 or less makes nextInt throw
        // IllegalArgumentException.
        int min = 0;
        Random random = new Random();
        return random.nextInt(value) % (value - min + 1) + min;
    }

    /**
     * Wraps every occurrence of search in a font tag of the given color, falling back to #fcbd00
     * when color is null or empty; for content "abcab" and search "ab" both matches are wrapped.
     * Null or empty content gives an empty string, and a null or absent search returns content
     * unchanged.
     */
    public static String formatColorSearchStr(String color, String content, String search) {
        color = StringUtil.nullToEmpty(color).length() == 0 ? "#fcbd00" : color;
        if (content != null && content.length() != 0) {
            if (search != null && content.contains(search)) {
                String repSrc = "<font color=\"" + color + "\">" + search + "</font>";
                return content.replace(search, repSrc);
            } else {
                return content;
            }
        }else{
            return "";
        }
    }

    /**
     * Compresses the image at path into the cache data folder under a name made from the hash of
     * the path plus the original file name, so the same source always maps to the same output
     * file. Returns that output path only if the file exists after compression; an empty path or
     * any exception gives null.
     */
    public static String compressParFileWrapper(String path, int maxSize, int maxWidth, int
            maxHeight) {
        try {
            String mp3FilePath = null;
            if (!TextUtils.isEmpty(path)) {
                String temp = App.getInstance().getCacheDir().getAbsolutePath() + AppConfig.CacheConfig.INSTANCE.getDATA_CACHE_PATH() + HashUtil.hash(path) +
                        (new File(path)).getName();
                BitmapUtils.compressImage(path, temp, maxSize,
                        maxWidth, maxHeight);
                if (new File(temp).exists()) {
                    mp3FilePath = temp;
                }
            }
            return mp3FilePath;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
