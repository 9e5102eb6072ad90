/*
 * One callback that hands an implementer a non-null error message string.
 */
package com.jalmerio.storybox.view.activity;

import org.jetbrains.annotations.NotNull;

public abstract interface ErrorView
{
  public abstract void showErrorMessage(@NotNull String message);
}
