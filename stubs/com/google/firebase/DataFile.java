/*
 * Stand-in, not Google's code: the local data file that the Realtime Database and Firestore
 * stand-ins read in place of Google's servers. Its path is the system property firebase.data.file;
 * with no file set they hold nothing.
 */
package com.google.firebase;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

public final class DataFile {
    public static final String PROPERTY = "firebase.data.file";

    private DataFile() {
    }

    /** The path now set, or null. */
    public static String path() {
        return System.getProperty(PROPERTY);
    }

    /** The top-level object called name in the file at path ("database" or "firestore"). */
    public static JsonObject section(String path, String name) {
        if (path == null) {
            return new JsonObject();
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            return root.has(name) ? root.getAsJsonObject(name) : new JsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the Firebase data file " + path, e);
        }
    }
}
