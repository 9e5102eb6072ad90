/*
 * Shows and edits the baby profile (avatar, nickname, birthday and sex) and sends each change
 * through EditProfilePresenter. onCreate wires the rows and asks the presenter for user info; the
 * presenter answers through showUserInfo, which copies values from UserInfoModel into babyInfo and
 * redraws through updateViews. Each edit first writes into babyInfo and then calls
 * presenter.updateBabyInfo. A successful update posts EditBabyInfoEvent, which this activity also
 * receives in onEvent and answers by reloading. Avatar changes run from a permission request,
 * through image capture or picking, to onImagePicked, then upload, then showAvatarUploaded.
 */
package com.jalmerio.storybox.view.activity

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.bytedance.bdtracker.DatePickerPopup
import com.umeng.analytics.MobclickAgent
import com.bytedance.bdtracker.BaseActivity
import de.greenrobot.event.EventBus
import com.bytedance.bdtracker.EditProfilePresenter
import com.bytedance.bdtracker.FrescoUtils
import com.obdeno.common.popup.view.ActionSheet as ActionSheetPopup
import com.obdeno.common.util.ActivityNavigator
import com.obdeno.common.util.Logger
import com.obdeno.common.util.StringUtils2
import com.obdeno.common.util.ToastUtil
import com.jalmerio.storybox.R
import com.jalmerio.storybox.base.model.Constant
import com.jalmerio.storybox.base.model.UserInfoModel
import com.jalmerio.storybox.base.view.App
import com.jalmerio.storybox.model.UMPoint
import com.jalmerio.storybox.model.data.BabyInfoBean
import com.jalmerio.storybox.model.data.GetUserInfoReturn
import com.jalmerio.storybox.model.data.UpdatebabyinfoBean
import com.jalmerio.storybox.model.data.UploadAvatarReturn
import com.jalmerio.storybox.model.eventbus.EditBabyInfoEvent
import com.jalmerio.storybox.model.eventbus.EditUserInfoEvent
import com.jalmerio.storybox.model.eventbus.HomeRefreshEvent
import com.jalmerio.storybox.model.util.AppUtil
import com.jalmerio.storybox.view.activity.login.LoginActivity
import com.jalmerio.storybox.view.widget.DialogHelper
import com.jalmerio.storybox.view.widget.WheelView
import kotlinx.android.synthetic.main.activity_edit_profile.*
import java.util.Calendar

/**
 * 编辑资料页面
 */

class EditProfileActivity : BaseActivity(), View.OnClickListener, UserInfoView {
    /**
     * Closes the loading dialog that onImagePicked opened before the upload.
     */
    override fun showUpdateError(error: String) {
        ToastUtil.show("头像修改失败：" + error)
        dismissLoadingDialog()
    }

    /**
     * The infoBean argument is not read; values come from UserInfoModel, so that model must
     * already hold the loaded data when this callback runs.
     */
    override fun showUserInfo(infoBean: GetUserInfoReturn) {
        babyInfo.baby_avatar = UserInfoModel.getAvatarurl()
        babyInfo.baby_nickname = UserInfoModel.getUserNick()
        babyInfo.baby_sex = UserInfoModel.getGender()
        babyInfo.baby_birthday = UserInfoModel.getBirthday()
        updateViews()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_profile)
        setToolbarTitle("编辑资料")

