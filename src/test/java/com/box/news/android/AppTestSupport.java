/*
 * Gives the Robolectric tests one way to reset and seed the Firebase database, run the main looper
 * so queued listener callbacks fire, wait on real-thread timers, and reach list rows and fragment
 * views. Each database helper idles the looper after its call, so the caller sees listeners'
 * effects at once. value reads a node through a single-value listener and returns whatever arrived
 * by the time the looper is idle.
 */
package com.box.news.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.function.BooleanSupplier;

/** Helpers shared by the tests: an empty database, the main looper, timers and list rows. */
final class AppTestSupport {

    private AppTestSupport() {
    }

    static void clearDatabase() {
        // Removes the four roots the tests write to, so every test starts with no records,
        // switches or link.
        for (String root : new String[]{"BloksatNews", "gift", "wifi", "locker"}) {
            FirebaseDatabase.getInstance().getReference(root).removeValue();
        }
        idle();
    }

    static void put(String path, Object value) {
        FirebaseDatabase.getInstance().getReference(path).setValue(value);
        idle();
    }

    /** Reads a node as the screens do, through a single-value listener. */
    static Object value(String path) {
        // A one-slot array lets the anonymous listener hand back the result; it stays null for a
        // missing node or if no callback arrives.
        Object[] read = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                read[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return read[0];
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits out the screens' java.util.Timer delays, which run on real threads. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 tries of 50 ms, about ten seconds; it returns quietly when time runs out, so
        // the caller's next assertion reports the failure.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    static View row(RecyclerView list, int position) {
        // Lays the list out at a fixed 1080 by 4000 so rows get bound; a row past that height has
        // no holder, and the lookup below then throws NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static View page(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        // Reached only when no attached fragment has the asked type; the message names the missing
        // class.
        throw new AssertionError(type.getName());
    }
}
