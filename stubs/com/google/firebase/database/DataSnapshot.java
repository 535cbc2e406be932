/*
 * Stand-in for Firebase Realtime Database: the value at one path when a listener was called.
 */
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    /** Fills a new object of the class, through its no-argument constructor, from this node. */
    public <T> T getValue(Class<T> type) {
        if (value == null) {
            return null;
        }
        if (!(value instanceof Map)) {
            // A plain value is only cast here, so a Long asked for as Integer throws, where
            // Firebase converts between number types.
            return type.cast(value);
        }
        try {
            T object = type.getDeclaredConstructor().newInstance();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
                    try {
                        Field field = c.getDeclaredField((String) entry.getKey());
                        field.setAccessible(true);
                        // Fields are matched by declared name and set directly, ignoring setters
                        // and converting no numbers, unlike Firebase's class mapper.
                        field.set(object, entry.getValue());
                        break;
                    } catch (NoSuchFieldException e) {
                        // Looked up again in the superclass.
                    }
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot fill " + type.getName() + " from " + key, e);
        }
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) entry.getKey(), entry.getValue()));
            }
        }
        return children;
    }
}
