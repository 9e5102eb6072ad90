/*
 * Edits the baby's nickname. The field starts with the nickname passed to start, and an empty
 * trimmed name is refused with a toast. Otherwise a loading dialog is shown and
 * NickNamePresenter.updateNickname is called. onActionOne and onActionTwo, the ScreenActionView
 * callbacks this screen gives the presenter, each close that dialog.
 */
package com.jalmerio.storybox.view.activity

import android.content.Context
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.bytedance.bdtracker.BaseActivity
import com.bytedance.bdtracker.NickNamePresenter
import com.jalmerio.storybox.R
import com.jalmerio.storybox.model.eventbus.EditBabyInfoEvent
import com.obdeno.common.util.ActivityNavigator
import com.obdeno.common.util.ToastUtil
import de.greenrobot.event.EventBus

/**
 * 修改宝宝昵称
 */
class ChangeNameActivity : BaseActivity(), ScreenActionView {

    private val presenter = NickNamePresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_name)
        setToolbarTitle("修改昵称")
        val etName = findViewById<EditText>(R.id.et_change_name)
        etName.setText(intent.getStringExtra("nickname") ?: "")
        // Puts the cursor after the prefilled text so that typing appends to it.
        etName.setSelection(etName.text.length)
        findViewById<TextView>(R.id.tv_change_name_save).setOnClickListener {
            val name = etName.text.toString().trim()
            if (name.isEmpty()) {
                ToastUtil.show("昵称不能为空")
            } else {
                // The dialog must be shown before the request so that either callback has one to
                // dismiss.
                showLoadingDialog("保存中...")
                presenter.updateNickname(name)
            }
        }
    }

    /** Saved: the profile screen reloads the baby info. */
    override fun onActionOne() {
        dismissLoadingDialog()
        EventBus.getDefault().post(EditBabyInfoEvent())
        finish()
    }

    override fun onActionTwo() {
        // Only the dialog closes, which leaves the screen and the typed name in place for another
        // save.
        dismissLoadingDialog()
    }

    companion object {
        fun start(context: Context, userId: String, nickname: String) {
            val bundle = Bundle()
            bundle.putString("userId", userId)
            bundle.putString("nickname", nickname)
            ActivityNavigator.startActivity(context, ChangeNameActivity::class.java, false, bundle)
        }
    }
}
