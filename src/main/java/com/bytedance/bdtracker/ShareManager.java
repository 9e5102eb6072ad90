/*
 * Shares a ShareItem to WeChat, QQ, Qzone, Weibo or the clipboard, and also offers static WeChat
 * helpers that launch a mini program or send a pay request. share either dispatches one channel at
 * once or, for ALL, shows a bottom grid dialog whose clicks feed dispatchShare. Bitmap-based
 * routes go through loadImageAndShare, which decodes or downloads an image, shrinks it in
 * compressAndShare where needed, and hands it to dispatchToChannel. setShareItem must be called
 * before any channel is dispatched, because those routes read the item directly. One IWXAPI is
 * cached in a static field shared by every instance, and QQ results arrive only when the host
 * Activity forwards onActivityResult to handleActivityResult.
 */
package com.bytedance.bdtracker;

import de.greenrobot.event.EventBus;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.obdeno.common.util.Logger;
import com.obdeno.common.util.StringUtils2;
import com.obdeno.common.util.ToastUtil;
import com.obdeno.common.widget.ViewFinder;
import com.jalmerio.storybox.R;
import com.jalmerio.storybox.base.model.AppConfig;
import com.jalmerio.storybox.base.model.Constant;
import com.jalmerio.storybox.base.view.App;
import com.jalmerio.storybox.model.eventbus.BitmapCompressEvent;
import com.jalmerio.storybox.model.eventbus.TencentReturnEvent;
import com.jalmerio.storybox.view.widget.DialogHelper;
import com.jalmerio.storybox.view.widget.DialogHelper.CustomDialog;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.utils.Log;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ShareManager {
    /**
     * Used for resources, dialogs and toasts; the QQ and Qzone routes cast it to Activity, so
     * those channels need an Activity context.
     */
    private Context context;
    /**
     * Content being shared; null until setShareItem runs, and the dispatch routes read it without
     * further checks.
     */
    private ShareItem shareItem;
    /**
     * Created on the first Weibo dispatch with the ShareItem current at that moment and then
     * reused; later dispatches only refresh its image and listener.
     */
    private WeiboShareHelper sinaHelper;
    private Tencent tencent;
    /**
     * One IWXAPI per process, created and registered with the configured app id by whichever
     * static helper runs first.
     */
    private static IWXAPI wxApi;
    /**
     * Set by each QQ or Qzone share and cleared by the first handleActivityResult that follows, so
     * only one result per share reaches the Tencent SDK.
     */
    private boolean isSdkWaitingShareResult;
    /**
     * Overwritten by every five-argument share call, including with null, and read again when a
     * grid item is clicked.
     */
    private ShareItemClickListener itemClickListener;
    /**
     * One listener serves every QQ and Qzone share as well as the forwarded activity results.
     */
    private QqShareListener qqListener = new QqShareListener();

    public ShareManager(@NonNull Context context) {
        this.context = context;
    }

    /**
     * Stores the reference as given; changes made to the item later are seen by shares dispatched
     * afterwards.
     */
    public void setShareItem(ShareItem shareItem) {
        this.shareItem = shareItem;
    }

    /**
     * 注意更多： 请从父页面重写：
     *  onActivityResult(int requestCode, int resultCode, Intent data) 方法中，回调 shareManager.handleActivityResult()
     *
     * @param requestCode requestCode
     * @param resultCode resultCode
     * @param data data
     */
    public void handleActivityResult(final int requestCode, int resultCode, Intent data) {
        if (isSdkWaitingShareResult) {// 用户onActivityResult可能会被触发多次，在每次设置qqShareListener之后，只有第一次是该标识为true，其他时候都是false
            isSdkWaitingShareResult = false;
            // Passing qqListener sends the forwarded outcome to the same toasts and
            // TencentReturnEvent posts as any other QQ result.
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }
    }

    /**
     *
     * @param channel channel
     */
    public void share(@NonNull ShareChannel channel) {
        // Single-channel shortcut with empty extras and no click listener; with ALL it shows the
        // picker under the default share_title.
        share(channel, "", 0, "", null);
    }
    /**
     * 分享调用
     *
     * @param channel channel
     * @param title   title
     */
    public void share(@NonNull ShareChannel channel, String title, @DrawableRes int drawableId, String mediaUrl, ShareItemClickListener itemClickListener) {
        // Kept in a field instead of being captured, so the grid click handler reads whichever
        // listener the latest share call stored.
        this.itemClickListener = itemClickListener;
        if (channel == ShareChannel.ALL) {
            // Only the two WeChat channels are offered, so the grid below gets two columns.
            final List<ShareChannel> channels = new ArrayList<>();
            channels.add(ShareChannel.WEIXIN_FRIEND);
            channels.add(ShareChannel.WEIXIN_FRIEND_CIRCLE);
            // A null or empty title falls back to the share_title string.
            if (TextUtils.isEmpty(title)) {
                title = context.getString(R.string.share_title);
            }
            final String finalTitle = title;
            BaseAdapter adapter = new BaseAdapter() {
                @Override
                public int getCount() {
                    return channels.size();
                }

                @Override
                public Object getItem(int position) {
                    return channels.get(position);
                }

                @Override
                public long getItemId(int position) {
                    return 0;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    ShareChannel item = channels.get(position);
                    // Reuses a recycled cell when the grid passes one and inflates the layout only
                    // when it does not.
                    if (null == convertView) {
                        convertView = View.inflate(context, R.layout.adapter_share_grid_item, null);
                    }
                    ImageView view = (ImageView) ViewFinder.find(convertView, R.id.img);
                    TextView textView = (TextView) ViewFinder.find(convertView, R.id.textView);
                    view.setImageResource(item.iconRes);
                    textView.setText(item.titleRes);
                    // Alpha is reset first because a recycled cell may still carry the dimmed
                    // value it had for another channel.
                    view.setAlpha(1.0f);
                    // A channel whose app is missing is dimmed to 0.4 alpha but stays clickable;
                    // for WeChat, dispatchShare checks installation again.
                    if((item == ShareChannel.WEIXIN_FRIEND_CIRCLE || item == ShareChannel.WEIXIN_FRIEND)
                            && !isWeixinInstalled(context)){
                        view.setAlpha(0.4f);
                    }
                    // QQ, Qzone and Weibo get the same dimming if they are ever added to the list.
                    if((item == ShareChannel.QQ_FRIEND || item == ShareChannel.TENCENT_QZONE)
                            && !App.getInstance().getTencent().isQQInstalled(context)){
                        view.setAlpha(0.4f);
                    }
                    if(item == ShareChannel.SINA_WEIBO && !new WeiboShareHelper(context,null).isApiAvailable()){
                        view.setAlpha(0.4f);
                    }
                    return convertView;
                }
            };
            // Anchored to the bottom of the screen with the AnimBottom animation style.
            final CustomDialog dialog = DialogHelper.INSTANCE.showGridDialog(context, finalTitle, adapter, null, R.style.AnimBottom, Gravity.BOTTOM, R.color.common_white, R.color.gray);
            // One column per channel keeps every option in a single row.
            dialog.getGridView().setNumColumns(channels.size());
            dialog.setGridItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Dismisses first, then tells the caller's listener which channel was picked,
                    // and only then starts the share.
                    dialog.dismiss();
                    ShareChannel item = channels.get(position);
                    if (ShareManager.this.itemClickListener != null) {
                        ShareManager.this.itemClickListener.onItemClick(item);
                    }
                    dispatchShare(item);
                }
            });
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        } else {
            dispatchShare(channel);
        }
    }

    /**
     * Sends one channel to its sender. Weibo and WeChat need a bitmap and go through
     * loadImageAndShare. QQ and Qzone choose an image or web share by share type. URL_INVITE
     * copies the target URL, and ALL does nothing here.
     */
    private void dispatchShare(@NonNull ShareChannel channel) {
        switch (channel) {
            case SINA_WEIBO:
                loadImageAndShare(channel);
                break;
            case TENCENT_QZONE:
                // IMG shares send the local image path; every other type shares a link card.
                if (getShareItem().getShareType()== Constant.ShareType.IMG){
                    shareImageToQzone();
                }else {
                    shareWebToQzone();
                }
                break;
            case QQ_FRIEND:
                if (getShareItem().getShareType()== Constant.ShareType.IMG){
                    shareImageToQQ();
                }else {
                    shareWebToQQ();
                }
                break;
            case WEIXIN_FRIEND:
            case WEIXIN_FRIEND_CIRCLE:
                // Makes sure the static wxApi exists before its installation check.
                getWxApi(context);
                // Without WeChat installed, a toast is shown and no share is attempted.
                if (wxApi.isWXAppInstalled() == false) {
                    ToastUtil.show("");
                    break;
                }
                loadImageAndShare(channel);
                break;
            case URL_INVITE:
                // Only the target URL goes to the clipboard; title and summary are left out.
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                //将文本内容放到系统剪贴板里。
                                /*新建一个普通的ClipData类型，
                                 * value是：String*/
                //当接收方拿到这个ClipData和ClipDescription时，就可以根据类型提前做一些准备
                cm.setPrimaryClip(ClipData.newPlainText("text", shareItem.getTargetUrl()));
                ToastUtil.show("");
                break;
            default:
                break;
        }
    }

    /**
     * Sends a local image file to a QQ chat, naming the app as the source.
     */
    private void shareImageToQQ() {
        // Set before the SDK call so the activity result it triggers is forwarded to qqListener.
        isSdkWaitingShareResult = true;
        tencent = App.getInstance().getTencent();
        final String title = context.getString(com.selmedex.sdk.R.string.app_name);
        final Bundle params = new Bundle();
        params.putString("imageLocalUrl", shareItem.getImageUrl());
        params.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_APP_NAME, title);
        params.putInt(com.tencent.connect.share.QQShare.SHARE_TO_QQ_KEY_TYPE,
                com.tencent.connect.share.QQShare.SHARE_TO_QQ_TYPE_IMAGE);
        // The extra flag hides the Qzone option in QQ's share screen for this image.
        params.putInt(com.tencent.connect.share.QQShare.SHARE_TO_QQ_EXT_INT, com.tencent.connect.share.QQShare.SHARE_TO_QQ_FLAG_QZONE_ITEM_HIDE);
        // The Activity cast means this route requires an Activity context.
        tencent.shareToQQ((Activity) context, params, qqListener);
    }

    /**
     * Same request as shareImageToQQ, except the extra-int flag is 1 instead of the hide-Qzone
     * flag.
     */
    private void shareImageToQzone() {
        isSdkWaitingShareResult = true;
        tencent = App.getInstance().getTencent();
        final String title = context.getString(com.selmedex.sdk.R.string.app_name);
        final Bundle params = new Bundle();
        params.putString("imageLocalUrl", shareItem.getImageUrl());
        params.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_APP_NAME, title);
        params.putInt(com.tencent.connect.share.QQShare.SHARE_TO_QQ_KEY_TYPE,
                com.tencent.connect.share.QQShare.SHARE_TO_QQ_TYPE_IMAGE);
        params.putInt(com.tencent.connect.share.QQShare.SHARE_TO_QQ_EXT_INT, 1);
        tencent.shareToQQ((Activity) context, params, qqListener);
    }

    /**
     * Receives the channel picked in the ALL dialog, just before that channel is dispatched.
     */
    public interface ShareItemClickListener {
        void onItemClick(ShareChannel item);
    }

    /**
     * Builds a QQ link share for any non-image route; it also sets the image type if reached with
     * IMG.
     */
    private void shareWebToQQ() {
        isSdkWaitingShareResult = true;
        tencent = App.getInstance().getTencent();
        final String title = context.getString(com.selmedex.sdk.R.string.app_name);
        final Bundle params = new Bundle();
        if (getShareItem().getShareType() == Constant.ShareType.AUDIO || getShareItem().getShareType() == Constant.ShareType.VOICE) {//分享音频需要置此项为：QQShare.SHARE_TO_QQ_TYPE_AUDIO
            params.putInt(com.tencent.connect.share.QQShare.SHARE_TO_QQ_KEY_TYPE, com.tencent.connect.share.QQShare.SHARE_TO_QQ_TYPE_AUDIO);
            if (StringUtils2.isNotEmpty(shareItem.getMediaUrl())) {
                params.putString("audio_url", shareItem.getMediaUrl());
            }
        } else if (getShareItem().getShareType() == Constant.ShareType.IMG){
            params.putInt(com.tencent.connect.share.QQShare.SHARE_TO_QQ_KEY_TYPE, com.tencent.connect.share.QQShare.SHARE_TO_QQ_TYPE_IMAGE);
        }else {
            params.putInt(com.tencent.connect.share.QQShare.SHARE_TO_QQ_KEY_TYPE, com.tencent.connect.share.QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        }
        params.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_TITLE, shareItem.getTitle());
        // The preview image is the item's image URL, or the configured logo URL when that is
        // empty.
        String logoUrl = "";
        if (TextUtils.isEmpty(shareItem.getImageUrl())) {
            logoUrl = AppConfig.WebConfig.INSTANCE.getLOGO_URL();
        } else {
            logoUrl = shareItem.getImageUrl();
        }
        if (!logoUrl.contains("https")) {
            logoUrl = logoUrl.replace("http", "https");
        }
        params.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_IMAGE_URL, logoUrl);
        // The target URL is added only when it is non-empty; summary, title and app name are
        // always added.
        if(StringUtils2.isNotEmpty(shareItem.getTargetUrl())){
            params.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_TARGET_URL, shareItem.getTargetUrl());
        }
        params.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_SUMMARY, shareItem.getSummary());
        params.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_APP_NAME, title);
        tencent.shareToQQ((Activity) context, params, qqListener);
    }

    /**
     * Builds a Qzone share. Audio, voice and video use type 3 and add audio_url or videoPath when
     * a media URL exists, and other types use the Qzone image-text type. Unlike the QQ route, the
     * image URL gets no https rewrite and the target URL is always added.
     */
    private void shareWebToQzone() {
        isSdkWaitingShareResult = true;
        tencent = App.getInstance().getTencent();
        final String title = context.getString(com.selmedex.sdk.R.string.app_name);
        final Bundle params = new Bundle();
        Logger.logDebug("mShareItem.getMeidaUrl()=" + getShareItem().getMediaUrl());
        if (getShareItem().getShareType() == Constant.ShareType.AUDIO || getShareItem().getShareType() == Constant.ShareType.VOICE) {
            params.putInt(com.tencent.connect.share.QQShare.SHARE_TO_QQ_KEY_TYPE, 3);
            if (StringUtils2.isNotEmpty(shareItem.getMediaUrl())) {
                params.putString("audio_url", shareItem.getMediaUrl());
            }
        } else if(getShareItem().getShareType()==Constant.ShareType.VIDEO){
            params.putInt(com.tencent.connect.share.QQShare.SHARE_TO_QQ_KEY_TYPE, 3);
            if (StringUtils2.isNotEmpty(shareItem.getMediaUrl())) {
                params.putString("videoPath", shareItem.getMediaUrl());
            }
        }else {
            params.putInt(com.tencent.connect.share.QQShare.SHARE_TO_QQ_KEY_TYPE, com.tencent.connect.share.QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
        }
        params.putString(com.tencent.connect.share.QzoneShare.SHARE_TO_QQ_SUMMARY, shareItem.getSummary());
        String logoUrl = "";
        if (TextUtils.isEmpty(shareItem.getImageUrl())) {
            logoUrl = AppConfig.WebConfig.INSTANCE.getLOGO_URL();
        } else {
            logoUrl = shareItem.getImageUrl();
        }
        // Qzone takes a list of image URLs, so the single image or logo URL is wrapped in a
        // one-element list.
        ArrayList<String> imgs = new ArrayList<String>();
        imgs.add(logoUrl);
        params.putStringArrayList(com.tencent.connect.share.QzoneShare.SHARE_TO_QQ_IMAGE_URL, imgs);
        params.putString(com.tencent.connect.share.QzoneShare.SHARE_TO_QQ_TITLE, shareItem.getTitle());
        params.putString(com.tencent.connect.share.QzoneShare.SHARE_TO_QQ_TARGET_URL, shareItem.getTargetUrl());
        params.putString(com.tencent.connect.share.QzoneShare.SHARE_TO_QQ_APP_NAME, title);
        tencent.shareToQzone((Activity) context, params, qqListener);
    }

    private ShareItem getShareItem() {
        return shareItem;
    }

    /**
     * Creates and registers the shared wxApi on first use, then asks whether WeChat is installed;
     * the picker grid uses this to dim the WeChat icons.
     */
    public static boolean isWeixinInstalled(Context context) {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(context, AppConfig.ThirdPlatform.INSTANCE.getWEIXIN_APPID(), true);
            wxApi.registerApp(AppConfig.ThirdPlatform.INSTANCE.getWEIXIN_APPID());
        }
        return wxApi.isWXAppInstalled();
    }

    /**
     * Same lazy setup as isWeixinInstalled; once created, the cached instance is returned whatever
     * context is passed later.
     */
    public static IWXAPI getWxApi(Context context) {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(context, AppConfig.ThirdPlatform.INSTANCE.getWEIXIN_APPID(), true);
            wxApi.registerApp(AppConfig.ThirdPlatform.INSTANCE.getWEIXIN_APPID());
        }
        return wxApi;
    }


    /**
     * 拉起小程序页面
     */
    public static void launchMiniProgram(Context context, String userName, String path) {
        if (wxApi == null) {
            wxApi = getWxApi(context);
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName; // 填小程序原始id
        // With an empty path, req.path stays unset; otherwise the path gets a prefix, so pages/a
        // becomes &pagePath=pages/a.
        if (StringUtils2.isNotEmpty(path)) {
            req.path = "&pagePath=" + path;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        }
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        // The mini program is launched as the release build, as set just above.
        wxApi.sendReq(req);
    }

    /**
     * Gets a bitmap for Weibo or WeChat and shares it. An empty image URL shares the bundled logo
     * at once. An http or https URL is fetched with Fresco and compressed in the callback, with
     * the logo used on error. Any other value is read as a file path, and the logo is used if
     * opening it throws an IOException. The logo is decoded first so both fallbacks can use it.
     */
    private void loadImageAndShare(final ShareChannel channel) {
        if (TextUtils.isEmpty(shareItem.getImageUrl())) {
            dispatchToChannel(channel, BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo));
            return;
        } else {
            final Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo);
            try {
                if (StringUtils2.isNotEmpty(shareItem.getImageUrl()) && (shareItem.getImageUrl().toLowerCase().startsWith("http://") || shareItem.getImageUrl().toLowerCase().startsWith("https://"))) {

                    FrescoUtils.loadBitmap(shareItem.getImageUrl(), new ImageLoadCallback() {


                        @Override
                        public void onBitmap(Uri sourceUri, Bitmap bitmap) {
                            // Uses the downloaded bitmap parameter, not the logo held in the outer
                            // variable of the same name.
                            compressAndShare(channel, bitmap);
                        }

                        @Override
                        public void onError(Uri sourceUri, Throwable t) {
                            Logger.logDebug("onFailure");
                            dispatchToChannel(channel, bitmap);
                        }
                    });

                } else {
                    // Local paths are decoded synchronously on the calling thread.
                    Bitmap bitmap2 = BitmapFactory.decodeStream(new FileInputStream(shareItem.getImageUrl()));
                    compressAndShare(channel, bitmap2);
                }
            } catch (IOException e) {
                e.printStackTrace();
                dispatchToChannel(channel, bitmap);
            }
        }
    }

    /**
     * Weibo and IMG shares pass the bitmap through unchanged. Other shares, which are WeChat link
     * and video cards, shrink it toward 32 KB: compressToLimit lowers JPEG quality, the bytes are
     * decoded as RGB_565, and scaleDownToSize keeps scaling by 0.8 until a quality-85 JPEG fits.
     * Both branches post a BitmapCompressEvent before dispatching.
     */
    public void compressAndShare(ShareChannel channel, Bitmap bitmap){
        if (channel == ShareChannel.SINA_WEIBO || channel == ShareChannel.SINA_WEIBO || shareItem.getShareType()== Constant.ShareType.IMG) {
            EventBus.getDefault().post(new BitmapCompressEvent());
            dispatchToChannel(channel, bitmap);
        } else {
            BitmapFactory.Options newOpts = new BitmapFactory.Options();
            // RGB_565 uses two bytes per pixel instead of the four of ARGB_8888, halving the
            // decoded copy's memory.
            newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
            byte[] qqImage = compressToLimit(bitmap, 32);
            Bitmap result = BitmapFactory.decodeByteArray(qqImage, 0, qqImage.length, newOpts);
            // Quality reduction stops at quality 20, so scaling by size finishes the job when that
            // is still over the limit.
            result = scaleDownToSize(result, 32);
            //压缩过的图片大小
            Logger.logInfo("hhh---,bytes = " + (qqImage.length / 1024) + "");
            Logger.logInfo("hhh---,bitmap = " + (result.getByteCount() / 1024) + "");
            EventBus.getDefault().post(new BitmapCompressEvent());
            dispatchToChannel(channel, result);
        }
    }

    /**
     * Last step for bitmap routes. WeChat sends the bitmap as the image for IMG shares, or
     * otherwise as the thumbnail of a link or video card, with chat or timeline chosen by channel.
     * Weibo hands the bitmap to the helper, and other channels are ignored.
     */
    private void dispatchToChannel(ShareChannel channel, Bitmap bitmap) {
        switch (channel) {
            case WEIXIN_FRIEND:
            case WEIXIN_FRIEND_CIRCLE:
                if (getShareItem().getShareType()== Constant.ShareType.IMG){
                    shareImageToWeixin(bitmap, channel == ShareChannel.WEIXIN_FRIEND);
                }else {
                    shareWebpageToWeixin(channel == ShareChannel.WEIXIN_FRIEND || channel == ShareChannel.WEIXIN_FRIEND, bitmap);
                }
                break;
            case SINA_WEIBO:
                if (sinaHelper == null) {
                    sinaHelper = new WeiboShareHelper(context, shareItem);
                }
                sinaHelper.setImage(bitmap);
                sinaHelper.setListener(shareItem);
                sinaHelper.shareWeibo();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the bitmap itself as a WeChat image with a 150-pixel center-cropped square thumbnail.
     * It uses scene 0 for a chat and scene 1 otherwise, and it can create the shared wxApi from
     * the application context when needed.
     */
    public static void shareImageToWeixin(Bitmap bitmap, boolean isSession) {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(App.getInstance(), AppConfig.ThirdPlatform.INSTANCE.getWEIXIN_APPID(), true);
            boolean isRegistered = wxApi.registerApp(AppConfig.ThirdPlatform.INSTANCE.getWEIXIN_APPID());
            Logger.logInfo("weixin  isRegister = " + isRegistered);
        }
        LogUtil.logLong("shareWX start");
        WXImageObject imageObject = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        // The current millisecond time tags this request.
        String transaction = System.currentTimeMillis() + "";
        msg.setThumbImage(centerCropSquare(bitmap, 150));
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.scene = 0;
        if (!isSession) {
            // Checked before the scene is switched, so an older WeChat that reports a lower API
            // level gets a toast and no request.
            if (wxApi.getWXAppSupportAPI() < 553779201) {
                ToastUtil.show(R.string.weixin_version_warning);
                return;
            }

            req.scene = 1;
        }

        req.transaction = transaction;
        req.message = msg;
        wxApi.sendReq(req);
    }

    /**
     * 按宽度缩放，然后再切取中间的正方形区域
     *
     * @param source 原图
     * @param size   压缩到的大小
     * @return 结果
     */
    public static Bitmap centerCropSquare(Bitmap source, int size) {
        // A null source returns null before any logging or scaling.
        if (source == null) {
            return null;
        }
        LogUtil.logLong("init height = " + source.getHeight() + "-- width = " + source.getWidth());
        // Scales to exactly size pixels wide and keeps the aspect ratio, truncating: 600x900 with
        // size 150 gives 150x225, and 900x300 gives 150x50.
        int MAX_HEIGHT = source.getHeight() * size / source.getWidth();
        LogUtil.logLong("init height = " + MAX_HEIGHT);
        Bitmap t1 = Bitmap.createScaledBitmap(source, size, (int) MAX_HEIGHT, true);
        int w = t1.getWidth(), h = t1.getHeight();
        LogUtil.logLong("init w = " + w + "" + h);
        size = w < size ? w : size;
        // The crop side is the smallest of scaled width, scaled height and size: 50 for the 150x50
        // case, 150 for 150x225.
        size = w > h ? (h < size ? h : size) : (w < size ? w : size);
        // Centers the crop on the longer axis: 150x50 gives x=(150-50)/2=50, y=0; 150x225 gives
        // x=0, y=(225-150)/2=37.
        return Bitmap.createBitmap(t1, w > h ? (w - h) / 2 : 0, w > h ? 0 : (h - w) / 2, size, size, null, false);
    }

    /**
     * Builds a WeChat card from title, summary and the bitmap as thumbnail. VIDEO shares use a
     * video object and every other type a webpage object, both pointing at the target URL, and the
     * transaction id is prefixed by kind. Timeline sharing is refused with a long toast when the
     * reported API level is below the threshold.
     */
    private void shareWebpageToWeixin(boolean isSession, Bitmap bitmap) {
        // Local name shadows the static field but holds the same cached instance.
        IWXAPI wxApi = getWxApi(context);
        WXMediaMessage msg = new WXMediaMessage();
        String transaction;
        if (shareItem.getShareType()== Constant.ShareType.VIDEO) {
            WXVideoObject wxv = new WXVideoObject();
            wxv.videoUrl = shareItem.getTargetUrl();
            msg.mediaObject = wxv;
            transaction = "video" + System.currentTimeMillis();
        } else {
            WXWebpageObject webObj = new WXWebpageObject();
            webObj.webpageUrl = shareItem.getTargetUrl(); //分享链接
            msg.mediaObject = webObj;
            transaction = "webpage" + System.currentTimeMillis();
        }
        msg.title = shareItem.getTitle();//标题
        msg.description = shareItem.getSummary();//简介
        // The thumbnail is the bitmap compressAndShare passed in, already shrunk toward 32 KB.
        msg.setThumbImage(bitmap);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = transaction;
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        if (!isSession) {
            if (wxApi.getWXAppSupportAPI() < 0x21020001) {
                Toast.makeText(context, R.string.weixin_version_warning, Toast.LENGTH_LONG).show();
                return;
            }
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }

        wxApi.sendReq(req);

    }


    /**
     * Passes the given payment fields to WeChat as they are; only the app id comes from
     * configuration.
     */
    public static void sendPayRequest(Context context, String partnerId, String prepayId, String packageValue, String nonceStr, String timeStamp, String sign) {
        if (wxApi == null) {
            wxApi = getWxApi(context);
        }
        PayReq req = new PayReq();   //appid
        req.appId = AppConfig.ThirdPlatform.INSTANCE.getWEIXIN_APPID();
        req.partnerId = partnerId;     //商户号
        req.prepayId = prepayId;     //预支付交易会话ID
        req.packageValue = packageValue;
        req.nonceStr = nonceStr;      //随机字符串
        req.timeStamp = timeStamp;     //时间戳
        req.sign = sign;     //签名
        wxApi.sendReq(req);
    }

    /**
     * Shared QQ and Qzone result handler: each outcome shows a short toast and posts a
     * TencentReturnEvent, with cancel and error both reported as the failure code and completion
     * as success.
     */
    class QqShareListener implements IUiListener {
        @Override
        public void onCancel() {
            Logger.logInfo("QQ onCancel");
            Toast toast = Toast.makeText(context, R.string.send_canceled, Toast.LENGTH_SHORT);
            toast.show();
            TencentReturnEvent tencentReturnEvent = new TencentReturnEvent();
            tencentReturnEvent.setReturnCode(TencentReturnEvent.Companion.getFALIED());
            EventBus.getDefault().post(tencentReturnEvent);
        }

        @Override
        public void onComplete(Object response) {
            Toast toast = Toast.makeText(context, R.string.send_success, Toast.LENGTH_SHORT);
            toast.show();
            TencentReturnEvent tencentReturnEvent = new TencentReturnEvent();
            tencentReturnEvent.setReturnCode(TencentReturnEvent.Companion.getSUCCESS());
            EventBus.getDefault().post(tencentReturnEvent);
        }

        @Override
        public void onError(UiError e) {
            Toast toast = Toast.makeText(context, R.string.send_failed, Toast.LENGTH_SHORT);
            toast.show();
            TencentReturnEvent tencentReturnEvent = new TencentReturnEvent();
            tencentReturnEvent.setReturnCode(TencentReturnEvent.Companion.getFALIED());
            EventBus.getDefault().post(tencentReturnEvent);
        }
    }

    /**
     * Encodes the bitmap as lossless PNG first and returns it if it fits in limit KB. Otherwise it
     * tries JPEG at quality 100 down to 20 in steps of 10 and returns the first encoding that
     * fits, or the quality-20 one if none does.
     */
    public static byte[] compressToLimit(Bitmap bitmap, int limit) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        Logger.logInfo((baos.toByteArray().length / 1024) + "");
        // With limit 32, a 100 KB PNG leads to JPEG at 100, then 90, and so on; if quality 20 is
        // still over 32768 bytes, bi is now 10 and the loop exits with those bytes.
        int bi = 100;
        while (baos.toByteArray().length > limit * 1024) {
            if (bi == 10) {
                break;
            }
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, bi, baos);
            bi -= 10;
        }
        return baos.toByteArray();
    }

    /**
     * Scales the bitmap by 0.8 per side, about 64% of the pixels each pass, until its quality-85
     * JPEG is under limit KB, and returns the last bitmap. If the first encoding throws, the
     * length stays 0 and the input comes back unscaled.
     */
    private Bitmap scaleDownToSize(Bitmap bitmap, int limit) {
        Bitmap newScale = bitmap;
        int shareImgLength = 0;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            newScale.compress(Bitmap.CompressFormat.JPEG, 85, baos);
            shareImgLength = baos.toByteArray().length;
            baos.close();
        } catch (Exception e) {
            Log.e("MicroMsg.SDK.WXMediaMessage", "setThumbImage exception:" + e.getMessage());
        }
        Logger.logInfo("hhh---,var2.shareImgLength = " + shareImgLength);
        while (shareImgLength >= limit * 1024) {
            int width = newScale.getWidth();
            int height = newScale.getHeight();
            Matrix matrix = new Matrix();
            // A 400x400 bitmap becomes 320x320, then 256x256, on the next pass.
            matrix.setScale(0.8f, 0.8f);
            newScale = Bitmap.createBitmap(newScale, 0, 0, width, height, matrix, true);
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                newScale.compress(Bitmap.CompressFormat.JPEG, 85, baos);
                shareImgLength = baos.toByteArray().length;
                Logger.logInfo("hhh---,var2.shareImgLength = " + shareImgLength);
                baos.close();
            } catch (Exception e) {
                Log.e("MicroMsg.SDK.WXMediaMessage", "setThumbImage exception:" + e.getMessage());
            }
        }
        return newScale;
    }

    /**
     * Holder for share content. The constructor sets every string field to empty instead of null
     * and the type to URL, so getters return non-null values unless a setter stores null.
     */
    public static class ShareItem {
        private Constant.ShareType shareType;
        private String targetUrl;//点击分享内容的跳转页面

        public String getMediaUrl() {
            return mediaUrl;
        }

        public void setMediaUrl(String mediaUrl) {
            this.mediaUrl = mediaUrl;
        }

        public Constant.ShareType getShareType() {
            return shareType;
        }

        public void setShareType(Constant.ShareType shareType) {
            this.shareType = shareType;
        }

        public String getTargetUrl() {
            return targetUrl;
        }

        public void setTargetUrl(String targetUrl) {
            this.targetUrl = targetUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        private String title;

        public ShareItem() {
            targetUrl = "";
            summary = "";
            imageUrl = "";
            mediaUrl="";
            shareType = Constant.ShareType.URL;
        }

        private String mediaUrl;
        private String summary;
        private String imageUrl;


    }
}
