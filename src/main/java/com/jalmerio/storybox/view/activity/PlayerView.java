/*
 * Callbacks for playback: start and stop signals, a play-state flag, and audio info that may be
 * null.
 */
package com.jalmerio.storybox.view.activity;

import com.jalmerio.storybox.model.audio.StoryAudioInfo;

import org.jetbrains.annotations.Nullable;

public abstract interface PlayerView
{
  public abstract void onPlayStart();
  
  public abstract void onAudioInfo(@Nullable StoryAudioInfo audioInfo);
  
  public abstract void onPlayStateChanged(boolean playing);
  
  public abstract void onPlayStop();
}
