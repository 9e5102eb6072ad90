/*
 * Single-method callback for the end of a countdown.
 */
package com.bytedance.bdtracker;

/**
 * 倒计时结束回调
 */
public interface CountDownTimerListener {
    void onFinish();
}
