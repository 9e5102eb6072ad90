package com.jalmerio.storybox.view;

import com.igexin.sdk.PushService;

/**
 * The app's push service: declares no members of its own, and all behaviour comes from PushService.
 */
public final class StoryBoxBaseHolder extends PushService {}
