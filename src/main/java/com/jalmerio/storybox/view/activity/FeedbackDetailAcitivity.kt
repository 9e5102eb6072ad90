/*
 * Shows one feedback entry and its reply, starting from a FeedbackData passed in the launch
 * intent. onCreate reads that object, sets up the image preview library, and requests the full
 * record by its id. The response is handed to bindFeedback, which fills the text views and builds
 * two lists from the screenshot URLs in the same order: adapter items for the horizontal strip,
 * and preview entries for the full-screen viewer. A tap on a strip item opens the viewer at that
 * item's position, which relies on the two lists staying index-aligned.
 */
package com.jalmerio.storybox.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Parcel
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.bytedance.bdtracker.ApiCallback
import com.bytedance.bdtracker.SpaceItemDecoration
import com.bytedance.bdtracker.BaseActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.obdeno.common.util.DensityUtil
import com.obdeno.common.util.StringUtils2
import com.previewlibrary.enitity.IThumbViewInfo
import com.jalmerio.storybox.R
import com.jalmerio.storybox.base.model.UserInfoModel
import com.jalmerio.storybox.model.api.ApiHelper
import com.jalmerio.storybox.model.data.FeedbackData
import com.jalmerio.storybox.model.data.FeedbackImgData
import com.jalmerio.storybox.view.adapter.FeedbackImgAdapter
import com.jalmerio.storybox.view.widget.GlideImageLoader
import kotlinx.android.synthetic.main.activity_feedback_detail.*

/**
 * 反馈详情界面
 */
class FeedbackDetailAcitivity: BaseActivity() {

  // Only the id of this intent copy is used; the shown text comes from the fetched record.
  private var feedbackData: FeedbackData? = null
  // Items for the screenshot strip; each index matches the same index in thumbViewInfos.
  private val feedbackItems = ArrayList<MultiItemEntity>()
  private val thumbViewInfos = arrayListOf<IThumbViewInfo>()
  private var feedbackImgAdapter: FeedbackImgAdapter? = null

  // The extra key here must match the one read in onCreate, or the cast there fails.
  companion object Launcher {
    fun start( context: Context, feedbackData: FeedbackData){
      val intent = Intent(context,FeedbackDetailAcitivity::class.java)
      intent.putExtra("feedbackData",feedbackData)
      context.startActivity(intent)
    }
  }

  // Preview entry for one screenshot; only imgUrl is written to and read from the parcel, so
  // bounds and thumbUrl keep their defaults after unparceling.
  class UserViewInfo : IThumbViewInfo {
    var imgUrl = ""
    private val bounds: Rect = Rect()
    private val thumbUrl: String? = ""

    override fun getUrl(): String {
      return imgUrl
    }

    override fun getBounds(): Rect {
      return bounds
    }

    override fun getVideoUrl(): String? {
      return thumbUrl
    }

    override fun describeContents(): Int {
      return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
      dest.writeString(this.imgUrl)
    }

    constructor()

    class ParcelCreator : android.os.Parcelable.Creator<UserViewInfo> {
      override fun createFromParcel(source: android.os.Parcel): FeedbackDetailAcitivity.UserViewInfo {
        return FeedbackDetailAcitivity.UserViewInfo(source)
      }

      override fun newArray(size: Int): Array<FeedbackDetailAcitivity.UserViewInfo?> {
        return arrayOfNulls(size)
      }
    }

    companion object {
      @JvmField val CREATOR: android.os.Parcelable.Creator<FeedbackDetailAcitivity.UserViewInfo> = FeedbackDetailAcitivity.UserViewInfo.ParcelCreator()
    }

    /**
     * Reads back the single string that writeToParcel wrote.
     */
    private constructor(`in`: android.os.Parcel) : this() {
      this.imgUrl = `in`.readString()
    }

  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_feedback_detail)

    // The preview loader is set before any tap can start a preview.
    com.previewlibrary.ZoomMediaLoader.getInstance().init(GlideImageLoader())

    feedbackData = intent.getSerializableExtra("feedbackData") as FeedbackData
    setToolbarTitle("反馈详情")

    // The tapped position indexes straight into thumbViewInfos, so a tap on item 2 opens the
    // viewer on the third screenshot URL.
    rv_feedback_img.addOnItemTouchListener(object : OnItemClickListener() {
      override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        com.previewlibrary.GPreviewBuilder.from(this@FeedbackDetailAcitivity).setData(getThumbViewInfoList()).setCurrentIndex(position).setSingleFling(false).setDrag(false).setType(com.previewlibrary.GPreviewBuilder.IndicatorType.Dot).start()
      }
    })

    // The request runs asynchronously; the views stay empty until success calls bindFeedback.
    ApiHelper.getApi()?.getFeedbackDetail(feedbackData!!.id,object : ApiCallback<FeedbackData>(){
      override fun success(data: FeedbackData) {

        bindFeedback(data)
      }

      override fun error(code: String, errorMsg: String) {

      }
    })

  }

  // Returns the field itself, so the additions in bindFeedback land in the list the viewer reads.
  fun getThumbViewInfoList(): ArrayList<IThumbViewInfo> = thumbViewInfos

  private fun bindFeedback( data: FeedbackData){
    tv_feed_time.text = data.createtime
    tv_feed_name.text = UserInfoModel.getUserNick()
    tv_feedback_content.text = data.feedback_content
    tv_reply_content.text = data.reply_content
    tv_reply_time.text = data.replytime
    tv_reply_name.text = data.reply_author

    // With no screenshots, the strip is hidden and both lists stay empty.
    if (StringUtils2.isNotEmpty(data.screenshots)){
      // Each URL adds one strip item and one preview entry at the same index; three URLs give
      // indices 0 to 2 in both lists.
      data.screenshots.forEach {
        val imgData = FeedbackImgData()
        imgData.imgUrl = it
        imgData._itemType = FeedbackImgAdapter.getTypeImgPreview()
        feedbackItems.add(imgData)

        val userViewInfo = UserViewInfo()
        userViewInfo.imgUrl = it
        getThumbViewInfoList().add(userViewInfo)
      }

      val mLayoutManager = LinearLayoutManager(this)
      mLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
      // Adds 10dp spacing, converted to pixels for the screen density, with a white fill colour.
      rv_feedback_img.addItemDecoration(SpaceItemDecoration(DensityUtil.dip2px(this, 10f), 10, resources.getColor(R.color.white)))
      feedbackImgAdapter = FeedbackImgAdapter(feedbackItems)

      rv_feedback_img.layoutManager = mLayoutManager
      rv_feedback_img.adapter = feedbackImgAdapter

    } else{
      rv_feedback_img.visibility = View.GONE
    }
  }
}
