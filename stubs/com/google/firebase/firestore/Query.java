/*
 * Stand-in for a Firestore query (Google's client is not served here), run on this machine over
 * the documents of a collection: filter, then order, then limit, as Firestore does.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Query {
    public enum Direction {
        ASCENDING, DESCENDING
    }

    private final List<QueryDocumentSnapshot> documents;

    Query(List<QueryDocumentSnapshot> documents) {
        this.documents = documents;
    }

    public Query whereEqualTo(String field, Object value) {
        JsonElement wanted = new Gson().toJsonTree(value);
        List<QueryDocumentSnapshot> matching = new ArrayList<>();
        for (QueryDocumentSnapshot document : documents) {
            if (wanted.equals(document.get(field))) {
                matching.add(document);
            }
        }
        return new Query(matching);
    }

    /** Orders by field; documents without it are left out. */
    public Query orderBy(String field, Direction direction) {
        List<QueryDocumentSnapshot> ordered = new ArrayList<>();
        for (QueryDocumentSnapshot document : documents) {
            if (document.get(field) != null && !document.get(field).isJsonNull()) {
                ordered.add(document);
            }
        }
        Comparator<QueryDocumentSnapshot> comparator = (a, b) -> compare(a.get(field), b.get(field));
        ordered.sort(direction == Direction.ASCENDING ? comparator : comparator.reversed());
        return new Query(ordered);
    }

    public Query limit(long limit) {
        return new Query(new ArrayList<>(documents.subList(0, (int) Math.min(limit, documents.size()))));
    }

    /** A task already complete with the documents. */
    public Task<QuerySnapshot> get() {
        return Tasks.forResult(new QuerySnapshot(documents));
    }

    private static int compare(JsonElement a, JsonElement b) {
        if (a.isJsonPrimitive() && a.getAsJsonPrimitive().isNumber()
                && b.isJsonPrimitive() && b.getAsJsonPrimitive().isNumber()) {
            return Double.compare(a.getAsDouble(), b.getAsDouble());
        }
        return a.toString().compareTo(b.toString());
    }
}
