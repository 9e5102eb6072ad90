/*
 * Checked error for badge updates, with message and optional cause.
 */
package com.bytedance.bdtracker;

public class BadgeException extends Exception {
    public BadgeException(String message) {
        super(message);
    }

    public BadgeException(String message, Exception e) {
        super(message, e);
    }
}
