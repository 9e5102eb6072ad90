package com.jalmerio.storybox.view;

import com.bytedance.bdtracker.bks;

/**
 * Declares no members of its own, and all behaviour comes from bks.
 */
public final class StoryBoxBaseHolder extends bks {}
