/*
 * Stand-in for Google's Firestore client (not served here): collections of documents read from the
 * "firestore" object of the local data file that DataFile names.
 */
package com.google.firebase.firestore;

import com.google.firebase.DataFile;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    private final String file;
    private final JsonObject collections;

    private FirebaseFirestore(String file) {
        this.file = file;
        collections = DataFile.section(file, "firestore");
    }

    /** The collections of the data file now set; another file gives fresh collections. */
    public static synchronized FirebaseFirestore getInstance() {
        String file = DataFile.path();
        if (instance == null || !Objects.equals(file, instance.file)) {
            instance = new FirebaseFirestore(file);
        }
        return instance;
    }

    /** The documents of the named collection, in the file's order; an unknown name has none. */
    public CollectionReference collection(String name) {
        List<QueryDocumentSnapshot> documents = new ArrayList<>();
        if (collections.has(name)) {
            for (Map.Entry<String, JsonElement> entry : collections.getAsJsonObject(name).entrySet()) {
                documents.add(new QueryDocumentSnapshot(entry.getKey(), entry.getValue().getAsJsonObject()));
            }
        }
        return new CollectionReference(documents);
    }
}
