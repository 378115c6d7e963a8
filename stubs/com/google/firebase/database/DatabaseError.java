/*
 * Stand-in for the Realtime Database error (Google's client is not served here). The local tree
 * never cancels a listener, so none is made.
 */
package com.google.firebase.database;

public class DatabaseError {
}