        // This is only a first value; updateViews recomputes it on every redraw.
        userInfoFull = UserInfoModel.isUserInfoFull()
        ll_baby_avatar.setOnClickListener(this)//点击头像
        ll_baby_nickname.setOnClickListener(this)//点击姓名
        ll_baby_age_label.setOnClickListener(this)//点击周龄标签
        ll_baby_sex.setOnClickListener(this)//点击性别
        // The views stay unfilled until the presenter reports back through showUserInfo.
        presenter.loadUserInfo()
    }

    /**
     * 资料是否完整，控制完善资料提示是否显示
     */
    private var userInfoFull: Boolean = false

    /**
     * 更新界面中所有的界面元素
     */
    fun updateViews() {
        sdv_baby_avatar.setImageURI(babyInfo.baby_avatar)
        // The null checks let the code run with a layout that has no separate user-avatar view.
        if (sdv_user_avatar_head != null) {
            sdv_user_avatar_head.visibility = if (!TextUtils.isEmpty(UserInfoModel.getOtherHead()))
                View.VISIBLE
            else
                View.GONE
        }
        if (sdv_user_avatar_head != null) {
            sdv_user_avatar_head.setImageURI(UserInfoModel.getOtherHead())
        }
        // An empty nickname shows a prompt instead of a blank.
        tv_baby_nickname.text = if (StringUtils2.isNotEmpty(babyInfo.baby_nickname)) babyInfo.baby_nickname else "请填写"
        // Sex is stored as a code: "1" for boy, "2" for girl. Any other value, null included,
        // shows the choose prompt.
        if ("1" == babyInfo.baby_sex) {
            tv_baby_sex.text = "男"
        } else if ("2" == babyInfo.baby_sex) {
            tv_baby_sex.text = "女"
        } else {
            tv_baby_sex.text = "点击选择"
        }
        // An empty birthday shows an all-zero placeholder date.
        tv_baby_age_label.text = if (StringUtils2.isNotEmpty(babyInfo.baby_birthday)) babyInfo.baby_birthday else "0000-00-00"
        // The completeness hint is visible only while UserInfoModel reports missing data.
        userInfoFull = UserInfoModel.isUserInfoFull()
        if (userInfoFull) {
            ll_hint_layout.visibility = View.GONE
        } else {
            ll_hint_layout.visibility = View.VISIBLE
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_baby_avatar -> {
                // Position 0 starts the camera path and 1 the gallery path. Position 2 (cancel)
                // matches no branch, so it just closes the sheet.
                val actionSheetPopup = ActionSheetPopup(this)
                with(actionSheetPopup) {
                    setItems("拍照", "选择图片", "取消")
                    setOnItemClickListener(object : ActionSheetPopup.OnItemClickListener {
                        override fun onItemClick(position: Int) {
                            when (position) {
                                0 -> requestCameraPermission()
                                1 -> requestStoragePermission()
                            }
                        }
                    })
                    show()
                }

            }
            R.id.ll_baby_nickname -> {
                // Nickname editing happens in a separate activity. This screen passes only the
                // user id and the current nickname.
                ChangeNameActivity.start(this, UserInfoModel.getUserId().toString(), babyInfo.baby_nickname)
            }
            R.id.ll_baby_age_label -> {
                val calendar = Calendar.getInstance()
                val yearCurrent = calendar.get(Calendar.YEAR)
                // Calendar.MONTH is zero-based, so January reads 0 and is passed to the picker as
                // 1.
                val monthCurrent = calendar.get(Calendar.MONTH) + 1
                val day = calendar.get(Calendar.DAY_OF_MONTH)
                val whe = DatePickerPopup(this)
                whe.setCycleEnabled(false)
                whe.setYearTextColor(resources.getColor(R.color.vFFB600))//年字体颜色
                whe.setMonthTextColor(resources.getColor(R.color.vFFB600))//月字体颜色
                whe.setYearLineColor(resources.getColor(R.color.vFFB600))//年分割线颜色
                whe.setMonthLineColor(resources.getColor(R.color.vFFB600))//月分割线颜色
                whe.setDayLineColor(resources.getColor(R.color.vFFB600))//日分割线颜色
                whe.setButtonTextColor(resources.getColor(R.color.vFFB600))//取消、确定按钮颜色
                // The allowed dates run from 1970-01-01 to today. Today is preselected, so future
                // birthdays cannot be picked.
                whe.setRangeStart(1970, 1, 1)// 最小日期
                whe.setSelectedDate(yearCurrent, monthCurrent, day)// 当前日期
                whe.setRangeEnd(yearCurrent, monthCurrent, day)//最大日期
                whe.show()//时间选择器显示
                whe.setOnDatePickListener(object : DatePickerPopup.OnDatePickListener() {
                    override fun onDatePicked(mary1: String?, mary2: String?, mary3: String?) {
                        Logger.log("year=$mary1" + "-month=$mary2" + "-day=$mary3")
                        val str = mary1 + "-" + mary2 + "-" + mary3
                        tv_baby_age_label.text = str
                        // Age counts whole years only: current year minus picked year. A
                        // difference of 2 or less gives label "1", 3 to 6 gives "2", and anything
                        // higher gives "3". A null or non-numeric year throws here.
                        val year = yearCurrent - mary1!!.toInt()
                        if (year <= 2) {
                            babyInfo.baby_label = "1"
                        } else if (year <= 6) {
                            babyInfo.baby_label = "2"
                        } else {
                            babyInfo.baby_label = "3"
                        }
                        babyInfo.baby_birthday = str
                        // Only the birthday argument is filled; the other positions go as empty
                        // strings.
                        presenter.updateBabyInfo("", "", str, "", "")
                    }
                })
            }
            R.id.ll_baby_sex -> {
                val dialog = DialogHelper.showGenderPickerDialog(this)
                (dialog.headerView as WheelView).setOnWheelViewListener(object : WheelView.OnWheelViewListener() {
                    override fun onSelected(selectedIndex: Int, item: String?) {
                        when (item) {
                            // 此处保存数据,服务器性别 男孩1 女孩 2
                            "男" -> babyInfo.baby_sex = "1"
                            "女" -> babyInfo.baby_sex = "2"
                        }
                    }
                })
                // The wheel starts on the saved sex. An unknown code keeps the wheel's default
                // position.
                when (babyInfo.baby_sex) {
                    "1" -> (dialog.headerView as WheelView).setSelection(0)
                    "2" -> (dialog.headerView as WheelView).setSelection(1)
                }
                val button = dialog.okButton!!
                button.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(arg0: View) {
                        // The chosen sex goes to the server only when OK is pressed.
                        presenter.updateBabyInfo("", babyInfo.baby_sex, "", "", "")
                        dialog.dismiss()
                    }
                })
                dialog.show()
            }
        }
    }

    override fun onImagePicked(imgPath: String, isAutoCrop: Boolean): Unit {
        super.onImagePicked(imgPath, isAutoCrop)
        // When compression fails and returns null or an empty path, the else branch shows a
        // failure toast and no upload starts.
        val path = AppUtil.compressParFileWrapper(imgPath, 800, -1, 2048)
        if (!TextUtils.isEmpty(path)) {
            // showAvatarUploaded or showUpdateError closes this dialog.
            showLoadingDialog("正在上传头像...")
            presenter.uploadAvatar(path!!)
        } else {
            ToastUtil.show("头像修改失败")
        }
    }

    /**
     * 封装好的请求相机头像权限方法
     */
    private fun requestCameraPermission() {
        // takePhoto and pickImageFromGallery come from BaseActivity. onImagePicked is the override
        // through which this screen receives the resulting image path.
        requestSinglePermission(this, Constant.PERMISSONURL.CAMERA.value, "",100, object : BaseActivity.PermissionCallback {
            override fun onGranted() {
                takePhoto()
            }

            override fun onDenied() {
                ToastUtil.show(Constant.PERMISSONURL.CAMERA.errorMsg)
            }
        })
    }

    /**
     * 封装好的请求相册权限方法
     */
    private fun requestStoragePermission() {
        // Same flow as the camera request, but it opens the gallery and uses the storage
        // permission and its error message.
        requestSinglePermission(this, Constant.PERMISSONURL.EXTRA_STORAGE.value, "",100, object : BaseActivity.PermissionCallback {
            override fun onGranted() {
                pickImageFromGallery()
            }

            override fun onDenied() {
                ToastUtil.show(Constant.PERMISSONURL.EXTRA_STORAGE.errorMsg)
            }
        })
    }

    /**
     * The event also reaches this activity's onEvent while it is registered, which reloads user
     * info after the views are redrawn.
     */
    override fun showBabyInfoUpdated(res: UpdatebabyinfoBean) {
        ToastUtil.show("修改成功")
        updateViews()
        EventBus.getDefault().post(EditBabyInfoEvent())
    }

    /**
     * 上传头像成功
     */
    override fun showAvatarUploaded(uploadAvatarReturn: UploadAvatarReturn) {
        ToastUtil.show("头像修改成功")
        Logger.log("uploadAvatarReturn.avatar=" + uploadAvatarReturn.avatar)
        babyInfo.baby_avatar = uploadAvatarReturn.avatar
        // Evicting the cached image under this URL makes Fresco fetch the new avatar even if the
        // URL is unchanged.
        FrescoUtils.evictCache(uploadAvatarReturn.avatar)
        // Saving the avatar to UserInfoModel matters because showUserInfo rereads avatars from
        // there; without this a later reload would bring back the old avatar.
        UserInfoModel.setAvatarurl(uploadAvatarReturn.avatar)
        updateViews()
        // HomeRefreshEvent lets other screens redraw. The loading dialog closes only after all
        // state and events are updated.
        EventBus.getDefault().post(HomeRefreshEvent())
        EventBus.getDefault().post(EditBabyInfoEvent())
        dismissLoadingDialog()
    }

    override fun showUploadError(errorStr: String) {
        ToastUtil.show(errorStr)
    }

    override fun onStart() {
        super.onStart()

        // onStart runs every time the activity becomes visible, and EventBus rejects registering
        // the same subscriber twice. The check prevents that.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        // The event is posted before unregistering, so other subscribers learn that profile
        // editing ended.
        EventBus.getDefault().post(EditUserInfoEvent())
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * 订阅方法，当接收到事件的时候，会调用该方法
     */
    fun onEvent(event: EditBabyInfoEvent) {
        // EventBus 2 finds handler methods by the name onEvent, so renaming this method stops
        // delivery.
        presenter.loadUserInfo()//刷新个人资料
    }

    val presenter: EditProfilePresenter
    val babyInfo: BabyInfoBean

    /**
     * init runs while the activity is constructed, before onCreate, so presenter and babyInfo
     * exist before any view callback uses them.
     */
    init {
        presenter = EditProfilePresenter(this)
        babyInfo = BabyInfoBean()
    }

    companion object Launcher{
        /**
         * The analytics event is recorded on every call, even when the user is sent to login
         * instead.
         */
        fun start(context: Context) {
            MobclickAgent.onEvent(App.getInstance(),UMPoint.Personal_Data_Click.value())//编辑资料统计
            if (AppUtil.isLogin()) {
                ActivityNavigator.startActivity(context, EditProfileActivity::class.java, false, null)
            } else {
                LoginActivity.start(context)
            }
        }
    }
}
