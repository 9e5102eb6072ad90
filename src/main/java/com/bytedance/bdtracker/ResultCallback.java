/*
 * Single callback that receives a result as a path string.
 */
package com.bytedance.bdtracker;

public interface ResultCallback {

    void onResult(String path);
}
