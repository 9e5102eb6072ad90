/*
 * Playback order choices: random, repeat a single item, or play through the list.
 */
package com.bytedance.bdtracker;

public enum PlayMode {
    /**
     * 随机播放
     */
    Rondom,
    /**
     * 单个循环
     */
    SingleLoop,
    /**
     * 列表播放
     */
    ListLoop
}
