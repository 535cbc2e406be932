/*
 * Presents a gift form with an id field and a spinner of three fixed gift types, then shows a
 * confirmation. Pressing submit starts a 4-second delay on a Timer. When the delay ends, the work
 * is posted to the UI thread, where the form container is hidden and the tick mark and its text
 * appear. The back view simply finishes the activity.
 */
package com.box.news.android;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SendGiftActivity extends AppCompatActivity {

    EditText idNumber;
    Spinner giftSpinner;
    Button sendGift;

    List<String> stringList;

    LinearLayout main_container;
    ImageView tick_mark;
    TextView tick_done;

    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.send_gift);

        stringList = new ArrayList<>();
        stringList.add("العالمي");
        stringList.add("الفيتنامي");
        stringList.add("الكوري");

        idNumber = findViewById(R.id.gift_id_number);
        giftSpinner = findViewById(R.id.gift_type);
        sendGift = findViewById(R.id.submit);
        // simple_list_item_1 renders each of the three strings as a single text row.
        giftSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, stringList));
        sendGift.setOnClickListener(view -> sendGift());

        main_container = findViewById(R.id.container);
        tick_mark = findViewById(R.id.tick_mark);
        tick_done = findViewById(R.id.tick_done);
        progressBar = findViewById(R.id.progressBar);

        findViewById(R.id.back).setOnClickListener(view -> finish());



    }

    private void sendGift() {
        // The progress bar stays visible for the whole 4000 ms delay.
        progressBar.setVisibility(View.VISIBLE);
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Timer tasks run off the main thread, so the visibility changes are posted to
                    // the UI thread.
                    runOnUiThread(() -> {
                        progressBar.setVisibility(View.INVISIBLE);
                        tick_mark.setVisibility(View.VISIBLE);
                        tick_done.setVisibility(View.VISIBLE);
                        // GONE, unlike INVISIBLE, also frees the form's space in the layout.
                        main_container.setVisibility(View.GONE);
                    });
                }
            };
            timer.schedule(timerTask, 4000);

    }
    /**
     * Created with the activity and cancelled in onDestroy; its single background thread runs each
     * scheduled task.
     */
    private Timer timer = new Timer();
    TimerTask timerTask;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }
}
