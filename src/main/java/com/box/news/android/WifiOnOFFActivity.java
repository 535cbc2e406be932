/*
 * Lets the user choose between two string values for wifi/is_wifi_enabled in the Firebase Realtime
 * Database and save the choice. On start it reads the stored value once and checks the matching
 * radio button. That also fires the group's change listener and so sets onOff, and a missing value
 * checks radioOff. Saving writes onOff and, after success, reports the state of the radio button
 * checked at that moment. WifiListActivity reads the same node to decide which view it shows.
 */
package com.box.news.android;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class WifiOnOFFActivity extends AppCompatActivity {

    RadioGroup radioGroup;
    ProgressBar progressBar;
    TextView Msg;
    /**
     * Empty until a radio button is checked, either by the user or by the initial load; the save
     * handler refuses to write while it is empty.
     */
    String onOff = "";
    Button save;
    private DatabaseReference wifiReference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifi_on_off_layout);
        radioGroup = findViewById(R.id.radioGroup);
        progressBar = findViewById(R.id.progressBar);
        Msg = findViewById(R.id.msg);
        save = findViewById(R.id.save);
        wifiReference = FirebaseDatabase.getInstance().getReference("wifi");
        showStoredValue();
        save.setOnClickListener(v -> {
            // Reached only if neither the user nor the initial read has checked a button, for
            // example when the read was cancelled or has not answered yet.
            if (onOff.equals("")) {
                Toast.makeText(WifiOnOFFActivity.this, "الرجاء تحديد تشغيل / إيقاف", Toast.LENGTH_SHORT).show();
            } else {
                update(onOff);
            }
        });

        // Maps each button to the string written to the database. Checking radioOff, including
        // through the load in showStoredValue, sets the value that WifiListActivity treats as its
        // signal to show the web page.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.radioOff) {
                onOff = "اخفاء";
            } else if (checkedId == R.id.radioOn) {
                onOff = "مرئي";
            }
        });
        findViewById(R.id.back).setOnClickListener(v -> finish());
    }

    /**
     * The save button is not disabled while the write runs, so each click starts its own write of
     * the same value; only the progress bar marks the pending write.
     */
    private void update(String wifiValue) {
        progressBar.setVisibility(View.VISIBLE);
        wifiReference.child("is_wifi_enabled").setValue(wifiValue)
                .addOnSuccessListener(result -> {
                    progressBar.setVisibility(View.GONE);
                    // The message is chosen from the radio button checked when the write
                    // completes, read again from the group rather than taken from wifiValue.
                    if (radioGroup.getCheckedRadioButtonId() == R.id.radioOff) {
                        Toast.makeText(WifiOnOFFActivity.this, "واي فاي معطل", Toast.LENGTH_SHORT).show();
                        Msg.setText("واي فاي معطل");
                    } else if (radioGroup.getCheckedRadioButtonId() == R.id.radioOn) {
                        Toast.makeText(WifiOnOFFActivity.this, "واي فاي مفعل", Toast.LENGTH_SHORT).show();
                        Msg.setText("واي فاي مفعل");
                    }
                }).addOnFailureListener(exception -> {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(WifiOnOFFActivity.this, exception.getMessage(), Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * Reads is_wifi_enabled once, so a change made elsewhere shows only when the activity is
     * created again.
     */
    private void showStoredValue() {
        ValueEventListener wifiListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                String wifiValue = (String) snapshot.getValue();
                RadioButton radioOn = findViewById(R.id.radioOn);
                RadioButton radioOff = findViewById(R.id.radioOff);
                // Any non-null value other than the radioOff string is shown as on, so an unknown
                // string checks radioOn.
                if (wifiValue != null) {
                    if (wifiValue.equals("اخفاء")) {
                        Msg.setText("واي فاي معطل بالفعل");
                        radioOff.setChecked(true);
                    } else {
                        Msg.setText("واي فاي ممكّن بالفعل");
                        radioOn.setChecked(true);
                    }
                } else {
                    // A missing node is treated as off: radioOff is checked, which also sets onOff
                    // so that Save writes the off value.
                    Msg.setText("واي فاي معطل بالفعل");
                    radioOff.setChecked(true);
                }
            }

            // A cancelled read is ignored, which leaves both buttons unchecked and onOff empty
            // until the user picks one.
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        };
        wifiReference.child("is_wifi_enabled").addListenerForSingleValueEvent(wifiListener);
    }
}
