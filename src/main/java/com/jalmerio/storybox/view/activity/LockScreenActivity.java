/*
 * Shows a screen over the keyguard with a clock, the date, the weekday, the current story's title,
 * author and cover, and previous, play/pause and next buttons that call AudioModel. A Timer fires
 * every second and posts message 1 to timeHandler, which updates the time text on the thread that
 * created it. A StoryReceiver is registered in onCreate and unregistered in onDestroy. It updates
 * the play icon and story info from AudioModel's current audio on service broadcasts, and can
 * filter them to one story id. Sliding the layout finishes the activity, Back is ignored, and
 * onDestroy cancels the timer.
 */
package com.jalmerio.storybox.view.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.umeng.analytics.MobclickAgent;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obdeno.common.util.Logger;
import com.jalmerio.storybox.R;
import com.jalmerio.storybox.model.audio.AudioModel;
import com.jalmerio.storybox.model.audio.StoryAudioInfo;
import com.jalmerio.storybox.view.widget.SildingFinishLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class LockScreenActivity extends Activity implements View.OnClickListener {
    private ImageView lastButton , lastPlayButton, nextButton;
    private TextView timeText, monthText, dayText, weekText,storyNameText,storyAuthorText;
    private SimpleDraweeView coverView;
    private SildingFinishLayout slidingLayout;
    private Calendar calendar = Calendar.getInstance();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // requestWindowFeature has to come before setContentView; the window flags let the
        // activity show over the lock screen and ask to dismiss the keyguard.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED|
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_screen);
        lastButton = (ImageView)findViewById(R.id.lockScreenLastIv);
        lastPlayButton = (ImageView)findViewById(R.id.lockScreenLastPlayIv);
        nextButton = (ImageView)findViewById(R.id.lockScreenNextIv);
        timeText = (TextView)findViewById(R.id.lockScreenTimeTv);
        monthText = (TextView)findViewById(R.id.lockScreenDateMonthTv);
        dayText = (TextView)findViewById(R.id.lockScreenDateDayTv);
        weekText = (TextView)findViewById(R.id.lockScreenWeekTv);
        // Fills the time fields at once; the timer's first tick comes only 1000 ms later.
        timeHandler.sendEmptyMessage(1);
        storyNameText = (TextView)findViewById(R.id.lockScreenStoryNameTv);
        storyAuthorText = (TextView)findViewById(R.id.lockScreenStoryAuthorTv);
        coverView = (SimpleDraweeView)findViewById(R.id.lockScreenPromptFpv);

        ImageView audio_close_btn = lastButton;
        audio_close_btn.setVisibility(View.VISIBLE);

        lastButton.setOnClickListener(this);
        lastPlayButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        RelativeLayout touchView = (RelativeLayout)findViewById(R.id.lockScreenPromptLl);
        slidingLayout = (SildingFinishLayout)findViewById(R.id.lockScreenSildingLayou);
        // A finished slide is the only exit the activity itself provides, since onBackPressed does
        // nothing.
        slidingLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
            @Override
            public void onSildingFinish() {
                finish();
            }
        });
        slidingLayout.setTouchView(touchView);
        // First run after 1000 ms, then every 1000 ms until onDestroy cancels the timer.
        timer.schedule(timerTask, 1000,1000);
        showStoryInfo(AudioModel.getCurrentAudioInfo());


        //发送新故事的广播在这里注册
        registerStoryReceiver();
    }




    /**
     * A null info leaves every field as it was. For the author, a null nice name gives an empty
     * string; a name N gives "N【app name】". The cover is only replaced when the info has one, so
     * the old image stays otherwise.
     */
    private void showStoryInfo(StoryAudioInfo info){
        if(info == null){
            return ;
        }
        storyNameText.setText(info.getTitle());
        storyAuthorText.setText(info.getNiceName() == null ? "" : info.getNiceName() + "【" + getString(R.string.app_name) + "】");

        if(info.getCover() != null){
            coverView.setImageURI(info.getCover());
        }
    }





    /**
     * A Handler built with no Looper argument uses the Looper of the constructing thread, which
     * here is the thread creating the activity. This lets TimerTask ticks, which run on the
     * Timer's own thread, reach the TextViews through messages.
     */
    final Handler timeHandler = new  Handler(){
        public void handleMessage(Message msg) {
            if(msg.what == 1){
                updateTime();
            }
            super.handleMessage(msg);
        }
        void updateTime(){
            calendar = Calendar.getInstance();
            String exactTime = new SimpleDateFormat("HH:mm").format(new Date(calendar.getTimeInMillis()));
            // Calendar.MONTH counts from 0, so January gives 0 + 1 = "1月". The hour and minute
            // values are not used for display; the time text comes from the "HH:mm" format, for
            // example "09:05".
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            int weekInt = calendar.get(Calendar.DAY_OF_WEEK);

            timeText.setText(exactTime);
            monthText.setText(month + "月");
            dayText.setText(day+"日");
            weekText.setText(chineseWeekday(weekInt));
        }
    };

    private Timer timer = new Timer();
    private TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            // Each tick sends a new message with what = 1, the only code that handleMessage acts
            // on.
            Message localMessage = new Message();
            localMessage.what = 1;
            timeHandler.sendMessage(localMessage);
        }
    };


    /**
     * Maps Calendar.DAY_OF_WEEK, where 1 is Sunday, to 周日 through 周六; for example 4 gives "周三".
     * Any value outside 1 to 7 yields just "周".
     */
    private String chineseWeekday(int weekInt){
        StringBuffer sb = new StringBuffer();
        sb.append("周");
        switch (weekInt){
            case 1:
                sb.append("日");
                break;
            case 2:
                sb.append("一");
                break;
            case 3:
                sb.append("二");
                break;
            case 4:
                sb.append("三");
                break;
            case 5:
                sb.append("四");
                break;
            case 6:
                sb.append("五");
                break;
            case 7:
                sb.append("六");
                break;
        }
        return sb.toString();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }


    private StoryReceiver receiver;

    private void registerStoryReceiver() {
        // Unregistering first means a repeated call replaces the receiver instead of leaving two
        // registered.
        unregisterStoryReceiver();
        receiver = new StoryReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obdeno.storybox.StoryAudioService");
        filter.addAction("new_story_action");
        // On API 33 and above the receiver is registered as not exported, so broadcasts from other
        // apps are not delivered to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }




    /**
     * The null check and reset let both registerStoryReceiver and onDestroy call this safely in
     * any order.
     */
    private void unregisterStoryReceiver() {
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    private class StoryReceiver extends BroadcastReceiver {
        /**
         * Set by new_story_action broadcasts. While it is non-null, service broadcasts whose
         * current audio has a different story id are dropped.
         */
        StoryAudioInfo currentStory = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.d("onReceive-----------------------------------");
            if ("com.obdeno.storybox.StoryAudioService".equals(intent.getAction())) {
                StoryAudioInfo tempStory = AudioModel.getCurrentAudioInfo();
                if (currentStory != null && tempStory != null && currentStory.getStoryId() != tempStory.getStoryId()) {
                    return;
                }
                // "playing" shows the pause icon, while "pause", "stop", "error" and "prepared"
                // show the play icon. "init" only refreshes the title, author and cover. A null or
                // unknown state changes nothing.
                if (tempStory != null && tempStory.getState() != null) {
                    switch (tempStory.getState()) {
                        case "playing":
                            lastPlayButton.setImageResource(R.mipmap.pause);
                            break;
                        case "pause":
                            lastPlayButton.setImageResource(R.mipmap.play);
                            break;
                        case "stop":
                            lastPlayButton.setImageResource(R.mipmap.play);
                            break;
                        case "error":
                            Logger.i("播放异常");
                            lastPlayButton.setImageResource(R.mipmap.play);
                            break;
                        case "init":
                            Logger.d("STATE_INIT-----------------------------------");
                            showStoryInfo(tempStory);
                            break;
                        case "prepared":
                            lastPlayButton.setImageResource(R.mipmap.play);
                            break;
                    }
                }
            } else if ("new_story_action".equals(intent.getAction())) {
                Logger.d("recevice sendNewStoryBrodcast");
                Object extra = intent.getSerializableExtra("audio");
                // A missing extra, or one that is not a StoryAudioInfo, clears currentStory, which
                // turns the story-id filter off.
                currentStory = extra instanceof StoryAudioInfo ? (StoryAudioInfo) extra : null;
            }
        }
    }



    @Override
    protected void onPause() {
        super.onPause();
        // The onPause and onResume calls to MobclickAgent are made as a pair, so the analytics
        // session for this page is opened and closed together.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Logger.i("onNewIntent: 调用");
        // The new intent itself is not used. When AudioModel reports playback, the activity is
        // started again in a new task; otherwise nothing happens.
        if(AudioModel.isPlaying()){
            Intent i = new Intent(this, LockScreenActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.lockScreenLastIv:
                Logger.d("lockScreenLastIv");
                AudioModel.execPrev(this);
                break;
            case R.id.lockScreenLastPlayIv:
                // Acts as a toggle based on AudioModel's state at the moment of the tap. The
                // button icon is not changed here; StoryReceiver sets it from later state
                // broadcasts.
                if(AudioModel.isPlaying()){
                    AudioModel.execPause(this);
                }else{
                    AudioModel.execPlayNoLimit(this, AudioModel.getCurrentAudioInfo(), false);
                }
                break;
            case R.id.lockScreenNextIv:
                AudioModel.execNext(this);
                Logger.d("lockScreenNextIv");
                break;
        }
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes any Home key event that reaches this method; all other keys go
        // to the default handling.
        if(keyCode==KeyEvent.KEYCODE_HOME){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks, and clearing the field keeps a second pass from calling
        // cancel again. The receiver is removed before super.onDestroy.
        if(timer!=null){
            timer.cancel();
            timer=null;
        }
        unregisterStoryReceiver();
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        //禁止back键
    }
}
