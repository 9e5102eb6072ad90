/*
 * Lets the user edit a comment, starting from the text passed to start. When send is tapped, it
 * returns the trimmed text as the "content" extra with RESULT_OK.
 */
package com.jalmerio.storybox.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.bytedance.bdtracker.BaseActivity
import com.jalmerio.storybox.R

/**
 * 写评论：输入框的内容以 "content" 交回启动它的界面
 */
class CommentInputActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comment_input)
        setToolbarTitle("写评论")
        val etComment = findViewById<EditText>(R.id.et_comment_input)
        etComment.setText(intent.getStringExtra("content") ?: "")
        findViewById<TextView>(R.id.tv_comment_send).setOnClickListener {
            // Length is not checked: an empty box still returns RESULT_OK with an empty string.
            setResult(Activity.RESULT_OK, Intent().putExtra("content", etComment.text.toString().trim()))
            finish()
        }
    }

    companion object {
        fun start(activity: Activity, content: String, requestCode: Int) {
            val intent = Intent(activity, CommentInputActivity::class.java)
            intent.putExtra("content", content)
            // The result arrives in the caller's onActivityResult with this requestCode.
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
