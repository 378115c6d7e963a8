/* Stand-in for a Firestore document (Google's client is not served here): its id and fields. */
package com.google.firebase.firestore;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class QueryDocumentSnapshot {
    private final String id;
    private final JsonObject fields;

    QueryDocumentSnapshot(String id, JsonObject fields) {
        this.id = id;
        this.fields = fields;
    }

    public String getId() {
        return id;
    }

    /** The field as text, or null where the document lacks it. */
    public String getString(String field) {
        JsonElement value = get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** The field as a number, or null where the document lacks it. */
    public Long getLong(String field) {
        JsonElement value = get(field);
        return value == null || value.isJsonNull() ? null : value.getAsLong();
    }

    JsonElement get(String field) {
        return fields.get(field);
    }
}
