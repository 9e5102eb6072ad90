package com.bytedance.bdtracker;

import android.app.Application;

/**
 * App的父类
 */
public abstract class BaseApplication extends Application {
}
