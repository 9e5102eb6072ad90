/*
 * Captures the StorySearchHistoryReturn type with Gson's TypeToken for parsing stored hot words.
 */
package com.bytedance.bdtracker

import com.google.gson.reflect.TypeToken
import com.jalmerio.storybox.model.data.StorySearchHistoryReturn

class StorySearchHistoryType : TypeToken<StorySearchHistoryReturn>()
