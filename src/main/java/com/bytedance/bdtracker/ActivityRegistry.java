/*
 * A single static instance records an application Context and a class passed to register.
 */
package com.bytedance.bdtracker;

import android.content.Context;

/**
 * 记录应用注册的推送消息处理类
 */
public final class ActivityRegistry {
    private static final ActivityRegistry instance = new ActivityRegistry();
    private Context context;
    private Class<?> holderClass;

    public static ActivityRegistry getInstance() {
        return instance;
    }

    public void register(Context context, Class<?> holderClass) {
        // Storing the application context keeps a passed Activity from being held by the static
        // instance.
        this.context = context.getApplicationContext();
        this.holderClass = holderClass;
    }
}
