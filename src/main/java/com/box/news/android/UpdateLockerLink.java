/*
 * Lets the user view and replace the string stored at locker/locker_url in the Firebase Realtime
 * Database. On creation it reads the current value once and pre-fills the text field, keeping the
 * update button disabled until that read answers. A click then writes the field's text back to the
 * same child. Both the read and the write disable the button and show the progress bar, so a
 * second write cannot be started from the button while one is pending.
 */
package com.box.news.android;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class UpdateLockerLink extends AppCompatActivity {
    EditText lockerUrlEditText;
    Button update;
    String lockerUrl = "";
    ProgressBar progressBar;
    /**
     * Points at the top-level locker node; the initial read and the write both use its locker_url
     * child, so they read and change the same value.
     */
    private DatabaseReference lockerReference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_locker);

        progressBar = findViewById(R.id.progressBar2);
        lockerUrlEditText = findViewById(R.id.locker_url);
        update = findViewById(R.id.update);
        lockerReference = FirebaseDatabase.getInstance().getReference("locker");
        // Starts a one-time read that keeps the button disabled until the stored value is shown or
        // the read fails.
        showStoredValue();
        update.setOnClickListener(v -> {
            lockerUrl = lockerUrlEditText.getText().toString();
            // Only a fully empty string is refused; whitespace-only text such as a single space
            // passes and is written as it is.
            if (lockerUrl.equals("")) {
                Toast.makeText(UpdateLockerLink.this, "أدخل رابط الخزانة", Toast.LENGTH_SHORT).show();
            } else {
                update(lockerUrl);
            }
        });

        findViewById(R.id.back).setOnClickListener(v -> finish());
    }

    /**
     * Writes the given text to locker_url, replacing whatever was there. The button stays disabled
     * and the spinner visible until the success or the failure callback runs. Both callbacks
     * restore them, so the screen does not stay locked once a write has finished.
     */
    private void update(String newLockerUrl) {
        update.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        lockerReference.child("locker_url").setValue(newLockerUrl)
                .addOnSuccessListener(result -> {
                    update.setEnabled(true);
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(UpdateLockerLink.this, "تم تحديث رابط الخزانة بنجاح", Toast.LENGTH_SHORT).show();

                }).addOnFailureListener(exception -> {
            update.setEnabled(true);
            progressBar.setVisibility(View.GONE);
            Toast.makeText(UpdateLockerLink.this, exception.getMessage(), Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * Reads locker_url once with a single-value listener, so changes made elsewhere later do not
     * refresh the field.
     */
    private void showStoredValue() {
        progressBar.setVisibility(View.VISIBLE);
        update.setEnabled(false);
        ValueEventListener lockerListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                progressBar.setVisibility(View.GONE);
                update.setEnabled(true);
                String storedLockerUrl = (String) snapshot.getValue();
                // A missing node gives null, in which case the field keeps what it held, which is
                // empty on a fresh screen.
                if (storedLockerUrl != null) {
                    lockerUrlEditText.setText(storedLockerUrl);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On a cancelled read the button is still re-enabled, so the user can write a
                // value without having seen the stored one.
                progressBar.setVisibility(View.GONE);
                update.setEnabled(true);
                Toast.makeText(UpdateLockerLink.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        };
        lockerReference.child("locker_url").addListenerForSingleValueEvent(lockerListener);
    }
}
