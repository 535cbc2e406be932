/*
 * Hosts the five-page news pager and its tab strip, and serves as the admin hub that opens the
 * other screens. onCreate wires the views, starts a one-shot Firebase read of the locker link and
 * a live listener on the gift flag, then builds five tabs whose order must match the pager pages,
 * opening on the middle page. Tab selection drives the title, the icon tints and the gift icon.
 * The gift flag and the selected tab are combined in showHideGift, so both the tab callback and
 * the gift listener call it. The floating button opens an option dialog, and the Lottie view opens
 * the Wi-Fi list after a fixed delay.
 */
package com.box.news.android;

import adapters.SectionsPagerAdapter;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Timer;
import java.util.TimerTask;

import upload.UploadNews;

import utils.RecyclerViewItemClickListener;

public class MainActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener, View.OnClickListener, RecyclerViewItemClickListener {

    TabLayout tabLayout;    //Holding a reference for TabLayout
    ViewPager viewPager;    //Holding a reference for ViewPager
    FloatingActionButton floatingActionButton;
    TextView mainTitle;
    ImageView giftImage;

    /**
     * Stays empty until the gift listener delivers a value, so the gift icon remains hidden at
     * startup.
     */
    String giftIndicator = "";
    String wifiIndicator = "";
    DatabaseReference mGiftReference;
    DatabaseReference wifiReference;
    ValueEventListener mValueEventListener;

    ProgressBar progressBar;
    LottieAnimationView lottieAnimationView;
    /**
     * Pending delayed navigation task; replaced on each Wi-Fi tap and run by timer.
     */
    TimerTask timerTask;
    ImageView displayArticles;
    ImageView showWifiList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Stores its result in a static field of WifiListActivity, so that screen gets the link
        // without an Intent extra.
        getLockerUrl();

        progressBar = findViewById(R.id.progressBar);

        mainTitle = findViewById(R.id.title);
        giftImage = findViewById(R.id.gift);
        lottieAnimationView = findViewById(R.id.wifi);
        displayArticles = findViewById(R.id.see_articles);

        displayArticles.setOnClickListener(this);
        lottieAnimationView.setOnClickListener(this);

        // Hidden until showHideGift sees both the middle tab selected and the matching flag value.
        giftImage.setVisibility(View.INVISIBLE);
        giftImage.setOnClickListener(this);

        mGiftReference = FirebaseDatabase.getInstance().getReference("gift").child("is_gift_enabled");
        wifiReference = FirebaseDatabase.getInstance().getReference("wifi").child("is_wifi_enabled");

