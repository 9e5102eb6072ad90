package com.bytedance.bdtracker

import com.google.gson.reflect.TypeToken
import com.jalmerio.storybox.model.data.StoryHistoryData

/**
 * 搜索历史列表
 */
class HistoryListType internal constructor() : TypeToken<ArrayList<StoryHistoryData>>()
