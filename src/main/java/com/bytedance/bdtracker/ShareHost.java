package com.bytedance.bdtracker;

public interface ShareHost extends Content {
}
