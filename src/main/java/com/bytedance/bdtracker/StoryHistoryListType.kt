/*
 * Captures the generic List<StoryHistoryData> type with Gson's TypeToken for history JSON.
 */
package com.bytedance.bdtracker

import com.google.gson.reflect.TypeToken
import com.jalmerio.storybox.model.data.StoryHistoryData

class StoryHistoryListType : TypeToken<List<StoryHistoryData>>()
