/*
 * Stand-in for Firebase Realtime Database: the error a cancelled listener receives. The in-process
 * tree never cancels a listener, so nothing creates one here.
 */
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
