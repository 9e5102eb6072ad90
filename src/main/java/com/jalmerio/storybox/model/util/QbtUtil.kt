package com.jalmerio.storybox.model.util

import android.app.Application
import android.content.Context
import android.content.res.AssetManager
import android.content.res.Resources
import android.graphics.Typeface
import android.net.Uri
import android.os.Environment
import android.text.TextUtils
import com.bytedance.bdtracker.ajb
import com.bytedance.bdtracker.akt
import com.bytedance.bdtracker.aks
import com.bytedance.bdtracker.akv
import com.bytedance.bdtracker.amf
import com.bytedance.bdtracker.amh
import com.bytedance.bdtracker.arv
import com.bytedance.bdtracker.arx
import com.bytedance.bdtracker.ask
import com.bytedance.bdtracker.atd
import com.bytedance.bdtracker.avf
import com.bytedance.bdtracker.bly
import com.bytedance.bdtracker.bnw
import com.bytedance.bdtracker.bny
import com.facebook.drawee.view.SimpleDraweeView
import com.obdeno.common.util.Logger
import com.obdeno.common.widget.tab.tabstripv.PagerSlidingTabStrip
import com.jalmerio.storybox.R
import com.jalmerio.storybox.base.model.Constant
import com.jalmerio.storybox.model.data.ShareInfo
import java.io.File
import java.nio.charset.Charset
import java.util.Locale

object QbtUtil {
    /**
     * Configures the image pipeline with a disk cache directory and a memory-trim hook. An empty
     * path falls back to external storage plus the package name.
     */
    fun init(application: Application, path: String) {
        var imagePipelineConfig: ajb? = null
        var cacheDir: File
        if (TextUtils.isEmpty(path)) {
            cacheDir = File(Environment.getExternalStorageDirectory().absolutePath + application.packageName)

        } else {
            cacheDir = File(path)
        }
        // Creates the directory and any parents when absent.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }
        imagePipelineConfig = ajb.a(application)
                .a(cacheDir)
                .a()

        // Only the three low-memory trim ratios clear the memory cache; other trim types leave it
        // intact.
        akv.a().a(object : akt {
            override fun trim(trimType: aks) {
                val suggestedTrimRatio = trimType.a()
                Logger.log(String.format(Locale.CHINA, "onCreate suggestedTrimRatio : %f", suggestedTrimRatio))

                if (aks.OnCloseToDalvikHeapLimit.a() == suggestedTrimRatio || aks.OnSystemLowMemoryWhileAppInBackground.a() == suggestedTrimRatio || aks.OnSystemLowMemoryWhileAppInForeground.a() == suggestedTrimRatio) {
                    // 清除内存缓存
                    arx.a().h().a()
                }

            }
        })

        amf.a(application, arv.a(application).a(ask()).a(true).a(imagePipelineConfig).a(akv.a()).b(false).a(bly<Any>()).a())
    }

    /**
     * shouldExpand defaults to true. The underline is hidden by its zero height, and fading and
     * zoom are off.
     */
    fun initTab(tabs: PagerSlidingTabStrip, resources: Resources, shouldExpand: Boolean = true) {
        tabs.setShouldExpand(shouldExpand)
        tabs.setDividerColor(resources.getColor(R.color.white))
        tabs.setDividerPaddingTopBottom(16)
        tabs.setUnderlineHeight(0)
        tabs.setUnderlineColor(resources.getColor(R.color.common_line))
        tabs.setIndicatorHeight(2)
        tabs.setIndicatorColor(resources.getColor(R.color.common_orange))
        tabs.setTextSize(18)
        tabs.setSelectedTabTextStyle(Typeface.BOLD)
        tabs.selectedTextColor = resources.getColor(R.color.v333333)
        tabs.setTextColor(resources.getColor(R.color.v666666))
        tabs.setTextSize(16)
        tabs.setTabPaddingLeftRight(20)
        tabs.setTabMarginLeftRight(0)
        tabs.setFadeEnabled(false)
        tabs.setZoomMax(0f)
    }

    /**
     * @param share   分享的内容
     * @param sitye   方式
     * @param shareType    类型
     */
    fun shareStory(sitye: bny = bny.ALL, share: ShareInfo, title: String = "分享", context: Context, shareType: Constant.ShareType = Constant.ShareType.URL) {
        // Builds a single share item from ShareInfo and opens the channel picker for sitye (all
        // channels by default). The click callback is empty, so no channel gets extra handling
        // here.
        val shareM = bnw(context)
        val shareItem = bnw.b()
        shareItem.e(share.cover)
        shareItem.b(share.url)
        shareItem.c(share.title)
        shareItem.d(share.description)
        shareItem.a(shareType)
        shareItem.a(share.meidaUrl)
        shareM.a(shareItem)

        shareM.a(sitye, title, R.mipmap.logo, "", object : bnw.c {
            override fun onItemClick(channel: bny) {
            }
        })
    }

    fun loadBgBlur(url: String?, simpleDraweeView: SimpleDraweeView) {
        // A null or empty URL leaves the view's current image unchanged.
        if (TextUtils.isEmpty(url)) return
        Logger.debug("storyRecord loadBg=" + url)
        val imageRequestBuilder = avf.a(Uri.parse(url))
        imageRequestBuilder.a(atd(6, 60))// blur for the background image
        val imageRequest = imageRequestBuilder.o()
        // The new request is built on the view's current controller.
        val controller = amf.a().b(simpleDraweeView.controller) as amh
        controller.b(imageRequest)
        simpleDraweeView.controller = controller.i()
    }

    /**
     * Reads the asset in one buffer sized by available() and decodes it as UTF-8. Returns "" if
     * opening or reading throws.
     */
    fun getTxtFromAssets(assets: AssetManager, fileName: String): String {
        var result = ""
        try {
            val `is` = assets.open(fileName)
            val lenght = `is`.available()
            val buffer = ByteArray(lenght)
            `is`.read(buffer)
            result = String(buffer, Charset.forName("utf8"))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return result
    }

    /**
     * Maps 0→"1", 1→"2" and 2→"3"; any other type also yields "1".
     */
    fun dealStoryType(type: Int): String {
        var st = "1"
        when (type) {
            0 -> st = "1"
            1 -> st = "2"
            2 -> st = "3"
        }
        return st

    }
}
