/*
 * Forwards a web page's file-input requests from WebView to the Callback given at construction,
 * both through the hidden pre-5.0 entry point and through onShowFileChooser.
 */
package com.bytedance.bdtracker;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 把网页的选择文件请求交给 Callback（旧版 openFileChooser 与 5.0 起的 onShowFileChooser）
 */
public class FileChooserChromeClient extends WebChromeClient {

    public interface Callback {
        void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType);

        boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams);
    }

    private final Callback callback;

    public FileChooserChromeClient(Callback callback) {
        this.callback = callback;
    }

    // 5.0 以前的 WebView 通过反射调用的隐藏方法
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // The capture argument is dropped; only the upload callback and the accept type are passed
        // on.
        callback.openFileChooser(uploadMsg, acceptType);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // The Callback's answer goes back to WebView. True means the Callback will deliver the
        // chosen files through filePathCallback.
        return callback.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }
}
