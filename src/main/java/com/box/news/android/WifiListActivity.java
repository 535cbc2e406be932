/*
 * Shows either a native container or a WebView loaded with the static locker_url, choosing between
 * them by the string at wifi/is_wifi_enabled in the Firebase Realtime Database. The page is loaded
 * in onCreate whichever view ends up visible, and the database callback only changes visibility
 * without reloading it. A persistent value listener keeps the choice in sync, so a change written
 * from WifiOnOFFActivity switches the views on an open screen.
 */
package com.box.news.android;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class WifiListActivity extends AppCompatActivity implements View.OnClickListener {


    WebView webView;
    LinearLayout wifiContainer;
    ProgressBar progressBar;
    // Get a reference to the db service
    DatabaseReference wifiReference;
    ValueEventListener wifiListener;
    /**
     * Public and static, so any class can change the address before this activity is created; this
     * class reads it only in onCreate.
     */
    public static String locker_url = "https://locked2.com//cl//v//YOUR_LOCKER_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.showwifi);
        progressBar = findViewById(R.id.progressBar);
        wifiContainer = findViewById(R.id.wifi_container);
        wifiReference = FirebaseDatabase.getInstance().getReference("wifi");
        webView = findViewById(R.id.web_view);
        webView.setWebViewClient(new CustomWebViewClient());
        WebSettings webSettings = webView.getSettings();
        // JavaScript is switched on for the loaded page; without it, scripted content on that page
        // would not run.
        webSettings.setJavaScriptEnabled(true);
        webView.loadUrl(locker_url);
        findViewById(R.id.back).setOnClickListener(this);
        // Registered after the WebView has started loading, so the page loads in the background
        // while the choice of view waits behind the progress bar.
        setWifiListener();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    /**
     * Uses addValueEventListener, so onDataChange fires once with the current value and again
     * after every later change to is_wifi_enabled.
     */
    private void setWifiListener() {
        progressBar.setVisibility(View.VISIBLE);
        wifiListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                progressBar.setVisibility(View.GONE);
                String wifiValue = (String) snapshot.getValue();
                // Only an exact match with the string WifiOnOFFActivity writes for its radioOff
                // button shows the web page. Null, the radioOn string or any other value shows the
                // container instead.
                if (wifiValue != null && wifiValue.equals("اخفاء")) {
                    wifiContainer.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                } else {
                    wifiContainer.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A cancelled listen stays cancelled; the progress bar is hidden.
                progressBar.setVisibility(View.GONE);
            }
        };
        wifiReference.child("is_wifi_enabled").addValueEventListener(wifiListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        wifiReference.child("is_wifi_enabled").removeEventListener(wifiListener);
    }

    /**
     * Keeps navigation inside the WebView: returning false from shouldOverrideUrlLoading lets the
     * WebView load the target itself instead of handing it to another app. Load errors are logged
     * with their description and then passed on to the default handling.
     */
    private class CustomWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // Passes the activity's webView field rather than the view argument. This client is
            // set only on that WebView, so both refer to the same object.
            super.onPageFinished(webView, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            Log.d("web view client error ", error.getDescription().toString());
            super.onReceivedError(view, request, error);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return false;
        }
    }
}
