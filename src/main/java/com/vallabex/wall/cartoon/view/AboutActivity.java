/*
 * Shows a static about screen. Its back button and the system back both finish it and start
 * MainActivity, setting MainActivity.firstResume so that screen loads its banner again on its next
 * resume.
 */
package com.vallabex.wall.cartoon.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.vallabex.wall.cartoon.R;

import ads.EventLogger;

public class AboutActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);

        setupBackButton();
        EventLogger.logScreen("ac_ab");
    }

    public final void setupBackButton() {
        findViewById(R.id.backbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backToMain("aboutback");
            }
        });
    }

    @Override
    public void onBackPressed() {
        backToMain("aboutback");
    }

    public final void backToMain(String event) {
        MainActivity.firstResume = true;
        Intent intent = new Intent(AboutActivity.this, MainActivity.class);
        startActivity(intent);
        // Finishing here means backing out of MainActivity does not return to this screen.
        finish();
    }
}
