package com.melnonex.canadaimmigration.util;

import com.google.firebase.database.FirebaseDatabase;

public class MyDatabaseUtil {
    /**
     * The Realtime Database every screen reads.
     */
    public static FirebaseDatabase getDatabase() {
        return FirebaseDatabase.getInstance();
    }
}
