// Small replacement for ExoPlayer 2: the Player repeat modes the app sets.
package com.google.android.exoplayer2;

public interface Player {
    int REPEAT_MODE_OFF = 0;
    int REPEAT_MODE_ONE = 1;
}
