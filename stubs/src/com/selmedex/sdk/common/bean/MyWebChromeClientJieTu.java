// Stand-in for the offer-wall SDK: the offer-wall page's chrome client (progress bar, title and url to the host, file chooser for uploads).
package com.selmedex.sdk.common.bean;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

public class MyWebChromeClientJieTu extends WebChromeClient {
    public static final int REQUEST_FILE_CHOOSER = 10000;
    private final Activity activity;
    private final ProgressBar progressBar;
    private MyLisenter lisenter;
    private ValueCallback<Uri[]> filePathCallback;

    public MyWebChromeClientJieTu(Activity activity, String url, ProgressBar progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
    }

    public void setMyLisenter(MyLisenter lisenter) {
        this.lisenter = lisenter;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (progressBar != null) {
            progressBar.setProgress(newProgress);
            progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (lisenter != null) lisenter.fun(title, view.getUrl());
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
        if (filePathCallback != null) filePathCallback.onReceiveValue(null);
        filePathCallback = callback;
        if (lisenter != null) lisenter.permission(params.isCaptureEnabled() ? "1" : "2");
        activity.startActivityForResult(params.createIntent(), REQUEST_FILE_CHOOSER);
        return true;
    }

    /** Hands the chosen files (or none) back to the page. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_FILE_CHOOSER || filePathCallback == null) return;
        filePathCallback.onReceiveValue(FileChooserParams.parseResult(resultCode, data));
        filePathCallback = null;
    }

    public interface MyLisenter {
        /** The page's title and url. */
        void fun(String title, String mUrl);

        /** The page needs permissions: "1" camera, "2" files. */
        void permission(String flag);
    }
}