        getGift();


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        viewPager = findViewById(R.id.view_pager);
        tabLayout =  findViewById(R.id.tabs);

        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.hawa).setText("حواء"));
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.technia).setText("التقنية"));
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.app_icon).setText("بوكس ماستر"));
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.riaza).setText("الرياضة"));
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.ama).setText("عامة"));
        // Index 2 is the home tab. It is selected before this activity registers as tab listener
        // below, so onTabSelected does not run for this first selection.
        tabLayout.getTabAt(2).select();

        // The adapter gets the tab count (5), so pager pages and tabs share the indices 0 to 4.
        final SectionsPagerAdapter adapter = new SectionsPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // A limit of 4 with five pages keeps every page alive, so each fragment's database
        // listener and list survive tab switches.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setCurrentItem(2);
        // Swiping the pager selects the matching tab, which calls onTabSelected; that sets the
        // same page again, so no loop arises.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(this);

        floatingActionButton = findViewById(R.id.floatingActionButton);
        floatingActionButton.setOnClickListener(this);


    }

    /**
     * Example: the gift flag holds the matching value but the user is on tab 3, so the icon is
     * hidden; returning to tab 2 shows it again.
     */
    private void showHideGift() {
        if (tabLayout.getSelectedTabPosition() == 2 && giftIndicator.equals("مرئي")) {
            giftImage.setVisibility(View.VISIBLE);

        }
        else {
            giftImage.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Keeps the pager in step when the tab itself is tapped rather than swiped.
        viewPager.setCurrentItem(tab.getPosition());
        Drawable icon = tab.getIcon();
        int tabIconColor = ContextCompat.getColor(MainActivity.this, R.color.black);
        // The selected icon is tinted black, and onTabUnselected restores the app colour, so the
        // active tab stands out.
        icon.setColorFilter(tabIconColor, PorterDuff.Mode.SRC_IN);
        mainTitle.setText(tab.getText().toString());
        showHideGift();

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        Drawable icon = tab.getIcon();
        int tabIconColor = ContextCompat.getColor(MainActivity.this, R.color.app_color);
        icon.setColorFilter(tabIconColor, PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id; each branch matches one listener set in onCreate.
        if (view.getId() == R.id.floatingActionButton) {
            showAlert();

        } else if (view.getId() == R.id.see_articles) {
            startActivity(new Intent(MainActivity.this, DeleteNewsActivity.class));
        } else if (view.getId() == R.id.gift) {
            startActivity(new Intent(MainActivity.this, SendGiftActivity.class));
        } else if (view.getId() == R.id.wifi) {
            // Stays disabled until the delayed task re-enables it, so repeated taps during the
            // 5-second wait are ignored.
            lottieAnimationView.setClickable(false);
            lottieAnimationView.setEnabled(false);
            goToWIFIs();
        }
    }

    /**
     * Registers a persistent listener: every change to gift/is_gift_enabled updates giftIndicator
     * and reapplies the icon visibility.
     */
    private void getGift() {
        mValueEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                String value = (String) dataSnapshot.getValue();
                // A missing or null value leaves the previous indicator in place rather than
                // clearing it.
                if (value != null) {
                    giftIndicator = value;
                    showHideGift();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A cancelled listen stays cancelled; the icon keeps its last state.
            }
        };

        mGiftReference.addValueEventListener(mValueEventListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mGiftReference.removeEventListener(mValueEventListener);
        timer.cancel();
    }


    private void showAlert() {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(MainActivity.this);
        builderSingle.setIcon(R.drawable.app_icon);
        builderSingle.setTitle("Select Option");

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(MainActivity.this, android.R.layout.simple_list_item_1);
        arrayAdapter.add("Enable / Disable Gift");
        arrayAdapter.add("Enable / Disable Wifi");
        arrayAdapter.add("Publish New Article");
        arrayAdapter.add("Delete Article");
        arrayAdapter.add("Update Locker Link");

        builderSingle.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());

        // The which index follows the order of the add calls above, so reordering those strings
        // requires reordering these branches.
        builderSingle.setAdapter(arrayAdapter, (dialog, which) -> {
            dialog.dismiss();
            if (which == 0) {
                startActivity(new Intent(MainActivity.this, GiftOnOffActivity.class));
            } else if (which == 1) {
                startActivity(new Intent(MainActivity.this, WifiOnOFFActivity.class));
            } else if (which == 2) {
                startActivity(new Intent(MainActivity.this, UploadNews.class));
            } else if (which == 3) {
                startActivity(new Intent(MainActivity.this, DeleteNewsActivity.class));
            } else if (which == 4) {
                startActivity(new Intent(MainActivity.this, UpdateLockerLink.class));
            }

        });
        builderSingle.show();
    }

    /**
     * Maps MenuFragment rows to pager pages: its rows 0 to 3 carry the icons of tabs 4, 3, 1 and
     * 0, and each row jumps to the page with the same icon.
     */
    @Override
    public void onItemClicked(int position) {
        if (position == 0) {
            viewPager.setCurrentItem(4);
        } else if (position == 1) {
            viewPager.setCurrentItem(3);
        } else if (position == 2) {
            viewPager.setCurrentItem(1);
        } else if (position == 3) {
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first returns to the home page 2; only from page 2 does it leave the activity.
        if (viewPager.getCurrentItem() != 2) {
            viewPager.setCurrentItem(2);
        } else {
            super.onBackPressed();
        }
    }

    private void goToWIFIs() {
        progressBar.setVisibility(View.VISIBLE);

        // The TimerTask runs on the Timer's background thread, so all view changes and the
        // activity start are posted to the UI thread.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> {
                    progressBar.setVisibility(View.INVISIBLE);
                    startActivity(new Intent(MainActivity.this, WifiListActivity.class));
                    lottieAnimationView.setClickable(true);
                    lottieAnimationView.setEnabled(true);
                });
            }
        };
        // 5000 ms delay before the Wi-Fi list opens.
        timer.schedule(timerTask, 5000);
    }

    /**
     * Created with the activity and cancelled in onDestroy; a java.util.Timer runs all of its
     * scheduled tasks on one background thread.
     */
    private Timer timer = new Timer();

    private void getLockerUrl() {

        DatabaseReference mLockerRef = FirebaseDatabase.getInstance().getReference("locker");

        // Single read: later changes to locker_url are not seen until this activity is created
        // again.
        mLockerRef.child("locker_url").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                String url = (String) dataSnapshot.getValue();
                // A missing node gives null, which is stored as-is.
                WifiListActivity.locker_url = url;

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A cancelled read leaves the link as it was.
            }
        });

    }
}
