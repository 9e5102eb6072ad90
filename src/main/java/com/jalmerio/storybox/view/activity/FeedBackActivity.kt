/*
 * Collects a feedback text, an optional contact and up to five images, submits the text through
 * FeedbackPresenter, then uploads the images one at a time. feedbackImgs backs the horizontal
 * image list and holds the image items plus at most one add-button item; the image count and the
 * "n/5" label are derived from it. Control runs from the commit click to presenter.submitFeedback,
 * back into showErrorMessage with the new feedback id, then through uploadScreenshot. Each
 * upload's success or error callback starts the next upload until every image has been tried, then
 * the activity finishes.
 */
package com.jalmerio.storybox.view.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Selection
import android.text.Spannable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.bytedance.bdtracker.ApiCallback
import com.bytedance.bdtracker.SpaceItemDecoration
import com.bytedance.bdtracker.BaseActivity
import com.bytedance.bdtracker.FeedbackPresenter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.obdeno.common.util.ActivityNavigator
import com.obdeno.common.util.ClickUtil
import com.obdeno.common.util.DensityUtil
import com.obdeno.common.util.Logger
import com.obdeno.common.util.StringUtils2
import com.obdeno.common.util.ToastUtil
import com.obdeno.common.views.ContainsEmojiEditText
import com.lwkandroid.imagepicker.ImagePicker
import com.lwkandroid.imagepicker.data.ImageBean
import com.lwkandroid.imagepicker.data.ImagePickType
import com.lwkandroid.imagepicker.utils.GlideImagePickerDisplayer
import com.jalmerio.storybox.R
import com.jalmerio.storybox.model.api.ApiHelper
import com.jalmerio.storybox.model.data.FeedbackImgData
import com.jalmerio.storybox.model.util.AppUtil
import com.jalmerio.storybox.view.activity.login.LoginActivity
import com.jalmerio.storybox.view.adapter.FeedbackImgAdapter
import kotlinx.android.synthetic.main.activity_feed_back.*
import org.json.JSONException
import org.json.JSONObject

/**
 * 功能：Activity -- app意见反馈
 */

class FeedBackActivity : BaseActivity(), ErrorView {

