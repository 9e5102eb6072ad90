/*
 * Callbacks a screen implements to show or hide a loading state and report an error message.
 */
package com.jalmerio.storybox.view.activity;

public interface ActivityView {
    void showLoading();
    void hideLoading();
    void showError(String mag);
}
