/*
 * Stand-in for Firebase Realtime Database: one in-process tree shared by the whole app. Nodes are
 * Strings, numbers, booleans or sorted maps of child nodes; listeners are told of each change at,
 * above or under their path, on the main thread.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    final Map<String, Object> root = new TreeMap<>();
    private final List<Object[]> listeners = new ArrayList<>();
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    synchronized Object read(String path) {
        Object node = root;
        for (String part : path.split("/")) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(part);
        }
        return copy(node);
    }

    /** Writes a value, or removes the node when value is null, then tells the listeners. */
    @SuppressWarnings("unchecked")
    synchronized void write(String path, Object value) {
        String[] parts = path.split("/");
        List<Map<String, Object>> parents = new ArrayList<>();
        Map<String, Object> node = root;
        for (int i = 0; i < parts.length - 1; i++) {
            parents.add(node);
            Object child = node.get(parts[i]);
            if (!(child instanceof Map)) {
                if (value == null) {
                    return;
                }
                child = new TreeMap<String, Object>();
                node.put(parts[i], child);
            }
            node = (Map<String, Object>) child;
        }
        if (value == null) {
            node.remove(parts[parts.length - 1]);
            // A node left without children is gone too, as in Firebase.
            for (int i = parents.size() - 1; i >= 0 && node.isEmpty(); i--) {
                node = parents.get(i);
                node.remove(parts[i]);
            }
        } else {
            // An empty map is kept as an empty node here, where Firebase stores nothing for it, as
            // for a removal.
            node.put(parts[parts.length - 1], value);
        }
        for (Object[] entry : listeners) {
            String listened = (String) entry[0];
            if ((path + "/").startsWith(listened + "/") || (listened + "/").startsWith(path + "/")) {
                // Each matching listener gets a new snapshot on every write here, even one that
                // leaves the value unchanged; Firebase raises events only when the data changes.
                dispatch(listened, (ValueEventListener) entry[1]);
            }
        }
    }

    synchronized void listen(String path, ValueEventListener listener, boolean keep) {
        if (keep) {
            listeners.add(new Object[]{path, listener});
        }
        dispatch(path, listener);
    }

    synchronized void unlisten(String path, ValueEventListener listener) {
        listeners.removeIf(entry -> entry[0].equals(path) && entry[1] == listener);
    }

    private void dispatch(String path, ValueEventListener listener) {
        DataSnapshot snapshot = new DataSnapshot(path.substring(path.lastIndexOf('/') + 1), read(path));
        mainThread.post(() -> listener.onDataChange(snapshot));
    }

    private static Object copy(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<String, Object> copy = new TreeMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
            copy.put((String) entry.getKey(), copy(entry.getValue()));
        }
        return copy;
    }
}