    /**
     * Created in initToolbar; reports back through the ErrorView methods this activity implements.
     */
    private var presenter: FeedbackPresenter? = null
    private var feedbackContent: String? = null
    private var imgAdapter: FeedbackImgAdapter? = null
    /**
     * Position in uploadUrls of the image being uploaded; both upload callbacks advance it, and
     * the upload chain stops when it equals getImgCount().
     */
    private var uploadIndex: Int = 0
    private val maxContentLength = 200
    /**
     * Adapter data: image items of type getTypeImg() plus one item whose _itemType is left unset,
     * serving as the add-button placeholder while fewer than five images are present.
     */
    private val feedbackImgs = ArrayList<MultiItemEntity>()
    private var imgKeyPrefix = ""
    private var feedbackId = ""
    /**
     * Local image paths in list order, rebuilt for each submission in showErrorMessage.
     */
    private var uploadUrls = ArrayList<String>()

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        setContentView(R.layout.activity_feed_back)
        setTitle(R.string.feedBack)
        initToolbar()
        imgAdapter = FeedbackImgAdapter(ArrayList<MultiItemEntity>())
        // An image passed in by launchWithImage becomes the first image item, ahead of the
        // placeholder.
        if (intent != null) {
            val b = intent.extras
            if (b != null) {
                val imgUrl = b.getString("imgUrl")
                if (StringUtils2.isNotEmpty(imgUrl)) {
                    val imgData = FeedbackImgData()
                    imgData.imgUrl = imgUrl
                    imgData._itemType = FeedbackImgAdapter.getTypeImg()
                    feedbackImgs.add(imgData)
                }
            }
        }
        val imgData = FeedbackImgData()
        // The placeholder is not counted by getImgCount, so one passed-in image shows "1/5".
        feedbackImgs.add(imgData)//添加按钮 占位
        tv_feedback_num.text = "${getImgCount()}/5"
        imgAdapter!!.setNewData(feedbackImgs)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rv_feedback_img!!.addItemDecoration(SpaceItemDecoration(DensityUtil.dp2px(this, 15f), 10, resources.getColor(R.color.white)))
        rv_feedback_img!!.layoutManager = layoutManager
        rv_feedback_img!!.adapter = imgAdapter
        // A tap on the placeholder opens the picker; a tap on an image item's delete view removes
        // that image.
        rv_feedback_img!!.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val type = adapter.getItemViewType(position)
                if (type == FeedbackImgAdapter.getTypeImgAdd()) {//图片选择
                    ImagePicker()
                            .pickType(ImagePickType.MULTI)
                            .maxNum(5 - getImgCount())
                            .needCamera(true)
                            .doCrop(1, 1, 300, 300)
                            .displayer(GlideImagePickerDisplayer())
                            .start(this@FeedBackActivity, getRequestCode())
                }
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val type = adapter.getItemViewType(position)
                if (type == FeedbackImgAdapter.getTypeImg()) {//img
                    when (view.id) {
                        R.id.iv_feed_del -> {//删除图片
                            // After a delete, refreshAddItem appends a placeholder if none is
                            // left. With five images and no placeholder, deleting one gives four
                            // images plus a placeholder at the end.
                            feedbackImgs.removeAt(position)
                            refreshAddItem()
                            adapter.notifyDataSetChanged()
                            tv_feedback_num.text = "${getImgCount()}/5"
                        }
                    }
                }
            }
        })
    }

    /**
     * 初始化输入框和提交按钮
     */
    fun initToolbar() {
        presenter = FeedbackPresenter(this)
        et_contact!!.setEtCoustomLength(20)
        etFeedBack!!.setEtCoustomLength(maxContentLength)
        etFeedBack!!.setTextChildChangeListener(object : ContainsEmojiEditText.TextChildChangeListener {
            override fun onTextChanged2() {

            }

            // Text over maxContentLength is cut back to its first 200 characters, and the cursor
            // is restored but clamped to the new length. Example: a paste that leaves the cursor
            // at 205 is cut to 200, and the cursor is set to 200.
            override fun onAfterTextChanged(s: Editable) {
                val curLength = s.length
                if (curLength > maxContentLength) {
                    val editStart = Selection.getSelectionEnd(s)
                    val str = s.toString().substring(0, maxContentLength)
                    etFeedBack!!.setText(str)
                    val editEnd = etFeedBack!!.text!!
                    val index = if (editStart > editEnd.length) editEnd.length else editStart
                    Selection.setSelection(editEnd as Spannable, index)
                    ToastUtil.show("只能输入200个字哦~~")
                } else {
                    // The remaining-character counter is only refreshed in this branch, not when
                    // text is cut.
                    tv_feed_content_num.text = "${(200 - curLength)}字"
                }
            }

        })

        tv_commit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The trim predicate drops leading and trailing spaces and control characters.
                feedbackContent = etFeedBack!!.text.toString().trim { it <= ' ' }
                val contact = et_contact!!.text.toString().trim { it <= ' ' }
                if (feedbackContent!!.isEmpty()) { //没有内容
                    ToastUtil.show("请输入反馈内容")
                } else
                    if (feedbackContent!!.length > 200) { //超过200字
                        ToastUtil.show("输入内容超过200字符")
                    } else {
                        // ClickUtil.isClickAllowed gates repeated taps before the request is sent.
                        if (ClickUtil.isClickAllowed()) presenter!!.submitFeedback(feedbackContent, contact)
                    }
            }
        })
    }

    /**
     * 提交反馈内容完成
     */
    override fun showErrorMessage(feedback_id: String) {
        // Called with the id from the feedback submission; the loading dialog stays up until the
        // image uploads end.
        showLoadingDialog("反馈提交中...")
        feedbackId = feedback_id
        Logger.log("doFeedbackContentFinish=${feedback_id}")
        uploadUrls = ArrayList()
        if (getImgCount() > 0) {
            imgKeyPrefix = "feedimg${getImgCount() - 1}"
            // Every item is cast to FeedbackImgData; only items of the image type supply a path,
            // so the placeholder is skipped.
            for (i in 0 until feedbackImgs.size) {
                val feedbackImgData = feedbackImgs[i] as FeedbackImgData
                if (feedbackImgData._itemType == FeedbackImgAdapter.getTypeImg()) {
                    uploadUrls.add(feedbackImgData.imgUrl)
                }
            }
            // Starts the upload chain at uploadIndex; the remaining images are sent from the
            // callbacks.
            val filePath = uploadUrls[uploadIndex]
            uploadScreenshot(filePath)
        } else {
            ToastUtil.show("反馈提交成功")
            finish()
            Logger.log("用户反馈内容，没有带图片")
        }
    }

    /**
     * 上传图片
     */
    fun uploadScreenshot(imgUrl: String) {
        val api = ApiHelper.getApi()
        // Sends one image tied to feedbackId; the next upload starts only after this callback, so
        // uploads run one after another.
        api!!.addFeedbackScreenshot(feedbackId, imgUrl, object : ApiCallback<String>() {
            /**
             * 已上传
             */
            override fun success(res: String) {
                var imgUrl = ""
                // The server's "imgUrl" value is only logged; bad JSON leaves it empty and the
                // chain still advances.
                try {
                    val json = JSONObject(res)
                    imgUrl = json.getString("imgUrl")//当前已上传图片路径
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                Logger.log("已上传-" + imgUrl)
                // Example with three images: indexes 0, 1 and 2 are uploaded, and the third
                // callback raises uploadIndex to 3, which ends the chain.
                uploadIndex += 1
                if (uploadIndex == getImgCount()) {
                    ToastUtil.show("反馈提交成功")
                    dismissLoadingDialog()
                    finish()
                } else {
                    val url = uploadUrls[uploadIndex]
                    uploadScreenshot(url)
                }
            }

            override fun error(code: String, errorMsg: String) {
                // A failed upload is passed to the base handler and then skipped, so the chain
                // still reaches the end and shows the success message.
                super.error(code, errorMsg)
                uploadIndex += 1
                val imgCount = getImgCount()
                if (uploadIndex == imgCount) {
                    ToastUtil.show("反馈提交成功")
                    dismissLoadingDialog()
                    finish()
                } else {
                    val url = uploadUrls[uploadIndex]
                    uploadScreenshot(url)
                }
            }
        })
    }


    private var selectedImages: List<ImageBean> = ArrayList()

    /**
     * requestCode here is the companion's value, the same one passed to the picker through
     * getRequestCode.
     */
    override fun onActivityResult(reqCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(reqCode, resultCode, data)
        if (reqCode == requestCode && resultCode == Activity.RESULT_OK) {
            // Throws if the result carries no "ImageBeans" list.
            selectedImages = data!!.getParcelableArrayListExtra<ImageBean>("ImageBeans")!!
            // The placeholder is removed first so new images are appended after the existing ones.
            removeAddItem()
            if (StringUtils2.isNotEmptyList(selectedImages)) {
                for (i in 0 until selectedImages.size) {
                    val feedbackImgData = FeedbackImgData()
                    feedbackImgData.imgUrl = selectedImages[i].imagePath
                    feedbackImgData._itemType = FeedbackImgAdapter.getTypeImg()
                    // The size check caps the list at five; picks beyond that are dropped.
                    // Example: three images plus the picker's two give five, and no placeholder is
                    // re-added below.
                    if (feedbackImgs.size < 5)
                        feedbackImgs.add(feedbackImgData)
                }
            }
            tv_feedback_num.text = "${getImgCount()}/5"
            // A placeholder is appended again only while there is room for another image.
            if (feedbackImgs.size < 5) {
                val imgData = FeedbackImgData()
                feedbackImgs.add(imgData)//添加下一个
            }
            imgAdapter!!.setNewData(feedbackImgs)
        }
    }

    /**
     * Removes only the first placeholder found; the loop stops at once, so removing while
     * iterating cannot skip an item.
     */
    private fun removeAddItem() {
        for (i in feedbackImgs.indices) {
            val itemEntity = feedbackImgs[i]
            if (itemEntity.itemType == FeedbackImgAdapter.getTypeImgAdd()) {
                feedbackImgs.removeAt(i)
                break
            }
        }
    }

    /**
     * Adds a placeholder at the end when none is present; it does not check the five-image limit.
     */
    private fun refreshAddItem() {
        var has = false
        for (i in feedbackImgs.indices) {
            val itemEntity = feedbackImgs[i]
            if (itemEntity.itemType == FeedbackImgAdapter.getTypeImgAdd()) {
                has = true
            }
        }
        if (!has) {
            val imgData = FeedbackImgData()
            feedbackImgs.add(imgData)
        }
    }

    /**
     * Counts only image items, so the result is 0 to 5 whether or not a placeholder is present.
     */
    private fun getImgCount(): Int {
        var count = 0
        for (i in feedbackImgs.indices) {
            val itemEntity = feedbackImgs[i]
            if (itemEntity.itemType == FeedbackImgAdapter.getTypeImg()) {
                count += 1
            }
        }
        return count
    }

    companion object Launcher {
        private var requestCode = 2305

        fun getRequestCode(): Int {
            return requestCode
        }

        /**
         * Opens the feedback screen only for a logged-in user; otherwise the login screen opens
         * instead.
         */
        fun launch(context: Context) {
            if (AppUtil.isLogin()) {
                ActivityNavigator.startActivity(context, FeedBackActivity::class.java, false, null)
            } else {
                LoginActivity.start(context)
            }
        }

        /**
         * Same login check as launch, and also passes an image path under "imgUrl", which initData
         * reads.
         */
        fun launchWithImage(context: Context, imgUrl: String) {
            if (AppUtil.isLogin()) {
                val bundle = Bundle()
                bundle.putString("imgUrl", imgUrl)
                ActivityNavigator.startActivity(context, FeedBackActivity::class.java, false, bundle)
            } else {
                LoginActivity.start(context)
            }
        }
    }
}
