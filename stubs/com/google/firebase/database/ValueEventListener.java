/*
 * Stand-in for Firebase Realtime Database, which no registry here serves: the listener that a
 * DatabaseReference calls on the main thread with the value at its path.
 */
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
