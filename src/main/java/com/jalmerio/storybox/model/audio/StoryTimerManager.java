/*
 * Keeps one shared sleep timer for story playback, started through start in one of two modes: a
 * count of tracks that callers advance through addNum, or a number of minutes counted down on a
 * background Timer that pauses playback when time runs out. The mode and its setting live in
 * fields inherited from TimerManager, and stop returns everything to NOME. An optional
 * ShowTimerListener gets the remaining seconds on each tick and a stop call when the countdown
 * ends or is cancelled.
 */
package com.jalmerio.storybox.model.audio;

import com.obdeno.common.util.Logger;
import com.jalmerio.storybox.base.view.App;

import java.util.Timer;
import java.util.TimerTask;

public class StoryTimerManager extends TimerManager {
    private int currTime;//当前秒数
    private Timer storyTimer;
    private int maxNum;//最大次数
    private int currNum;//当前次数
    private int maxTime;//最大时间
    private static StoryTimerManager instance;//单例
    private ShowTimerListener showTimerListener;

    private StoryTimerManager() {}

    public static StoryTimerManager getInstance() {
        if (instance == null) {
            instance = new StoryTimerManager();
        }
        return instance;
    }

    public void start(Type type, int dataTime) {
        this.dataTime = dataTime;
        this.type = type;
        switch (type) {
            case NUM:
                startRecordNum(dataTime);
                break;
            case TIME:
                startTimer(dataTime);
                break;
            case NOME:
                stop();
                break;
        }
    }

    /**
     * Cancels any running countdown first. A track that is already playing counts as the first
     * one: with maxNum 3, currNum starts at 1 and the third addNum call ends the count.
     */
    private void startRecordNum(int maxNum) {
        stopTimer();
        Logger.debug(type.name()+" startRecordNum");
        this.maxNum=maxNum;
        if(AudioModel.isPlaying()){
            currNum=1;
        }else {
            currNum=0;
        }
    }
    private void stopRecordNum(){
        maxNum=0;
        currNum=0;
    }
    /**
     * maxTime 1 gives sumtime 60. Ticks come one second apart and report 60 down to 1, and the
     * 61st tick calls stop and pauses audio. All of this runs on the Timer's own thread.
     */
    private void startTimer(final int maxTime){
        stopRecordNum();
        stopTimer();
        Logger.debug(type.name()+" startTimer");
        final int sumtime=maxTime*60;
        currTime=0;
        storyTimer = new Timer();
        storyTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if(currTime>=sumtime){
                    if(showTimerListener!=null) showTimerListener.stop();
                    stop();
                    AudioModel.execPause(App.getInstance());
                }else {
                  if(showTimerListener!=null) showTimerListener.show(sumtime-currTime);
                    currTime++;
                }
                Logger.verbose("currTime="+currTime);
            }
        }, 1000L, 1000L);
        // Set after scheduling because stopTimer above sets it to zero.
        this.maxTime=maxTime;
    }
    private void stopTimer(){
        if(storyTimer!=null){
            Logger.debug("stopTimer");
            storyTimer.cancel();
            storyTimer = null;
            maxTime=0;
            if(showTimerListener!=null) showTimerListener.stop();
        }
    }

    public void stop() {
      currTime = 0;
      type= Type.NOME;
      stopRecordNum();
      stopTimer();
    }
    public int getCurrNum() {
        return currNum;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public int getMaxTime() {
        return maxTime;
    }
    public boolean addNum(int count){
        return addNum(count,0);
    }
    /**
     * Counts only in NUM mode, and not when a paused track of the same media type resumes. Once
     * currNum exceeds a positive maxNum, it calls stop and returns false.
     */
    public boolean addNum(int count,int current_media_type){
       boolean isSwitch=true;
       // 暂停后继续播放同类型音频时不计数
       if(Type.NUM.equals(type)
               && (AudioModel.getCurrentAudioInfo()==null
               || !"pause".equals(AudioModel.getCurrentAudioInfo().getState())
               || AudioModel.getCurrentAudioInfo().getType()!=current_media_type)){
         currNum++;
         if(currNum>0 && maxNum>0 && currNum>maxNum){
             isSwitch=false;
             stop();
         }
       }
        return isSwitch;
    }
    public void setShowTimerListener(ShowTimerListener showTimerListener){
     this.showTimerListener=showTimerListener;
   }
    public interface ShowTimerListener{
      void show(int second);
      void stop();
    }
}
