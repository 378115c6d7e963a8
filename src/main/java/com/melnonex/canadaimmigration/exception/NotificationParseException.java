/*
 * A checked exception carrying a message, which is also kept in a private field.
 */
package com.melnonex.canadaimmigration.exception;

public class NotificationParseException extends Exception {
    private final String msg;

    public NotificationParseException(String msg) {
        super(msg);
        this.msg = msg;
    }
}
