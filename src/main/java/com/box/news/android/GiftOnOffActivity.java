/*
 * Reads and writes a single text flag at "gift/is_gift_enabled" that holds one of two fixed
 * strings. On open, showStoredValue reads the flag once and checks the matching radio button. Any
 * check change, including that programmatic one, stores the matching string in onOff. Save passes
 * onOff to update, which writes it and then reports the result from the currently checked button.
 * The radio listener must be registered in onCreate so the asynchronous read's setChecked call
 * also fills onOff.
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

public class GiftOnOffActivity extends AppCompatActivity {


    private DatabaseReference giftReference;

    RadioGroup radioGroup;

    ProgressBar progressBar;

    Button save;

    /**
     * Stays empty until a radio button is checked; while empty, save only shows a prompt and
     * writes nothing.
     */
    String onOff = "";

    TextView Msg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.on_off_layout);

        radioGroup = findViewById(R.id.radioGroup);

        progressBar = findViewById(R.id.progressBar);

        Msg = findViewById(R.id.msg);

        save = findViewById(R.id.save);

        // Points at the "gift" node; both the read and the write go to its "is_gift_enabled"
        // child.
        giftReference = FirebaseDatabase.getInstance().getReference("gift");

        // The read completes asynchronously, so its callback runs after the listeners below are
        // registered.
        showStoredValue();

        save.setOnClickListener(view -> {

            if (onOff.equals(""))
            {
                Toast.makeText(GiftOnOffActivity.this, "الرجاء تحديد تشغيل / إيقاف", Toast.LENGTH_SHORT).show();
            }
            else
            {
                update(onOff);
            }
        });

        // Maps each radio id to one of the two stored strings; any other id leaves onOff
        // unchanged.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {

            if (checkedId == R.id.radioOff)
            {
                onOff = "اخفاء";
            }
            else if (checkedId == R.id.radioOn)
            {
                onOff = "مرئي";
            }
        });

        findViewById(R.id.back).setOnClickListener(v -> finish());
    }

    private void update(String onOff) {

        // The spinner stays visible until one of the two write callbacks hides it.
        progressBar.setVisibility(View.VISIBLE);

        giftReference.child("is_gift_enabled").setValue(onOff).addOnSuccessListener(aVoid -> {

            progressBar.setVisibility(View.GONE);

            // The message follows the button checked when the write succeeds, not the value that
            // was passed in.
            if (radioGroup.getCheckedRadioButtonId() == R.id.radioOff)
            {
                Toast.makeText(GiftOnOffActivity.this, "تم تعطيل الهدية", Toast.LENGTH_SHORT).show();
                Msg.setText("تم تعطيل الهدية");
            }
            else if (radioGroup.getCheckedRadioButtonId() == R.id.radioOn)
            {
                Toast.makeText(GiftOnOffActivity.this, "تم تفعيل الهدية", Toast.LENGTH_SHORT).show();
                Msg.setText("تم تفعيل الهدية");
            }


        }).addOnFailureListener(e -> {
            // A failed write shows the library's error message and leaves the message label
            // unchanged.
            progressBar.setVisibility(View.GONE);

            Toast.makeText(GiftOnOffActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        });
    }

    private void showStoredValue()
    {
        // A one-time read: changes made elsewhere after this screen opens do not update the
        // radios.
        giftReference.child("is_gift_enabled").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                String onoff = (String) dataSnapshot.getValue();

                RadioButton radioOn = findViewById(R.id.radioOn);
                RadioButton radioOff = findViewById(R.id.radioOff);

                // Only the exact "off" string counts as off; any other non-null value checks
                // radioOn, and a missing value (null) is treated as off, so an absent flag shows
                // radioOff checked.
                if (onoff != null)
                {
                    if (onoff.equals("اخفاء"))
                    {
                        Msg.setText("الهدية معطلة بالفعل");
                        radioOff.setChecked(true);
                    }
                    else
                    {
                        Msg.setText("تم تمكين الهدية بالفعل");
                        radioOn.setChecked(true);
                    }
                }
                else
                {
                    Msg.setText("الهدية معطلة بالفعل");
                    radioOff.setChecked(true);
                }
            }

            // Nothing is done on a failed read, so no radio is checked and onOff stays empty until
            // the user picks one.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }
}
