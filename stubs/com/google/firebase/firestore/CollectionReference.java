/* Stand-in for a Firestore collection (Google's client is not served here): all its documents. */
package com.google.firebase.firestore;

import java.util.List;

public class CollectionReference extends Query {
    CollectionReference(List<QueryDocumentSnapshot> documents) {
        super(documents);
    }
}
