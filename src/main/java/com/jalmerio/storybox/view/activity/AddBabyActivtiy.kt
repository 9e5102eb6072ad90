/*
 * Collects a baby's sex, nickname and birthday and submits them with addBabyInfo. The birthday
 * comes from a DatePickerPopup and is kept in the birthday field, while the nickname and sex are
 * read from the form only when submit is tapped. On success, the gender and birthday are stored in
 * UserInfoModel and LoginInEvent is posted before the screen closes.
 */
package com.jalmerio.storybox.view.activity

import android.content.Context
import android.os.Bundle
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import com.bytedance.bdtracker.ApiCallback
import com.bytedance.bdtracker.BaseActivity
import com.bytedance.bdtracker.DatePickerPopup
import com.jalmerio.storybox.R
import com.jalmerio.storybox.base.model.UserInfoModel
import com.jalmerio.storybox.base.model.eventbus.LoginInEvent
import com.jalmerio.storybox.model.api.ApiHelper
import com.obdeno.common.util.ActivityNavigator
import com.obdeno.common.util.ToastUtil
import de.greenrobot.event.EventBus
import java.util.Calendar

/**
 * 登录后填写宝宝信息（性别、昵称、生日），提交后才算登录完成
 */
class AddBabyActivtiy : BaseActivity() {

    /**
     * Stays empty until a date is picked, and an empty value blocks submission.
     */
    private var birthday = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_baby)
        setToolbarTitle("宝宝信息")
        val tvBirthday = findViewById<TextView>(R.id.tv_add_baby_birthday)
        tvBirthday.setOnClickListener {
            val calendar = Calendar.getInstance()
            val year = calendar.get(Calendar.YEAR)
            // Calendar.MONTH counts from 0, so adding 1 gives the 1–12 month the picker uses;
            // March gives 2, plus 1 is 3.
            val month = calendar.get(Calendar.MONTH) + 1
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            val picker = DatePickerPopup(this)
            picker.setCycleEnabled(false)
            picker.setRangeStart(1970, 1, 1)
            picker.setSelectedDate(year, month, day)
            // The range runs from 1970-01-01 to today, so no future birthday can be picked.
            picker.setRangeEnd(year, month, day)
            picker.show()
            picker.setOnDatePickListener(object : DatePickerPopup.OnDatePickListener() {
                override fun onDatePicked(y: String?, m: String?, d: String?) {
                    // The picked parts are joined with hyphens in year-month-day order, and the
                    // same string is both shown and sent.
                    birthday = "$y-$m-$d"
                    tvBirthday.text = birthday
                }
            })
        }
        findViewById<TextView>(R.id.tv_add_baby_commit).setOnClickListener {
            val nickname = findViewById<EditText>(R.id.et_add_baby_name).text.toString().trim()
            // Sex is "2" only when the girl button is checked; any other state, including none
            // checked, sends "1".
            val sex = if (findViewById<RadioGroup>(R.id.rg_add_baby_sex).checkedRadioButtonId == R.id.rb_add_baby_girl) "2" else "1"
            if (nickname.isEmpty() || birthday.isEmpty()) {
                ToastUtil.show("请填写宝宝昵称和生日")
                return@setOnClickListener
            }
            ApiHelper.getApi()?.addBabyInfo(sex, nickname, birthday, object : ApiCallback<String>() {
                override fun success(res: String) {
                    UserInfoModel.setGender(sex)
                    UserInfoModel.setBirthday(birthday)
                    EventBus.getDefault().post(LoginInEvent())
                    finish()
                }

                override fun error(code: String, msg: String) {
                    ToastUtil.show(msg)
                }
            })
        }
    }

    companion object {
        fun start(context: Context) {
            ActivityNavigator.startActivity(context, AddBabyActivtiy::class.java, false, null)
        }
    }
}
