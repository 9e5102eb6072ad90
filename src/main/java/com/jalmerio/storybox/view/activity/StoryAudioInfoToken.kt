/*
 * Gives Gson the StoryAudioInfo target type, used when the player screen restores its saved state.
 */
package com.jalmerio.storybox.view.activity

import com.google.gson.reflect.TypeToken
import com.jalmerio.storybox.model.audio.StoryAudioInfo

class StoryAudioInfoToken : TypeToken<StoryAudioInfo>() {

}
