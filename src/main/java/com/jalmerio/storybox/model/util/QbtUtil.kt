/*
 * Holds app-wide helpers for images, tabs, sharing and assets. init must run before any Fresco
 * use, such as loadBgBlur, because it sets the disk cache directory and calls Fresco.initialize.
 * loadBgBlur then relies on that pipeline to fetch a downscaled image. The remaining helpers style
 * a tab strip, build and open a share sheet, read a text asset and map a story type to a code, and
 * they share no state.
 */
package com.jalmerio.storybox.model.util

import android.app.Application
import android.content.Context
import android.content.res.AssetManager
import android.content.res.Resources
import android.graphics.Typeface
import android.net.Uri
import android.os.Environment
import android.text.TextUtils
import com.bytedance.bdtracker.EmptyListener
import com.bytedance.bdtracker.ShareManager
import com.bytedance.bdtracker.ShareChannel
import com.facebook.cache.disk.DiskCacheConfig
import com.facebook.common.memory.MemoryTrimType
import com.facebook.common.memory.MemoryTrimmable
import com.facebook.common.memory.NoOpMemoryTrimmableRegistry
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.core.ImagePipelineFactory
import com.facebook.imagepipeline.decoder.SimpleProgressiveJpegConfig
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.obdeno.common.util.Logger
import com.obdeno.common.widget.tab.tabstripv.PagerSlidingTabStrip
import com.jalmerio.storybox.R
import com.jalmerio.storybox.base.model.Constant
import com.jalmerio.storybox.model.data.ShareInfo
import java.io.File
import java.nio.charset.Charset
import java.util.Locale

object QbtUtil {
    fun init(application: Application, path: String) {
        var imagePipelineConfig: DiskCacheConfig? = null
        var cacheDir: File
        // An empty path falls back to a folder named after the package in external storage. The
        // directory is created if it is missing, so the disk cache has a base.
        if (TextUtils.isEmpty(path)) {
            cacheDir = File(Environment.getExternalStorageDirectory(), application.packageName)

        } else {
            cacheDir = File(path)
        }
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }
        imagePipelineConfig = DiskCacheConfig.newBuilder(application)
                .setBaseDirectoryPath(cacheDir)
                .build()

        NoOpMemoryTrimmableRegistry.getInstance().registerMemoryTrimmable(object : MemoryTrimmable {
            override fun trim(trimType: MemoryTrimType) {
                val suggestedTrimRatio = trimType.getSuggestedTrimRatio()
                Logger.log(String.format(Locale.CHINA, "onCreate suggestedTrimRatio : %f", suggestedTrimRatio))

                // Clears only the in-memory caches, leaving the disk cache intact, when the
                // suggested ratio equals that of one of three low-memory trim types. Because
                // ratios are compared rather than types, any other type with an equal ratio also
                // triggers the clear.
                if (MemoryTrimType.OnCloseToDalvikHeapLimit.getSuggestedTrimRatio() == suggestedTrimRatio || MemoryTrimType.OnSystemLowMemoryWhileAppInBackground.getSuggestedTrimRatio() == suggestedTrimRatio || MemoryTrimType.OnSystemLowMemoryWhileAppInForeground.getSuggestedTrimRatio() == suggestedTrimRatio) {
                    // 清除内存缓存
                    ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches()
                }

            }
        })

        // Enables downsampling and progressive JPEG and disables network resize and rotation. It
        // installs the disk cache built above, together with the same registry the trimmable was
        // added to.
        Fresco.initialize(application, ImagePipelineConfig.newBuilder(application).setProgressiveJpegConfig(SimpleProgressiveJpegConfig()).setDownsampleEnabled(true).setMainDiskCacheConfig(imagePipelineConfig).setMemoryTrimmableRegistry(NoOpMemoryTrimmableRegistry.getInstance()).setResizeAndRotateEnabledForNetwork(false).setImageCacheStatsTracker(EmptyListener()).build())
    }

    /**
     * Applies a fixed look: zero underline height, a 2-unit orange indicator, bold dark text for
     * the selected tab, lighter text for the others, and no fading or zoom. shouldExpand defaults
     * to true.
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
    fun shareStory(sitye: ShareChannel = ShareChannel.ALL, share: ShareInfo, title: String = "分享", context: Context, shareType: Constant.ShareType = Constant.ShareType.URL) {
        // Copies the cover, link, title, description and media URL from the ShareInfo into one
        // item. It then opens the share UI for the chosen channel with the app logo, and channel
        // clicks are not handled here.
        val shareM = ShareManager(context)
        val shareItem = ShareManager.ShareItem()
        shareItem.setImageUrl(share.cover)
        shareItem.setTargetUrl(share.url)
        shareItem.setTitle(share.title)
        shareItem.setSummary(share.description)
        shareItem.setShareType(shareType)
        shareItem.setMediaUrl(share.meidaUrl)
        shareM.setShareItem(shareItem)

        shareM.share(sitye, title, R.mipmap.logo, "", object : ShareManager.ShareItemClickListener {
            override fun onItemClick(channel: ShareChannel) {
            }
        })
    }

    fun loadBgBlur(url: String?, simpleDraweeView: SimpleDraweeView) {
        // A null or empty url returns early, leaving whatever the view already shows.
        if (TextUtils.isEmpty(url)) return
        Logger.debug("storyRecord loadBg=" + url)
        val imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
        // Decoding at about 6 by 60 pixels and letting the view stretch the result gives a blurred
        // look without a blur filter.
        imageRequestBuilder.setResizeOptions(ResizeOptions(6, 60))// blur for the background image
        val imageRequest = imageRequestBuilder.build()
        // Passing the old controller lets Fresco reuse it instead of building a fresh one on each
        // call.
        val controller = Fresco.newDraweeControllerBuilder().setOldController(simpleDraweeView.controller) as PipelineDraweeControllerBuilder
        controller.setImageRequest(imageRequest)
        simpleDraweeView.controller = controller.build()
    }

    /**
     * Reads as many bytes as available() reports in a single read and decodes them as UTF-8. Any
     * exception yields an empty string.
     */
    fun getTxtFromAssets(assets: AssetManager, fileName: String): String {
        var result = ""
        try {
            assets.open(fileName).use { `is` ->
                val lenght = `is`.available()
                val buffer = ByteArray(lenght)
                `is`.read(buffer)
                result = String(buffer, Charset.forName("utf8"))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return result
    }

    /**
     * Maps 0, 1 and 2 to "1", "2" and "3". Any other value, such as 5 or -1, also yields "1".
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
