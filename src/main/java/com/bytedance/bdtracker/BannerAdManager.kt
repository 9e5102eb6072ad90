/*
 * Shows one banner express ad through a single shared instance that the nested Holder object
 * creates on first access. loadAd stores the code id and target container, creates the native
 * loader, asks for permissions, then calls reloadAd. reloadAd clears the container and requests
 * one banner; on success the callback destroys the previous ad, keeps the first returned ad,
 * attaches listeners and renders it. loadAd must run before reloadAd, because reloadAd
 * dereferences container and adNative with !!.
 */
package com.bytedance.bdtracker

import android.content.Context
import android.util.Log
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd

class BannerAdManager {
    private var adNative: TTAdNative? = null
    /**
     * Set only after a successful load, so the error log's elapsed time counts from the last good
     * load; before any load it counts from zero, that is from the epoch.
     */
    var lastLoadTime: Long = 0
    var expressAd: TTNativeExpressAd? = null
    var container: ViewGroup? = null
        private set
    private var codeId: String = ""


    fun loadAd(context: Context, codeId: String, flBanner: ViewGroup) {
        this.codeId = codeId
        this.container = flBanner
        adNative = AdSdkManager.instance.getAdManager().createAdNative(context)
        AdSdkManager.instance.getAdManager().requestPermissionIfNecessary(context)
        reloadAd()
    }

    /**
     * Can be called again after loadAd to replace the banner in place, because it reuses the
     * stored code id, container and loader.
     */
    fun reloadAd() {
        container!!.removeAllViews()
        val slot = AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(700f, 100f)
                .setImageAcceptedSize(600, 150)
                .build()
        adNative!!.loadBannerExpressAd(slot, object : TTAdNative.NativeExpressAdListener {

            override fun onError(code: Int, message: String) {
                Log.e("ExpressView", "广告加载失败！" + (System.currentTimeMillis() - lastLoadTime))
                // Clearing again on failure leaves the container empty rather than showing a stale
                // view.
                container!!.removeAllViews()
            }

            override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
                if (ads.isNullOrEmpty()) {
                    return
                }
                // The old ad is destroyed before the reference is overwritten, so at most one
                // loaded ad is held at a time.
                expressAd?.destroy()
                expressAd = ads[0]
                setAdListeners(expressAd as TTNativeExpressAd, container!!)
                lastLoadTime = System.currentTimeMillis()
                expressAd!!.render()
            }
        })
    }

    companion object {
        val instance: BannerAdManager = Holder.holder
    }

    private object Holder {
        val holder = BannerAdManager()
    }

    /**
     * Every ad gets the container-bound interaction listener; only download-type ads also get a
     * download listener.
     */
    private fun setAdListeners(ad: TTNativeExpressAd, container: ViewGroup) {
        ad.setExpressInteractionListener(ExpressAdListener(container))
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return
        }
        ad.setDownloadListener(AppDownloadListener())
    }
}
