/*
 * Stand-in for Google's Realtime Database client (not served here): a JSON tree held on this
 * machine, read from the file that DataFile names. Listeners hear the current value at once and
 * every later write, on the main thread.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.DataFile;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Keeps one tree per data file: getInstance builds a fresh one whenever DataFile names another
 * file, unlike Firebase, whose default instance stays the same for the app.
 */
public class FirebaseDatabase {
    static final Gson GSON = new Gson();
    private static FirebaseDatabase instance;

    private final String file;
    private final JsonObject root;
    private final List<String> listenedPaths = new ArrayList<>();
    private final List<Object> listeners = new ArrayList<>();
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    private FirebaseDatabase(String file) {
        this.file = file;
        root = DataFile.section(file, "database");
    }

    /** The tree of the data file now set; another file gives a fresh tree. */
    public static synchronized FirebaseDatabase getInstance() {
        String file = DataFile.path();
        if (instance == null || !Objects.equals(file, instance.file)) {
            instance = new FirebaseDatabase(file);
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    synchronized void listen(String path, final Object listener) {
        listenedPaths.add(path);
        listeners.add(listener);
        if (listener instanceof ValueEventListener) {
            final DataSnapshot snapshot = snapshot(path);
            post(() -> ((ValueEventListener) listener).onDataChange(snapshot));
            return;
        }
        String previous = null;
        // Children come in the order their keys were first added to the tree, and previousKey
        // follows that order, unlike Firebase, which orders children by key.
        for (DataSnapshot child : snapshot(path).getChildren()) {
            final String previousKey = previous;
            post(() -> ((ChildEventListener) listener).onChildAdded(child, previousKey));
            previous = child.getKey();
        }
    }

    synchronized void remove(Object listener) {
        int index = listeners.indexOf(listener);
        if (index >= 0) {
            listeners.remove(index);
            listenedPaths.remove(index);
        }
    }

    /** Writes value at path, then tells the listeners above, at and below it. */
    synchronized void write(String path, Object value) {
        List<Boolean> existed = new ArrayList<>();
        for (String listenedPath : listenedPaths) {
            existed.add(lookup(childBelow(listenedPath, path)) != null);
        }
        String[] segments = path.split("/");
        JsonObject node = root;
        for (int i = 0; i < segments.length - 1; i++) {
            JsonElement next = node.get(segments[i]);
            if (next == null || !next.isJsonObject()) {
                next = new JsonObject();
                node.add(segments[i], next);
            }
            node = next.getAsJsonObject();
        }
        // A null value is stored as a JSON null and its key stays, unlike Firebase, where
        // setValue(null) removes the location; the child then still counts as existing, so a later
        // write calls onChildChanged.
        node.add(segments[segments.length - 1], GSON.toJsonTree(value));

        for (int i = 0; i < listeners.size(); i++) {
            final String listenedPath = listenedPaths.get(i);
            final String childPath = childBelow(listenedPath, path);
            final Object listener = listeners.get(i);
            if (listener instanceof ValueEventListener) {
                if (isWithin(path, listenedPath) || isWithin(listenedPath, path)) {
                    final DataSnapshot snapshot = snapshot(listenedPath);
                    post(() -> ((ValueEventListener) listener).onDataChange(snapshot));
                }
            } else if (childPath != null) {
                final DataSnapshot child = snapshot(childPath);
                final String previous = previousKey(listenedPath, child.getKey());
                final ChildEventListener childListener = (ChildEventListener) listener;
                if (existed.get(i)) {
                    post(() -> childListener.onChildChanged(child, previous));
                } else {
                    post(() -> childListener.onChildAdded(child, previous));
                }
            }
        }
    }

    DataSnapshot snapshot(String path) {
        JsonElement value = lookup(path);
        String key = path.substring(path.lastIndexOf('/') + 1);
        return new DataSnapshot(key, value == null ? null : value.deepCopy());
    }

    private JsonElement lookup(String path) {
        if (path == null) {
            return null;
        }
        JsonElement node = root;
        for (String segment : path.split("/")) {
            if (node == null || !node.isJsonObject()) {
                return null;
            }
            node = node.getAsJsonObject().get(segment);
        }
        return node;
    }

    private String previousKey(String parentPath, String key) {
        String previous = null;
        for (String sibling : lookup(parentPath).getAsJsonObject().keySet()) {
            if (sibling.equals(key)) {
                return previous;
            }
            previous = sibling;
        }
        return previous;
    }

    /** The path of the child of parent that holds path, or null when path is not below parent. */
    private static String childBelow(String parent, String path) {
        if (path.equals(parent) || !isWithin(path, parent)) {
            return null;
        }
        int end = path.indexOf('/', parent.length() + 1);
        return end < 0 ? path : path.substring(0, end);
    }

    private static boolean isWithin(String path, String ancestor) {
        return path.equals(ancestor) || path.startsWith(ancestor + "/");
    }

    private void post(Runnable runnable) {
        mainThread.post(runnable);
    }
}
