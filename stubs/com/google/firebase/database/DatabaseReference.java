/*
 * Stand-in for the Realtime Database reference (Google's client is not served here): reads and
 * writes one path of the local tree of FirebaseDatabase.
 */
package com.google.firebase.database;

public class DatabaseReference extends Query {
    private static long lastPushTime;
    private static int pushCount;

    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path);
    }

    /** A new child whose key sorts after every key pushed before it. */
    public DatabaseReference push() {
        synchronized (DatabaseReference.class) {
            long now = System.currentTimeMillis();
            pushCount = now == lastPushTime ? pushCount + 1 : 0;
            lastPushTime = now;
            return new DatabaseReference(database, path + "/-" + String.format("%013d%04d", now, pushCount));
        }
    }

    /** Stores value (a String, number, boolean, Map or object with fields) at this path. */
    public void setValue(Object value) {
        database.write(path, value);
    }
}
