/*
 * Checks whether a newer app version exists, shows an upgrade prompt, downloads the APK into a
 * cache folder, and hands the file to the system installer. There are two flows. updateForce gives
 * a mandatory prompt whose cancel exits the app, and it shows progress in an in-app UpdateDialog.
 * update first asks the server through api.checkVersion, and it shows progress in a notification.
 * Both flows share loadNum, the latest percentage. Download callbacks write it, and the handler
 * reads it when sendMsg posts code 1 (notification) or code 2 (dialog). A cached file is reused
 * without downloading again when it still checks out as a valid APK.
 */
package com.jalmerio.storybox.base.model;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bytedance.bdtracker.RestBuilder;
import com.bytedance.bdtracker.ApiCallback;
import com.obdeno.common.util.FileUtil;
import com.obdeno.common.util.HashUtil;
import com.obdeno.common.util.Logger;
import com.obdeno.common.util.StringUtil;
import com.obdeno.common.util.ToastUtil;
import com.jalmerio.storybox.R;
import com.jalmerio.storybox.base.model.data.CheckVersionReturn;
import com.jalmerio.storybox.base.model.fileload.FileDownloadCallback;
import com.jalmerio.storybox.base.model.fileload.HttpRequest;
import com.jalmerio.storybox.base.view.App;
import com.jalmerio.storybox.model.api.RestApi;
import com.jalmerio.storybox.model.api.RestCall;
import com.jalmerio.storybox.view.activity.MainActivity;
import com.jalmerio.storybox.view.widget.DialogHelper;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class UpdateManager {
    /**
     * Both update flows cast this to Activity, so it must be an Activity when they run; it is also
     * used for notifications and for starting the installer.
     */
    private Context context;
    private Notification mNotification;
    private NotificationManager mNotificationManager ;
    /**
     * Latest download percentage, 0..100. The update flow compares against it to throttle
     * refreshes, and resets it to 0 on failure and 100 on completion.
     */
    private int loadNum=0;
    /**
     * Progress dialog of the forced flow; null until OK starts a download, and set back to null
     * after a failed one.
     */
    private UpdateDialog updateDialog;
    /**
     * Exists only during a forced download; it fires every 500 ms and is cancelled in onDone or
     * onFailure.
     */
    private Timer timer;
    private RestApi api;

    /**
     * Modal progress view for the forced flow: the logo, a percentage label and a progress bar
     * from the update_dialog layout. The handler fills it in and shows it on each timer tick.
     */
    class UpdateDialog extends Dialog {

        //进度条
        private ProgressBar progressBar;
        private TextView text;
        private ImageView ivIcon;

        public UpdateDialog(Context context) {
            super(context);
        }

        public UpdateDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.update_dialog);
            initUI();
        }

        /**
         * The bar maximum is fixed at 100 so a percentage can be passed straight to setProgress.
         */
        private void initUI() {
            ivIcon = (ImageView) findViewById(R.id.content_view_image);
            ivIcon.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo));

            text = (TextView) findViewById(R.id.content_view_text1);

            progressBar = (ProgressBar) findViewById(R.id.content_view_progress);
            progressBar.setMax(100);
        }

        private void setTextViewText(String s) {
            text.setText(s);
        }

        private void setProgressBar(int i) {
            progressBar.setProgress(i);
        }
    }
    public UpdateManager(Context context) {
        this.context=context;
        // The REST client is built once per manager and is used only by update for the version
        // check.
        api = (RestApi) new RestBuilder<>().create(context, RestCall.class, RestApi.class);
    }
    /**
     * Builds the download notification and posts it under id 10, the same id the handler refreshes
     * and the update callbacks cancel. Tapping it opens MainActivity. Its content view is replaced
     * by the upload RemoteViews layout, whose text and progress views the handler later fills. The
     * handler needs this method to have run first, because it reads mNotification.
     */
    private void notificationInit(){
        Intent notificationIntent = new Intent(context, MainActivity.class);
        final PendingIntent  contentIntent = PendingIntent.getActivity(context, 1, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mNotificationManager  = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // On API 26 and above the channel must exist before the builder uses channelId.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(context);
        }
        Notification.Builder mBuilder = null;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES .O){
            mBuilder = new Notification.Builder(context,channelId);//new一个Notification的对象。这里还可以设置ChannelID,新建的ID要和下面创建的NotificationChannel的ID一致。
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES .JELLY_BEAN){
            mBuilder = new Notification.Builder(context);
        }
        if(null != mBuilder){
            mBuilder.setContentTitle("开始下载")
                    .setAutoCancel(true)
                    .setContentIntent(contentIntent);
            // Below API 21 only the logo serves as the small icon; from 21 on a separate notify
            // icon is used, with the logo as the large bitmap.
            if (Build.VERSION.SDK_INT < 21) {
                mBuilder.setSmallIcon(R.mipmap.logo);
            } else {
                mBuilder.setSmallIcon(R.mipmap.notify_logo);
                mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo));
            }
            mNotification = mBuilder.build();
        }else{
            mNotification = new Notification();
            mNotification.icon = R.mipmap.logo;
        }
        mNotification.contentView = new RemoteViews(context.getPackageName(), R.layout.upload);
        mNotification.tickerText = "开始下载";
        mNotification.contentIntent = contentIntent;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES .O){
            mNotification.flags=Notification.FLAG_AUTO_CANCEL;
        }
        mNotificationManager.notify(10, mNotification);

        int sdkint = Build.VERSION.SDK_INT;
    }

    /**
     * Needs mNotificationManager to be assigned already, which notificationInit does just before
     * calling it. Low importance makes the progress notification appear without sound.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private  void createNotificationChannel(Context context) {
        CharSequence name = "故事宝盒";
        int importance = NotificationManager.IMPORTANCE_LOW;
        NotificationChannel channel = new NotificationChannel(channelId, name, importance);
        mNotificationManager.createNotificationChannel(channel);
    }
    /**
     * True only when new_version is strictly greater than the installed versionName, comparing
     * major, minor and patch as integers. The installed name is cut at its first '-', every 'v' in
     * the major part is removed on both sides, and missing parts count as 0. Example: installed
     * "1.2-beta" against "1.10.0" gives majors 1 = 1, then minors 2 < 10, so true. Components
     * after the third are ignored.
     */
    public static boolean hasUpdate(String new_version) {
        String version = null;
        try {
            PackageInfo info = App.getInstance().getPackageManager().getPackageInfo(App.getInstance().getPackageName(), 0);
            Logger.info("info.versionName=" + info.versionName.split("-")[0]);
            version = info.versionName.split("-")[0];
        } catch (Exception e) {
        }

        Logger.debug("version is " + version);
        if (version == null){
            Logger.debug("null version is " + version);
            return false;
        }

        String[] cv = version.toLowerCase().split("\\.");
        String[] nv = new_version.toLowerCase().split("\\.");
        if (StringUtil.toInt(cv[0].replace("v", "")) < StringUtil.toInt(nv[0].replace("v", ""))) {
            return true;
        } else if (StringUtil.toInt(cv[0].replace("v", "")) == StringUtil.toInt(nv[0].replace("v", ""))) {
            if (part(cv, 1) < part(nv, 1))
                return true;
            else if (part(cv, 1) == part(nv, 1)) {
                if (part(cv, 2) < part(nv, 2))
                    return true;
            }
        }
        return false;
    }

    /**
     * Gives the i-th component, or 0 when the array is shorter, so "2.1" compares like "2.1.0".
     */
    private static int part(String[] v, int i) {
        return i < v.length ? StringUtil.toInt(v[i]) : 0;
    }

    /**
     * Shows a mandatory upgrade prompt when version is newer than the installed one. OK installs
     * the cached APK if it is valid; otherwise it downloads straight to the final hashed path
     * while the UpdateDialog shows progress. Cancel exits the app. If the download fails the
     * prompt is shown again, so the user can only retry or leave.
     */
    public void updateForce(String version, String description, String url) {
        url = StringUtil.nullToEmpty(url);
        description = StringUtil.nullToEmpty(description);
        // 如果有更新，打开下载提示框，取消则退出应用
        if (hasUpdate(StringUtil.nullToEmpty(version))) {
            // Naming the file by the URL's hash maps the same URL to the same cached file, which
            // is what makes reuse possible; if hashing throws, the name stays empty.
            String fileName = "";
            try {
                fileName = HashUtil.hash(url) + ".apk";
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            final String localPath = getApkPath();
            final String path = localPath + fileName;
            Logger.debug(path);
            final File file = new File(path);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            final String finalUrl = url;
            // A dialog needs a live activity window, so nothing is shown once the activity is
            // finishing.
            if (((Activity)context).isFinishing()){
                return;
            }
            final DialogHelper.CustomDialog dialog = DialogHelper.INSTANCE.showUpdateAppDialog(context,"",description,"升级","取消");
            dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A leftover or partly written file fails the APK check and is downloaded
                    // again.
                    if (file.exists()&&FileUtil.isValidApk(view.getContext(),file.getPath())) {
                        openFile(context,file);
                    }else{
                        updateDialog = new UpdateDialog(context, R.style.CustomConfirmDialog);
                        // onCreate is called directly so the views are looked up before the first
                        // timer message sets their text.
                        updateDialog.onCreate(null);
                        final long currentTimeMills = System.currentTimeMillis();
                        HttpRequest.download(finalUrl, file, new FileDownloadCallback() {
                            @Override
                            public void onStart() {
                                super.onStart();
                                Logger.verbose("start");
                                // TimerTask runs on the timer's own thread, so it only posts code
                                // 2; the dialog is updated in the handler.
                                timer = new Timer();
                                timer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        sendMsg(2);
                                    }
                                }, 0,500);
                            }
                            @Override
                            public void onProgress(int p, long l) {
                                super.onProgress(p, l);
                                loadNum = p;
                                Logger.verbose("onProgress-loadNum="+loadNum);
                            }
                            @Override
                            public void onFailure() {
                                super.onFailure();
                                Logger.debug("onFailure");
                                timer.cancel();
                                if (updateDialog != null && updateDialog.isShowing()) {
                                    updateDialog.dismiss();
                                }
                                updateDialog = null;
                                Toast.makeText(context, "下载失败,请重试", Toast.LENGTH_SHORT).show();
                                // The prompt was dismissed when OK was clicked, so showing it
                                // again makes the user retry or exit.
                                dialog.show();
                            }
                            @Override
                            public void onDone() {
                                super.onDone();
                                Logger.verbose("onDone");
                                timer.cancel();
                                // 下载完成后关闭进度弹框
                                if (updateDialog != null && updateDialog.isShowing()) {
                                    updateDialog.dismiss();
                                }
                                openFile(context,file);
                            }
                        });
                    }
                    // Runs right after the asynchronous download starts, in both branches, so the
                    // prompt is gone while downloading.
                    dialog.dismiss();
                }
            });
            dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    App.getInstance().exitApp();
                }
            });
            dialog.show();
        }
    }

    /**
     * 检查更新
     *
     * @param force 是否为强制更新
     */
    public void update(final boolean force) {
        Logger.info("update-----" + force);
        if (force || hasUpdate(UserInfoModel.getNewVersion())) {

        } else {
            FileUtil.deleteDir(getApkPath());
            return;
        }
        api.checkVersion(new ApiCallback<CheckVersionReturn>() {
            @Override
            public void success(CheckVersionReturn response) {
                CheckVersionReturn res = response;
                // A null response is ignored without any message.
                if (res == null){
                    return;
                }
                String url = StringUtil.nullToEmpty(res.getUrl());
                String description = StringUtil.nullToEmpty(res.getFeature());
                // 如果有更新，打开下载提示框，用户可以选择现在下载还是稍后下载

                if (hasUpdate(StringUtil.nullToEmpty(res.getVerCode()))) {
                    String fileName = "";
                    try {
                        fileName = HashUtil.hash(url) + ".apk";
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                    final String localPath = getApkPath();
                    final String path = localPath + fileName;
                    // The millisecond timestamp gives each attempt its own temp file; it never
                    // matches the hashed name checked at OK time.
                    final String tempPath = localPath + System.currentTimeMillis() + ".download";
                    Logger.debug(path);
                    final File file = new File(path);
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    final String finalUrl = url;
                    if (((Activity) context).isFinishing()) {
                        return;
                    }
                    final DialogHelper.CustomDialog dialog = DialogHelper.INSTANCE.showUpdateAppDialog(context, "升级提醒", description, "升级", "取消");
                    dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (file.exists() && FileUtil.isValidApk(view.getContext(), file.getPath())) {
                                openFile(context, file);
                            } else {
                                // Posts the notification before the download starts so that code 1
                                // messages have an mNotification to update.
                                notificationInit();
                                final long currentTimeMills = System.currentTimeMillis();
                                final File tempFile = new File(tempPath);
                                HttpRequest.download(finalUrl, tempFile, new FileDownloadCallback() {
                                    @Override
                                    public void onStart() {
                                        super.onStart();
                                        Logger.verbose("update start");
                                    }

                                    @Override
                                    public void onProgress(int p, long l) {
                                        super.onProgress(p, l);
                                        // Refreshes only when progress has moved more than 10
                                        // points since the last refresh. Example: from 0, p=11
                                        // posts and stores 11, p=15 is skipped, and p=22 posts
                                        // because 22-11=11.
                                        if (p - loadNum > 10) {
                                            sendMsg(1);
                                            Logger.verbose("update onProgress-----=" + p);
                                            loadNum = p;
                                        }
                                    }

                                    @Override
                                    public void onFailure() {
                                        super.onFailure();
                                        Logger.debug("update onFailure");
                                        // Resets progress, removes notification 10 and deletes the
                                        // partial temp file so it cannot be mistaken for a
                                        // finished APK.
                                        loadNum = 0;
                                        mNotificationManager.cancel(10);
                                        if (tempFile.exists()) {
                                            tempFile.delete();
                                        }
                                        Toast.makeText(context, "下载失败,请重试", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onDone() {
                                        super.onDone();
                                        Logger.verbose("update onDone");
                                        loadNum = 100;
                                        sendMsg(1);
                                        mNotificationManager.cancel(10);
                                        // The APK path holds a finished file only if the rename
                                        // works; otherwise the temp file is removed and a failure
                                        // toast shows.
                                        if (tempFile.renameTo(file)) {
                                            tempFile.delete();
                                            openFile(context, file);
                                        } else {
                                            tempFile.delete();
                                            Toast.makeText(context, "下载失败,请重试", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                            dialog.dismiss();
                        }
                    });
                    // Unlike the forced prompt, this one can be closed by touching outside it.
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                }else{
                    ToastUtil.show("当前为最新版本");
                    FileUtil.deleteDir(getApkPath());
                }
            }
            @Override
            public void error(String s, String s1) {
                Logger.debug(s1);
            }
        });
    }
    private void openFile( Context context, File file) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            openFileHigh(context,file);
        }else {
            Intent intent = new Intent();
            // 执行动作
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            // 执行的数据类型
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            context.startActivity(intent);
        }
    }
    private void openFileHigh( Context context, File file) {
        // The authority is the package name plus ".fileprovider", which must match the provider
        // declared for the app, and the file must sit under a path that provider exposes.
        Uri uri = FileProvider.getUriForFile(context, App.getInstance().getPackageName()+".fileprovider", file);
        Intent intent = new Intent();
        // 执行动作
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        //添加这一句表示对目标应用临时授权该Uri所代表的文件
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // 执行的数据类型
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        // Grants access explicitly to every activity that can handle the intent, in addition to
        // the flag on the intent itself.
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        context.startActivity(intent);
    }
    /**
     * Shared by the channel and the builder; the two must match for the notification to show on
     * API 26 and above.
     */
    private String channelId = "com.jalmerio.storybox";
    /**
     * Posts to the handler so that view and notification updates happen on its looper rather than
     * on the timer thread.
     */
    private void sendMsg(int flag) {
        Message msg = new Message();
        msg.what = flag;
        handler.sendMessage(msg);
    }

    /**
     * Bound to the looper of the thread that creates this manager. Code 1 needs mNotification from
     * notificationInit. Code 2 does nothing when updateDialog is null, for example after a
     * failure.
     */
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Logger.debug("1loadNum=" + loadNum);
                    // The ticker switches from the start text only once progress above 0 has been
                    // recorded.
                    if (loadNum > 0) {
                        mNotification.tickerText = "正在下载";
                    }
                    mNotification.contentView.setTextViewText(R.id.content_view_text1, "下载进度 " + loadNum + "%");
                    mNotification.contentView.setProgressBar(R.id.content_view_progress, 100, loadNum, false);
                    mNotificationManager.notify(10, mNotification);
                    break;
                case 2:
                    Logger.debug("2loadNum=" + loadNum);
                    if (updateDialog != null) {
                       updateDialog.setTextViewText("下载进度 " + loadNum + "%");
                        updateDialog.setProgressBar(loadNum);
                        // Called on every tick; the first call makes the dialog visible.
                        updateDialog.show();
                    }
                    break;
            }

        }
    };

    /**
     * Uses the app's external files folder plus the APK cache subpath. If that folder is
     * unavailable (getExternalFilesDir can return null) the resulting exception selects the
     * internal files folder instead.
     */
    private String getApkPath() {
        String apkPath = "";
        try {
            apkPath = App.getInstance().getExternalFilesDir(null).getAbsolutePath() + AppConfig.CacheConfig.INSTANCE.getAPK_CACHE_PATH();
        } catch (Exception e) {
            e.printStackTrace();
            apkPath = App.getInstance().getFilesDir().getAbsolutePath() + AppConfig.CacheConfig.INSTANCE.getAPK_CACHE_PATH();
        }
        return apkPath;
    }
}
