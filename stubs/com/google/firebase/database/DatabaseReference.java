/*
 * Stand-in for Firebase Realtime Database: a path in the in-process tree of FirebaseDatabase.
 * Writes apply at once and return a completed Task; model objects are stored as the values of
 * their getters.
 */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference {

    private static long lastPushTime;

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String childPath) {
        return new DatabaseReference(database, path + "/" + childPath);
    }

    /** A child under a new key; keys sort in the order they were made. */
    public DatabaseReference push() {
        synchronized (DatabaseReference.class) {
            lastPushTime = Math.max(System.currentTimeMillis(), lastPushTime + 1);
            // Keys here are a dash and fifteen zero-padded millisecond digits, bumped by one on a
            // clash, where Firebase push IDs are twenty characters with random ones.
            return child(String.format("-%015d", lastPushTime));
        }
    }

    public String getKey() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public Task<Void> setValue(Object value) {
        try {
            database.write(path, toNode(value));
            return Tasks.forResult(null);
        } catch (ReflectiveOperationException e) {
            return Tasks.forException(e);
        }
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    public void addValueEventListener(ValueEventListener listener) {
        database.listen(path, listener, true);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.listen(path, listener, false);
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(path, listener);
    }

    private static Object toNode(Object value) throws ReflectiveOperationException {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        Map<String, Object> node = new TreeMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                node.put(String.valueOf(entry.getKey()), toNode(entry.getValue()));
            }
            return node;
        }
        for (Method getter : value.getClass().getMethods()) {
            String name = getter.getName();
            // Only get-prefixed getters are read here, so public fields and is-prefixed boolean
            // getters are left out, unlike Firebase's mapper.
            if (name.startsWith("get") && name.length() > 3 && getter.getParameterCount() == 0 && getter.getDeclaringClass() != Object.class) {
                Object property = toNode(getter.invoke(value));
                if (property != null) {
                    node.put(Character.toLowerCase(name.charAt(3)) + name.substring(4), property);
                }
            }
        }
        return node;
    }
}
