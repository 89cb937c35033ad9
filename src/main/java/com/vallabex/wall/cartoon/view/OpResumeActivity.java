/*
 * Shows an open ad under the "opresume" placement and, once the ad callback reports any result
 * code, returns to MainActivity and clears the resume-ad and start-ad flags. resumeAdShowing is
 * set only after showOpenAd has been called. Back presses are ignored, so this screen is left only
 * through the callback.
 */
package com.vallabex.wall.cartoon.view;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.vallabex.wall.cartoon.MyApplication;
import com.vallabex.wall.cartoon.R;

import ads.AdCallback;
import ads.AdManager;
import ads.EventLogger;

public class OpResumeActivity extends AppCompatActivity {
    public AdCallback resumeCallback = new AdCallback() {
        @Override
        public void onAdResult(int event) {
            try {
                // The result code is not checked, so every ad outcome leads back to MainActivity.
                MainActivity.firstResume = true;
                Intent intent = new Intent(OpResumeActivity.this, MainActivity.class);
                OpResumeActivity.this.startActivity(intent);
                OpResumeActivity.this.finish();
                AdManager.resumeAdShowing = false;
                MyApplication.suppressStartAd = false;
            } catch (Throwable ignored) {
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opresume);
        EventLogger.logEvent("showopresume");
        AdManager.showOpenAd(this, "opresume", this.resumeCallback);
        AdManager.resumeAdShowing = true;
    }

    /**
     * Left empty, so the back key does nothing while the ad is pending.
     */
    @Override
    public void onBackPressed() {
    }
}
