/*
 * Hosts a web page of ad tasks and connects it to native features in both directions. onCreate
 * reads its settings from intent extras and configures the WebView. Once storage permission is
 * granted, openUrl stores a token cookie and loads the page address saved in SPHelper. The page
 * calls into the app through the "xnNative" bridge to refresh its token, copy text, reload, open
 * links in a browser, download and install APKs, and report share results to the listener in
 * JieTuAd.mMap. The app answers by running functions on the page's xyApplication object, always
 * posted to the WebView and chosen by API level. APK downloads run as AsyncTasks, and the static
 * isDownByJieTu map, keyed by URL, stops the same URL from downloading twice at once.
 */
package com.selmedex.sdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.selmedex.sdk.category.gaoead.JieTuAd;
import com.selmedex.sdk.common.bean.InitBean;
import com.selmedex.sdk.common.bean.MyWebChromeClientJieTu;
import com.selmedex.sdk.common.bean.SmallCodeBean;
import com.selmedex.sdk.common.constant.Constants;
import com.selmedex.sdk.common.dialog.BottomListAlertDialog;
import com.selmedex.sdk.common.dialog.IosAlertDialog;
import com.selmedex.sdk.common.help.GaoEContract;
import com.selmedex.sdk.common.help.gaoead.GaoEPresenter;
import com.selmedex.sdk.common.listener.GaoEListener;
import com.selmedex.sdk.util.ApkUtils;
import com.selmedex.sdk.util.SPHelper;
import com.jalmerio.storybox.R;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/********ad_gao 高e截图广告界面*******/
public class WebViewJieTuActivity extends AppCompatActivity implements GaoEContract.View {
    /**
     * Address from the "url" intent extra. It is passed to the chrome client and is the reference
     * address for back handling and onResume, but openUrl loads a different address, read from
     * preferences. It must not be null, since contains() and equals() are called on it.
     */
    private String mUrl;
    private LinearLayout comeback;
    private TextView mTextView;
    private ProgressBar mProgressBar;
    /**
     * Set only by the chrome client listener's fun callback, so it stays null until the first page
     * reports a title and URL; back handling turns null or empty into "".
     */
    private String mCurrentUrl;
    private AppDownLoad mAppDownLoad;
    private MyWebChromeClientJieTu mMyWebChromeClient;
    private ProgressBar mProgressBar_loadApp;
    private TextView close;
    /**
     * Static, so it is shared by every instance of this activity. An entry of false means a
     * download of that URL is running. true means it ended (finished, cancelled or failed), and a
     * missing key means it was never started here.
     */
    public static HashMap<String, Boolean> isDownByJieTu = new HashMap<>();
    /**
     * Created in onCreate; its init result comes back through showInit.
     */
    private GaoEContract.Presenter mPresenter;
    private String appkey;
    private String uid;
    private String adType;
    /**
     * Content-Length of the download being read, written from the background thread; it is -1 when
     * the server does not send a length, which switches progress reporting to a single 100 at the
     * end.
     */
    private int contentLen;
    /**
     * Rebuilt on each initPermission call to hold only the permissions not yet granted.
     */
    List<String> mPermissionList = new ArrayList<>();
    /**
     * 请求相机,读写内存卡权限 请求码
     */
    private final int mRequestCode = 100;

    private WebView webView;
    /**
     * toGiveColor sends this to the page only when it is non-empty.
     */
    private String myColor;
    LinearLayout index_try,index_my,part2;
    ImageView icon_try,icon_my;
    TextView index_t1,index_t2;

    private SwipeRefreshLayout swipeLayout;/**< 下拉刷新 */

    /**
     * 初始化页面颜色
     */
    private void setDefault() {
        // Resets both tab icons to their normal images and both tab labels to grey #999999.
        icon_try.setImageResource(R.drawable.ico_shiwan_normal);
        icon_my.setImageResource(R.drawable.ico_wode_normal);
        index_t1.setTextColor(Color.parseColor("#999999"));
        index_t2.setTextColor(Color.parseColor("#999999"));
    }

