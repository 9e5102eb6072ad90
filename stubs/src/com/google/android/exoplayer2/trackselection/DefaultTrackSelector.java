// Small replacement for ExoPlayer 2: the track selector the app passes in (MediaPlayer picks the audio track itself).
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
}
