package com.meltano.c2.mobile.push.util;

/**
 * Exception that indicates that the shortcut icon badge of the app could not be updated for some reason
 */
public class C2ShortcutBadgeException extends Exception {

    /**
     * Carries only a message describing why the badge update failed.
     */
    public C2ShortcutBadgeException(String message) {
        super(message);
    }

    /**
     * Keeps the underlying exception as the cause.
     */
    public C2ShortcutBadgeException(String message, Exception e) {
        super(message, e);
    }
}