    /**
     * 创建初始化时的处理
     */
    @SuppressLint("ResourceAsColor")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: initWebView applies the settings before openUrl can load anything,
        // and the presenter exists before the bridge's getToken can call getNewData.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_list_1);
        webView = findViewById(R.id.webview);
        mProgressBar = findViewById(R.id.progressBar);
        mProgressBar_loadApp = findViewById(R.id.progressBar_loadApp);
        mPresenter = new GaoEPresenter(this, this);
        mUrl = getIntent().getStringExtra("url");
        appkey = getIntent().getStringExtra("appkey");
        uid = getIntent().getStringExtra("uid");
        adType = getIntent().getStringExtra("adType");
        initWebView();
        showBackBtn();
        initEvent();
        // Without write storage permission, nothing is loaded yet; the request result goes to
        // onRequestPermissionsResult, which calls openUrl only if every permission is granted and
        // finishes the activity otherwise.
        int mPerms = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);//请求权限
        if (mPerms != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, mRequestCode);
        } else {
            openUrl();
        }
        comeback = findViewById(R.id.comeback);
        mTextView = findViewById(R.id.title);
        comeback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url;
                if (mUrl.contains("?")) {
                    url = mUrl.substring(0, mUrl.indexOf("?"));
                    if (!url.endsWith("/")) {
                        url += "/";
                    }
                } else {
                    url = mUrl;
                    if (!url.endsWith("/")) {
                        url += "/";
                    }
                }
                String url2;
                // A page that has not reported its URL yet becomes "/" after normalising, so it
                // matches only when mUrl also reduces to "/".
                if (TextUtils.isEmpty(mCurrentUrl)) {
                    mCurrentUrl = "";
                }
                if (mCurrentUrl.contains("?")) {
                    url2 = mCurrentUrl.substring(0, mCurrentUrl.indexOf("?"));
                    if (!url2.endsWith("/")) {
                        url2 += "/";
                    }
                } else {
                    url2 = mCurrentUrl;
                    if (!url2.endsWith("/")) {
                        url2 += "/";
                    }
                }
                Log.d("tag", "原始加载的url是 " + mUrl);
                Log.d("tag", "界面返回加载的url是 " + mCurrentUrl);
                // A mismatch means the user is on an inner page: any running download is cancelled
                // and the page's own goback handles navigation, so the activity stays open.
                if (!url.equals(url2)) {
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            releaseDown();
                            // Below API 19, the javascript: URL goes through loadUrl; from API 19,
                            // evaluateJavascript runs it without a navigation, and the empty
                            // callback ignores the result.
                            if (Build.VERSION.SDK_INT < 19) {
                                if (webView != null)
                                    webView.loadUrl("javascript:xyApplication.goback()");
                            } else {
                                if (webView != null)
                                    //4.4及以上用提供的evaluateJavascript()方法：
                                    webView.evaluateJavascript("javascript:xyApplication.goback()", new ValueCallback<String>() {
                                        @Override
                                        public void onReceiveValue(String s) {

                                        }
                                    });
                            }
                        }
                    });

                } else {
                    // On the first page, the back button cancels any running download and closes
                    // the activity.
                    releaseDown();
                    finish();
                }
            }
        });
        close = findViewById(R.id.colse);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the back button, close always ends the activity, whatever page is
                // showing, after cancelling any download.
                releaseDown();
                finish();
            }
        });

        swipeLayout = findViewById(R.id.swipe_container);/**< 下拉刷新 */
        // 1.设置加载数据时的颜色变化，最多支持4种。
        swipeLayout.setColorScheme(R.color.selmedex_holo_blue_bright, R.color.selmedex_holo_green_light,
                R.color.selmedex_holo_orange_light, R.color.selmedex_holo_red_light);
        // 2.设置下拉监听器。
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Refreshes by loading the WebView's current address again. The spinner is stopped
                // at once instead of waiting for the page to finish.
                webView.loadUrl(webView.getUrl());
                if (swipeLayout.isRefreshing()) {
                    swipeLayout.setRefreshing(false);
                }
            }

        });
    }

    private void initEvent() {
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Only image hits, plain or inside a link, open the save menu and return true to
                // consume the long press; any other hit returns false, so the WebView's default
                // long-press handling still runs.
                final WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                // The image address is kept in the pic field so that the worker thread started
                // below reads it when it runs.
                if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                        hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    // 获取图片的链接地址
                    pic = hitTestResult.getExtra();
                    List<String> strings = new ArrayList<>();
                    strings.add("保存图片到本地");
                    strings.add("取消");
                    final BottomListAlertDialog dialog = new BottomListAlertDialog(WebViewJieTuActivity.this, strings).builder();
                    dialog.show();
                    dialog.setMyListener(new BottomListAlertDialog.MyListener() {
                        @Override
                        public void save(int position) {
                            // Position 0 is the save entry and any other position is cancel; the
                            // dialog is dismissed in both cases.
                            if (position == 0) {
                                dialog.dismiss();
                                // The save runs only if read storage permission is held; otherwise
                                // a toast asks the user to enable storage. It runs on a new thread
                                // because saveImage1 opens a network connection, which Android
                                // rejects on the main thread.
                                if (ActivityCompat.checkSelfPermission(WebViewJieTuActivity.this,
                                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    Toast.makeText(WebViewJieTuActivity.this, "请开启存储权限", Toast.LENGTH_SHORT).show();
                                } else {
                                    //子线程
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            /**保存图片*/
                                            saveImage1(pic);
                                        }
                                    }).start();

                                }
                            } else {
                                dialog.dismiss();
                            }
                        }
                    });
                    return true;
                }
                return false;
            }
        });
    }

    String pic;
    /**
     * 方法描述：保存图片,读取流并进行保存
     *
     * @methodName: saveImage1
     */
    public void saveImage1(String imageUrl) {
        // Called on a worker thread, so each toast is posted with runOnUiThread. A URL that is not
        // HTTP fails at new URL or at the HttpURLConnection cast, and the catch shows the failure
        // toast.
        Bitmap bitmap;
        InputStream is = null;
        BufferedInputStream bis = null;
        try {
            URL url = new URL(imageUrl);
            URLConnection conn = url.openConnection();
            int length = ((HttpURLConnection) conn).getContentLength();
            conn.connect();
            is = conn.getInputStream();
            // When the server gives a length, the buffer matches it (a 40000-byte image gets a
            // 40000-byte buffer); a length of -1 or 0 falls back to the default buffer size.
            bis = length > 0 ? new BufferedInputStream(is, length) : new BufferedInputStream(is);
            bitmap = BitmapFactory.decodeStream(bis);
            bis.close();
            is.close();
            // decodeStream returns null for data it cannot decode; then nothing is saved and no
            // toast appears.
            if (bitmap != null) {
                // The file name is the current time in this SimpleDateFormat pattern, with ".jpg"
                // appended.
                String name = new SimpleDateFormat("SXS_yyyyMMddHHmmss", Locale.getDefault()).format(new Date()) + ".jpg";
                save2Album(bitmap, name);
            }
        } catch (Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(WebViewJieTuActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                }
            });
            e.printStackTrace();
        } finally {
            // These closes cover the paths where an exception skipped the earlier ones; calling
            // close again on a closed stream is ignored, and any exception here is swallowed.
            try {
                if (bis != null) bis.close();
                if (is != null) is.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 方法描述：保存bitmap到SD卡
     *
     * @methodName: save2Album
     */
    private void save2Album(final Bitmap bitmap, String title) {
        // Writes a JPEG at quality 100 straight into the public DCIM folder. It runs on the
        // caller's worker thread, so only the toast and the media broadcast are posted to the main
        // thread.
        final File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), title);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // Sending ACTION_MEDIA_SCANNER_SCAN_FILE for the new file makes the gallery index it;
            // without it, the picture may not appear in the album until a later scan.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 最后通知图库更新,保存图片到相册以后会更新
                    WebViewJieTuActivity.this.sendBroadcast(new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                    Toast.makeText(WebViewJieTuActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(WebViewJieTuActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                }
            });
            e.printStackTrace();
        } finally {
            try {
                // If the FileOutputStream constructor threw, fos is still null here and the
                // resulting exception is swallowed like any other close failure.
                fos.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 方法描述：把token存储到cookie
     *
     * @methodName: synCookies()
     */
    public void synCookies(Context context, String url, String cookie) {
        // CookieSyncManager.createInstance has to run before getInstance, or getInstance throws
        // IllegalStateException; sync then pushes the cookie to storage.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(url, cookie);/** 每次只能设置一条Cookie */
        CookieSyncManager.getInstance().sync();
    }

    /**
     * 方法描述：删除当前cookie
     *
     * @methodName: removeCookie()
     */
    private void removeCookie(Context context) {
        // removeAllCookie clears every cookie in the app's WebView, not only those for one host.
        // Callers run this before setting the token cookie, so only the fresh token remains.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    private void openUrl() {
        // The chrome client gets the intent address and the page progress bar. Its listener is the
        // only place mCurrentUrl is set, and back handling depends on that value.
        mMyWebChromeClient = new MyWebChromeClientJieTu(this, mUrl, mProgressBar);/** 辅助WebView处理Javascript的对话框、网站图标、网站标题等 */
        mMyWebChromeClient.setMyLisenter(new MyWebChromeClientJieTu.MyLisenter() {
            @Override
            public void fun(String title, String mUrl) {
                mTextView.setText(title);
                mCurrentUrl = mUrl;
                Log.e("tag", "mCurrentUrl " + mCurrentUrl);
            }

            @Override
            public void permission(String flag) {
                // Flags "1" and "2" both lead to initPermission; any other flag is ignored.
                if ("1".equals(flag)) {
                    initPermission();
                } else if ("2".equals(flag)) {
                    initPermission();
                }
            }
        });

        webView.setWebChromeClient(mMyWebChromeClient);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, WebResourceRequest request) {
                // Logs the WebView's current address rather than the requested one, and returns
                // the default result, so the WebView carries out every navigation itself.
                String url = view.getUrl();
                Log.d("tag", "加载的路径 " + url);
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {/** 在页面加载结束时调用 */
                super.onPageFinished(view, url);
                // The color is pushed again after every finished page, since each new page starts
                // without it.
                toGiveColor();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // On any certificate error the load is cancelled, so the page does not show.
                handler.cancel();
            }
        });
        // Only methods marked @JavascriptInterface can be reached from the page under the name
        // "xnNative"; they run on the WebView's bridge thread, not the main thread.
        webView.addJavascriptInterface(new AndroidtoJs(), "xnNative");
        // Downloads started by page links reach this empty listener and so start nothing; APK
        // downloads go through the bridge's getSkipUrl instead.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String s, String s1, String s2, String s3, long l) {
            }
        });

        // Clear old cookies, choose the base host from the "isdebug" preference, then store the
        // token. For a saved token "abc", the cookie "sdk_acce_token=abc" is set for that host
        // before the page loads, so the first request already carries it.
        removeCookie(this);
        String token = (String) SPHelper.get(this, Constants.TOKEN, "");
        String urlPath = (String) SPHelper.get(this, Constants.URL, "");
        String BASEURL2;
        boolean isDebug = (boolean) SPHelper.get(this, "isdebug", false);
        if (isDebug) {
            BASEURL2 = Constants.BASEURL2_DEBUG;
        } else
            BASEURL2 = Constants.BASEURL2;
        synCookies(this, BASEURL2, "sdk_acce_token=" + token);
        if (webView != null) {
            // The page loaded is the address saved under Constants.URL, not the intent's mUrl.
            webView.loadUrl(urlPath);
            Log.d("version", "当前版本号:" + AppUtils.getAppVersionName());
        }

    }

    /**
     * 方法描述：初始化webview相关配置
     *
     * @methodName: initWebView
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void initWebView() {
        // The wide viewport is off, so the page lays out at device width. File access is allowed,
        // but JavaScript on file: pages cannot reach other files or origins. DOM storage, the
        // database and the app cache are on so the page keeps its local state between loads.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);// 支持js
        webSettings.setUseWideViewPort(false);// 不启用宽视口
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webSettings.setAllowContentAccess(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAppCacheEnabled(true);// 缓存
        webSettings.setDomStorageEnabled(true);// 开启DOM storage API 功能
        webSettings.setDatabaseEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
    }

    /**
     * Javascript与Android交互类
     */
    @SuppressLint("JavascriptInterface")
    public class AndroidtoJs {
        /**
         * The last arguments given to the three-argument getSkipUrl are kept here.
         */
        String mFromWhere;
        String mDownUrl;

        /**
         * 方法描述：h5获取token，重新发起初始化
         */
        @JavascriptInterface// sdk17版本以上加上注解
        public void getToken() {
            // The page asks for a new token; getNewData calls the presenter, and the answer comes
            // back through showInit, which pushes the token into the cookie and into the page.
            Log.d("heihei", "JS调用了Android的我的方法告诉我 它需要token,重新发起初始化界面，给与token");
            getNewData();
        }

        /**
         * 方法描述：h5点击按钮复制内容
         */
        @JavascriptInterface// sdk17版本以上加上注解
        public void copyText(String str) {
            // Uses the old android.content ClipboardManager.setText to put plain text on the
            // clipboard, then confirms with a toast that shows the copied text.
            ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);/**获取剪贴板管理器 */
            cm.setText(str);/**将文本内容放到系统剪贴板里。 */
            Toast.makeText(WebViewJieTuActivity.this, str + "复制成功", Toast.LENGTH_SHORT).show();
        }

        /**
         * 方法描述：刷新
         */
        @JavascriptInterface
        public void refresh() {
            // Runs on the bridge thread, so the reload is posted to the WebView's thread. webView
            // is checked again inside the post because onDestroy may have set it to null before
            // the post runs.
            if (webView != null)
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (webView != null)
                            webView.reload();
                    }
                });
        }

        /**
         * 方法描述：h5获取跳转到的连接
         */
        @JavascriptInterface// sdk17版本以上加上注解
        public void getSkipUrl(final String url) {
            // Opens the given URL in an outside app only after the user taps confirm; cancel does
            // nothing and tells the page nothing, unlike goToBrowse.
            final IosAlertDialog dialog = new IosAlertDialog(WebViewJieTuActivity.this).builder();/** 跳转浏览器 */
            dialog.setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {/** 此处做跳转处理 */
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }).setTitle("注意啦").setMsg("是否跳转到浏览器去下载").setCanceledOnTouchOutside(false);
            dialog.show();
        }

        /**
         * 方法描述：h5获取跳转到的连接
         */
        @JavascriptInterface// sdk17版本以上加上注解
        public void getSkipUrl(String downUrl, String packageName, String fromWhere) {/** 需要下载地址，应用包名 */
            // Chooses what to do from fromWhere and the URL's ending. For "utask": a .apk URL
            // downloads without a completion report, and any other URL opens the browser. For
            // "detail" or "gaoe": a .apk URL downloads with a report if packageName is not
            // installed, launches the app if it is, and any other URL opens the browser. Any other
            // fromWhere only stores the arguments.
            Log.d("heihei", "JS调用了Android的我的方法告诉我 需要下载app");
            Log.d("heihei: ", fromWhere + " " + downUrl);
            mFromWhere = fromWhere;
            mDownUrl = downUrl;
            if ("utask".equals(fromWhere)) {
                if (!TextUtils.isEmpty(downUrl) && downUrl.endsWith(".apk")) {
                    Log.d("heihei", "apk结尾需要下载app");
                    gotoDownApp(downUrl, fromWhere, false);
                } else {
                    Log.d("heihei", "其他结尾需要下载app");
                    goToBrowse(downUrl, fromWhere);
                }
            } else if ("detail".equals(fromWhere) || "gaoe".equals(fromWhere)) {
                if (!TextUtils.isEmpty(downUrl) && downUrl.endsWith(".apk")) {
                    if (!AppUtils.isAppInstalled(packageName)) {
                        gotoDownApp(downUrl, fromWhere, true);
                    } else {
                        try {
                            AppUtils.launchApp(packageName);
                            webView.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (Build.VERSION.SDK_INT < 19) {
                                        // Status 200 tells the page the app was already installed
                                        // and has been launched; the call looks like
                                        // juge("<downUrl>",200,"detail"), with both strings quoted
                                        // as they are.
                                        String url = "javascript:xyApplication.juge(\"" + downUrl + "\",200,\"" + fromWhere + "\")";
                                        if (webView != null)
                                            webView.loadUrl(url);
                                    } else {
                                        String url = "javascript:xyApplication.juge(\"" + downUrl + "\",200,\"" + fromWhere + "\")";
                                        if (webView != null)
                                            //4.4及以上用提供的evaluateJavascript()方法：
                                            webView.evaluateJavascript(url, new ValueCallback<String>() {
                                                @Override
                                                public void onReceiveValue(String s) {

                                                }
                                            });
                                    }
                                }
                            });
                        } catch (Exception e) {
                            // If launching fails, the user sees the exception message and the page
                            // gets no juge call.
                            ToastUtils.showShort("打开失败：" + e.getMessage());
                        }
                    }
                } else {
                    goToBrowse(downUrl, fromWhere);
                }
            }
        }

        /**
         * 方法描述：h5获取分享任务成功时的数据bean
         */
        @JavascriptInterface// sdk17版本以上加上注解
        public void didShare_Android(String result) {
            // An empty result is ignored. Otherwise the JSON is parsed, marked with share_goto
            // "1", and passed to the listener stored under "gaoEListener"; if onDestroy or a
            // permission denial has already cleared that entry, the result is dropped.
            Log.d("heihei", result);
            if (!TextUtils.isEmpty(result)) {
                SmallCodeBean mSmallCodeBean = JSON.parseObject(result, SmallCodeBean.class);
                mSmallCodeBean.setShare_goto("1");
                GaoEListener gaoEListener = JieTuAd.mMap.get("gaoEListener");
                if (gaoEListener != null)
                    gaoEListener.onSuccess(mSmallCodeBean);
            }
        }

        /**
         * 方法描述：h5获取跳转成功时的数据bean
         */
        @JavascriptInterface// sdk17版本以上加上注解
        public void skipWeChatMiniProgram_Android(String result) {
            // Same flow as didShare_Android, but it marks share_goto "2" so the listener can tell
            // the two results apart.
            Log.d("heihei", result);
            if (!TextUtils.isEmpty(result)) {
                SmallCodeBean mSmallCodeBean = JSON.parseObject(result, SmallCodeBean.class);
                mSmallCodeBean.setShare_goto("2");
                GaoEListener gaoEListener = JieTuAd.mMap.get("gaoEListener");
                if (gaoEListener != null)
                    gaoEListener.onSuccess(mSmallCodeBean);
            }
        }
    }

    /**
     * 方法描述：给网页设置颜色
     *
     * @methodName: toGiveColor()
     */
    public void toGiveColor() {
        // Does nothing when no color is set; otherwise it passes the color to the page's getColor
        // as a quoted string.
        if (!TextUtils.isEmpty(myColor)) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (Build.VERSION.SDK_INT < 19) {
                        String url = "javascript:xyApplication.getColor(\"" + myColor + "\")";
                        if (webView != null)
                            webView.loadUrl(url);
                    } else {
                        String url = "javascript:xyApplication.getColor(\"" + myColor + "\")";
                        if (webView != null)
                            //4.4及以上用提供的evaluateJavascript()方法：
                            webView.evaluateJavascript(url, new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String s) {

                                }
                            });
                    }
                }
            });
        }
    }

    /**
     * 方法描述：得到后端数据
     *
     * @methodName: showInit
     */
    @Override
    public void showInit(InitBean initBean) {/**重新登录接口的处理，代替presenter层处理 */
        // The InitBean is not read; the token pushed is whatever SPHelper holds under
        // Constants.TOKEN at this moment.
        toGiveToken();
    }

    /**
     * 方法描述：重新登录接口的获取newdata
     *
     * @methodName: getNewData()
     */
    @Override
    public void getNewData() {
        // Uses the appkey, uid and adType from the intent extras, with a fixed last argument of 2.
        mPresenter.init(appkey, uid, adType, 2);
    }

    /**
     * 方法描述：软件返回首页，给网页调用的方法
     */
    public void toGiveDialog() {
        // Runs on every onResume, including the first one after onCreate, and calls the page's
        // global miniprogramback.
        Log.e("tag", "toGiveDialog");
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT < 19) {
                    if (webView != null)
                        webView.loadUrl("javascript:miniprogramback()");
                } else {
                    if (webView != null)
                        //4.4及以上用提供的evaluateJavascript()方法：
                        webView.evaluateJavascript("javascript:miniprogramback()", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {

                            }
                        });
                }
            }
        });
    }

    /**
     * 方法描述：给网页设置token
     *
     * @methodName: toGiveToken()
     */
    public void toGiveToken() {
        // Repeats openUrl's cookie steps, so requests from now on carry the current token; then
        // the token is also handed to the page's getAppToken.
        removeCookie(this);
        String BASEURL2;
        boolean isDebug = (boolean) SPHelper.get(this, "isdebug", false);
        if (isDebug)
            BASEURL2 = Constants.BASEURL2_DEBUG;
        else
            BASEURL2 = Constants.BASEURL2;
        synCookies(this, BASEURL2, "sdk_acce_token=" + SPHelper.get(this, Constants.TOKEN, ""));
        webView.post(new Runnable() {/** 在主线程中执行js */
            @Override
            public void run() {
                //获取token，根据key获取值
                if (Build.VERSION.SDK_INT < 19) {
                    // The token is read again inside the post and placed in double quotes as it
                    // is, so for token abc the page runs xyApplication.getAppToken("abc").
                    String url = "javascript:xyApplication.getAppToken(\"" + SPHelper.get(WebViewJieTuActivity.this, Constants.TOKEN, "") + "\")";/**需要和h5开发人员匹配好，否则出现意料之外的情况 */
                    if (webView != null)
                        webView.loadUrl(url);
                } else {
                    String url = "javascript:xyApplication.getAppToken(\"" + SPHelper.get(WebViewJieTuActivity.this, Constants.TOKEN, "") + "\")";
                    if (webView != null)
                        //4.4及以上用提供的evaluateJavascript()方法：
                        webView.evaluateJavascript(url, new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {

                            }
                        });
                }
            }
        });
    }

    /**
     * 方法描述：跳转浏览器进行下载安装操作
     *
     * @methodName: goToBrowse
     */
    private void goToBrowse(final String downUrl, final String fromWhere) {
        // The dialog cannot be dismissed by touching outside it, so one of its two buttons always
        // decides. Confirm opens the browser and sends juge status 0; cancel sends -1.
        final IosAlertDialog dialog = new IosAlertDialog(WebViewJieTuActivity.this).builder();
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {/** 此处做跳转处理 */
                Uri uri = Uri.parse(downUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (Build.VERSION.SDK_INT < 19) {
                            String url = "javascript:xyApplication.juge(\"" + downUrl + "\",0,\"" + fromWhere + "\")";
                            if (webView != null)
                                webView.loadUrl(url);
                        } else {
                            String url = "javascript:xyApplication.juge(\"" + downUrl + "\",0,\"" + fromWhere + "\")";
                            if (webView != null)
                                webView.evaluateJavascript(url, new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String s) {

                                    }
                                });
                        }
                    }
                });
            }
        }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (Build.VERSION.SDK_INT < 19) {
                            String url = "javascript:xyApplication.juge(\"" + downUrl + "\",-1,\"" + fromWhere + "\")";
                            if (webView != null)
                                webView.loadUrl(url);
                        } else {
                            String url = "javascript:xyApplication.juge(\"" + downUrl + "\",-1,\"" + fromWhere + "\")";
                            if (webView != null)
                                //4.4及以上用提供的evaluateJavascript()方法：
                                webView.evaluateJavascript(url, new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String s) {

                                    }
                                });
                        }
                    }
                });
            }
        }).setTitle("注意啦").setMsg("是否跳转到浏览器去下载").setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 方法描述：去下载apk
     *
     * @methodName: gotoDownApp()
     */
    private void gotoDownApp(String mUrl, String fromWhere, boolean isShowDownOk) {
        /**表示正在下载中，避免重复下载 */
        if (isDownByJieTu.containsKey(mUrl) && !isDownByJieTu.get(mUrl)) {
            // A false entry means this URL is already downloading, so the request is refused with
            // a toast. For example, a first call for a.apk starts it, a second call during the
            // download is refused, and after the task marks the entry true a new call starts
            // again.
            Toast.makeText(getApplicationContext(), "正在努力下载，请耐心等待", Toast.LENGTH_SHORT).show();
            return;
        }
        // The entry is marked false before the task starts, so a second request arriving before
        // onPreExecute is already refused.
        if (null != isDownByJieTu)
            isDownByJieTu.put(mUrl, false);
        // Runs on THREAD_POOL_EXECUTOR, so downloads of different URLs run in parallel instead of
        // one after another. mAppDownLoad keeps only the newest task, so releaseDown cancels only
        // that one.
        mAppDownLoad = new AppDownLoad(mUrl, fromWhere, isShowDownOk);

        /**使用线程池执行 */
        mAppDownLoad.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mUrl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to the chrome client first; before openUrl has run there is no
        // client, and only the default handling takes place.
        if (mMyWebChromeClient != null)
            mMyWebChromeClient.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 用于显示下载进度的异步任务
     */
    class AppDownLoad extends AsyncTask<String, Integer, String> {
        /**
         * Set once progress reaches 100. onPostExecute and onCancelled check it to decide whether
         * to report failure (-1) to the page.
         */
        boolean isDownComplete = false;
        String fromWhere;
        String mUrl;
        File apkFile;
        String apkName;
        boolean isShowDownOk;

        public AppDownLoad(String url, String fromWhere, boolean isShowDownOk) {
            this.fromWhere = fromWhere;
            this.mUrl = url;
            this.isShowDownOk = isShowDownOk;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.e("tag", "告诉前端下载开始");
            // Shows the download bar and sends juge status 0 so the page can mark the download as
            // started.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (null != mProgressBar_loadApp && mProgressBar_loadApp.getVisibility() == View.GONE)
                        mProgressBar_loadApp.setVisibility(View.VISIBLE);

                    if (Build.VERSION.SDK_INT < 19) {
                        String url = "javascript:xyApplication.juge(\"" + mUrl + "\",0,\"" + fromWhere + "\")";
                        if (webView != null)
                            webView.loadUrl(url);
                    } else {
                        String url = "javascript:xyApplication.juge(\"" + mUrl + "\",0,\"" + fromWhere + "\")";
                        if (webView != null)
                            //4.4及以上用提供的evaluateJavascript()方法：
                            webView.evaluateJavascript(url, new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String s) {

                                }
                            });
                    }
                }
            });
        }

        @Override
        protected String doInBackground(String... sUrl) {
            Log.e("dddd", "当前进度 " + Thread.currentThread().getName());
            HttpURLConnection connection = null;
            InputStream bis = null;
            BufferedOutputStream output = null;
            try {
                String path = sUrl[0];
                URL url = new URL(sUrl[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setDoOutput(false);
                // Connecting and each read give up after 10 seconds; the resulting exception ends
                // the task, and onPostExecute then reports -1 because 100 was never reached.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.setRequestProperty("Connection", "Keep-Alive");
                connection.setRequestProperty("Charset", "UTF-8");
                connection.setRequestProperty("Accept-Encoding", "gzip, deflate");
                contentLen = connection.getContentLength();/** 获得文件的长度 */
                apkName = path.substring(path.lastIndexOf("/") + 1, path.length());
                apkFile = new File(getExternalFilesDir(
                        Environment.DIRECTORY_DOWNLOADS), apkName);
                // An old file with the same name is deleted; the FileOutputStream below creates
                // the new one.
                if (!apkFile.exists()) {
                    apkFile.createNewFile();
                } else {
                    apkFile.delete(); // 如果文件已经存在
                }

                bis = new BufferedInputStream(connection.getInputStream());
                output = new BufferedOutputStream(new FileOutputStream(apkFile));
                byte date[] = new byte[1024 * 10];// 设置数据流
                int realLen;
                int readCount = 0;
                // Reads in 10 KB chunks. The multiply is done in long because readCount*100 would
                // overflow int past about 21 MB. Example: 5,120,000 of 10,240,000 bytes gives 50.
                // Progress reaches 100 only when every byte of the stated length has arrived.
                while ((realLen = bis.read(date)) != -1) {
                    output.write(date, 0, realLen);
                    output.flush();
                    readCount += realLen;/** 增加当前读取的长度 */
                    if (contentLen > 0) {
                        int progress = (int) (((long) readCount * 100) / contentLen);
                        publishProgress(progress);/** 实时返回读取的大小 */
                    }
                    // Checked after every chunk. cancel(true) from releaseDown marks the URL
                    // finished and stops the loop, leaving a partial file behind.
                    if (isCancelled()) {/** 用于判断此次操作是否被取消 */
                        if (null != isDownByJieTu) isDownByJieTu.put(mUrl, true);
                        break;
                    }
                }
                bis.close();
                output.close();
                // With no known length, no progress was published in the loop, so a single 100
                // here starts the install, unless the task was cancelled.
                if (contentLen <= 0 && !isCancelled()) publishProgress(100);
                return "下载完成";
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (bis != null) bis.close();
                } catch (Exception e) {
                }
                try {
                    if (output != null) output.close();
                } catch (Exception e) {
                }
                if (connection != null) connection.disconnect();
            }
            // Both the success and failure paths return the same text; onPostExecute does not read
            // it.
            return "下载完成";
        }

        /**
         * 完成更新条对话框的显示
         */
        @Override
        protected void onProgressUpdate(Integer... values) {
            // Runs on the main thread; the title shows the percentage, for example "正在下载:50%", and
            // the bar follows it.
            final int progress = values[0];/** 获得更新的百分比 */
            mTextView.post(new Runnable() {
                @Override
                public void run() {
                    mTextView.setText("正在下载:" + progress + "%");
                    mProgressBar_loadApp.setProgress(progress);
                }
            });
            // At 100 the URL is marked finished and the APK handed to the installer. The posted
            // releaseDown cancels this task too, but since isDownComplete is already true,
            // onCancelled reports nothing.
            if (100 == progress) {
                if (null != isDownByJieTu) isDownByJieTu.put(mUrl, true);
                mTextView.post(new Runnable() {
                    @Override
                    public void run() {
                        releaseDown();
                    }
                });
                isDownComplete = true;
                ApkUtils.setPermission(apkFile.getAbsolutePath());/**将可执行权限赋予给该文件 */
                AppUtils.installApp(apkFile);
                // Only downloads started from "detail" or "gaoe" report status 100 to the page.
                if (isShowDownOk && webView != null) {
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (Build.VERSION.SDK_INT < 19) {
                                String url = "javascript:xyApplication.juge(\"" + mUrl + "\",100,\"" + fromWhere + "\")";
                                if (webView != null)
                                    webView.loadUrl(url);
                            } else {
                                String url = "javascript:xyApplication.juge(\"" + mUrl + "\",100,\"" + fromWhere + "\")";
                                if (webView != null)
                                    //4.4及以上用提供的evaluateJavascript()方法：
                                    webView.evaluateJavascript(url, new ValueCallback<String>() {
                                        @Override
                                        public void onReceiveValue(String s) {

                                        }
                                    });
                            }
                        }
                    });
                }
            }
        }

        /**
         * 进度条完成后执行的方法
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("dddd", "下载完成!!!!");
            // Runs only if the task was not cancelled. It always marks the URL finished, and sends
            // -1 when progress never reached 100, for example after a network error or a short
            // stream.
            if (null != isDownByJieTu) isDownByJieTu.put(mUrl, true);
            if (!isDownComplete && webView != null) {
                String url = "javascript:xyApplication.juge(\"" + mUrl + "\",-1,\"" + fromWhere + "\")";
                if (Build.VERSION.SDK_INT < 19) {
                    webView.loadUrl(url);
                } else {
                    webView.evaluateJavascript(url, null);
                }
            }
        }

        @Override
        protected void onCancelled() {/** 当前被取消了，未下载完成则处理后续事件 */
            // A cancel before completion tells the user and sends -1 to the page; after
            // completion, the cancel from releaseDown is silent.
            if (!isDownComplete) {
                ToastUtils.showShort("取消下载");
                if (null != isDownByJieTu) isDownByJieTu.put(mUrl, true);
                if (Build.VERSION.SDK_INT < 19) {
                    String url = "javascript:xyApplication.juge(\"" + mUrl + "\",-1,\"" + fromWhere + "\")";
                    if (webView != null) webView.loadUrl(url);
                } else {
                    String url = "javascript:xyApplication.juge(\"" + mUrl + "\",-1,\"" + fromWhere + "\")";
                    if (webView != null)
                        //4.4及以上用提供的evaluateJavascript()方法：
                        webView.evaluateJavascript(url, new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {

                            }
                        });
                }
            }
        }
    }

    /**
     * 显示返回按钮
     */
    private void showBackBtn() {
        // The action bar may be missing, depending on the theme, so the up button is enabled only
        // when one exists.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void showNavigation(int position) {
    }

    /**
     * 返回键事件处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The exit confirmation appears only when toKeyDown returns false, which happens only
        // after onDestroy has cleared webView; otherwise the back key is consumed here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!toKeyDown()) {
                AlertDialog isExit = new AlertDialog.Builder(this).create();
                isExit.setTitle("提示");
                isExit.setIconAttribute(android.R.attr.alertDialogIcon);
                isExit.setMessage("确定要退出吗?");
                isExit.setButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        WebViewJieTuActivity.this.finish();
                    }
                });
                isExit.setButton2("取消", (DialogInterface.OnClickListener) null);
                isExit.show();
                return false;
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Uses the same address normalising as the back button. It returns true both when it asks the
     * page to go back and when it finishes the activity.
     */
    private boolean toKeyDown() {
        if (webView != null) {
            String url;
            String url2;
            String url11 = mUrl;
            String url22 = mCurrentUrl;
            if (mUrl.contains("?")) {
                url = mUrl.substring(0, mUrl.indexOf("?"));
                if (!url.endsWith("/")) {
                    url += "/";
                }
            } else {
                url = mUrl;
                if (!url.endsWith("/")) {
                    url += "/";
                }
            }
            if (TextUtils.isEmpty(mCurrentUrl)) {
                mCurrentUrl = "";
            }
            if (mCurrentUrl.contains("?")) {
                url2 = mCurrentUrl.substring(0, mCurrentUrl.indexOf("?"));
                if (!url2.endsWith("/")) {
                    url2 += "/";
                }
            } else {
                url2 = mCurrentUrl;
                if (!url2.endsWith("/")) {
                    url2 += "/";
                }
            }
            // The page is on an inner address: cancel any download and let the page's goback
            // navigate.
            if (!url.equals(url2)) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        releaseDown();
                        if (Build.VERSION.SDK_INT < 19) {
                            if (webView != null)
                                webView.loadUrl("javascript:xyApplication.goback()");
                        } else {
                            if (webView != null)
                                //4.4及以上用提供的evaluateJavascript()方法：
                                webView.evaluateJavascript("javascript:xyApplication.goback()", new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String s) {

                                    }
                                });
                        }
                    }
                });
                return true;
            } else {
                releaseDown();
                finish();
            }
            return true;
        }
        return false;
    }

    /**
     * 方法描述：release下载资源.固定字样:下载完成
     *
     * @methodName: releaseDown
     */
    private void releaseDown() {
        // Shared cleanup for back, close and download completion. It always sets the title to this
        // fixed text, cancels the newest download task if there is one, and resets and hides the
        // download bar.
        mTextView.setText("下载完成");
        if (null != mAppDownLoad)
            mAppDownLoad.cancel(true);
        if (null != mProgressBar_loadApp) {
            mProgressBar_loadApp.setProgress(0);
            mProgressBar_loadApp.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // The WebView is removed from its parent before destroy and then set to null; every
            // posted runnable checks for null before using it.
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        // Clearing the shared listener means later share results are dropped; the "removeHttp"
        // flag is then saved as true.
        if (null != JieTuAd.mMap)
            JieTuAd.mMap.put("gaoEListener", null);
        SPHelper.put(this, "removeHttp", true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            String url = mUrl;
            String url2 = mCurrentUrl;
            // Unlike back handling, this is an exact string match with no normalising, and a null
            // mCurrentUrl never matches, so the page reloads only when the current address is
            // exactly the intent address.
            if (url.equals(url2)) {/** 仍停留在首次加载的页面时重新加载 */
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("heihei", "重新加载");
                        if (webView != null)
                            webView.reload();
                    }
                });
            }
        }
        // Runs on every resume, whether or not the page was reloaded.
        toGiveDialog();/** 网页是否返回首页 */
    }

    /**
     * 初始化权限
     */
    private void initPermission() {/** 针对6.0的需要动态申请权限为目的进行处理 */
        // The list is cleared first so permissions granted since the last call are not requested
        // again.
        mPermissionList.clear();// 清空没有通过的权限
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};/** 需要进行动态申请的权限集合 */
        for (int i = 0; i < permissions.length; i++) {// 逐个判断你要的权限是否已经通过
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {/** 表示未授权时 */
                mPermissionList.add(permissions[i]);/** 添加还未授予的权限 */
            }
        }
        // If any permission is missing, the whole array is requested, not just the missing ones; a
        // denial of either then closes the activity in onRequestPermissionsResult.
        if (mPermissionList.size() > 0) {/** 不为空 */
            ActivityCompat.requestPermissions(this, permissions, mRequestCode);
        }
    }

    /**
     * 申请权限结果返回处理
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Any denied permission clears the shared listener and closes the activity. If all are
        // granted, openUrl runs only when no chrome client exists yet, so a grant after
        // initPermission does not load the page a second time. An empty result, as when the
        // request is interrupted, counts as granted.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mRequestCode == requestCode) {
            boolean flag = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {/** 判断是否拒绝 */
                    flag = true;
                }
            }
            if (flag) {
                JieTuAd.mMap.put("gaoEListener", null);
                this.finish();
            } else if (mMyWebChromeClient == null) {
                openUrl();
            }
        }
    }

}
