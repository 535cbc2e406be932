/*
 * Displays one article passed in by a news list screen. The title, description, date and image URL
 * arrive as Intent string extras under the keys title, desc, date and image. onCreate fills the
 * text views, then loadImage fetches the picture with Glide while a progress bar shows. The back
 * view is the only click target and closes the screen.
 */
package com.box.news.android;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class NewsPreview extends AppCompatActivity implements View.OnClickListener {

    TextView title;
    TextView date;
    TextView news_title;
    ImageView imageView;
    TextView desc;

    ImageView back;

    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.news_preview);


        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        }

        title =  findViewById(R.id.title);
        news_title = findViewById(R.id.news_title);
        desc = findViewById(R.id.desc);
        date = findViewById(R.id.date);
        imageView = findViewById(R.id.imageView);
        progressBar = findViewById(R.id.progressBar);
        back = findViewById(R.id.back);

        back.setOnClickListener(this);



        // The title extra fills both the header and the article heading.
        title.setText(getIntent().getStringExtra("title"));
        loadImage(getIntent().getStringExtra("image"));

        desc.setText(getIntent().getStringExtra("desc"));
        // A missing date extra yields the label followed by "null", because string concatenation
        // turns null into that text.
        date.setText("تاريخ: " +getIntent().getStringExtra("date"));
        news_title.setText(getIntent().getStringExtra("title"));




    }

    /**
     * Both listener callbacks hide the progress bar, so it disappears whether the load succeeds or
     * fails.
     */
    private void loadImage(String url) {
        Glide.with(NewsPreview.this).load(url).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed( GlideException e, Object o, Target<Drawable> target, boolean b) {
                progressBar.setVisibility(View.GONE);
                // On failure, such as an unreachable URL, the app icon is shown as a fallback;
                // returning true keeps Glide from clearing it.
                imageView.setImageResource(R.drawable.app_icon);
                return true;
            }

            @Override
            public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                progressBar.setVisibility(View.GONE);

                // Returning false lets Glide place the drawable into imageView itself.
                return false;
            }
        }).into(imageView);
    }

    @Override
    public void onClick(View view) {
        // Only the back view uses this listener, so any click finishes the activity.
        finish();
    }
}
