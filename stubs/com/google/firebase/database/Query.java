/*
 * Stand-in for the Realtime Database query (Google's client is not served here): a path in the
 * tree of FirebaseDatabase, which tells its listeners of the current value and later writes.
 */
package com.google.firebase.database;

public class Query {
    final FirebaseDatabase database;
    final String path;

    Query(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path.replaceAll("^/+|/+$", "");
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(path, listener);
        return listener;
    }

    /** Tells listener of each child now under this path, then of each child written later. */
    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.listen(path, listener);
        return listener;
    }

    public void removeEventListener(ChildEventListener listener) {
        database.remove(listener);
    }

    public void removeEventListener(ValueEventListener listener) {
        database.remove(listener);
    }
}
