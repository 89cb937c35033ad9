/*
 * A settings screen with home, about and share buttons and a banner ad in the adbg view. Going
 * home, by button or by back key, first shows an ad with the "setback" placement and moves to
 * MainActivity only from that ad's callback. About replaces this screen with AboutActivity, and
 * share opens a chooser holding the app's store link.
 */
package com.vallabex.wall.cartoon.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.vallabex.wall.cartoon.R;

import ads.AdCallback;
import ads.AdManager;

public class SetActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        findViewById(R.id.homebtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SetActivity.this.goHomeWithAd("setback");
            }
        });
        findViewById(R.id.settopbtn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SetActivity.this.openAbout();
            }
        });
        findViewById(R.id.settopbtn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SetActivity.this.shareApp();
            }
        });
        AdManager.loadBanner("sys", this, findViewById(R.id.adbg));
    }

    @Override
    public void onBackPressed() {
        goHomeWithAd("setback");
    }

    public final void goHomeWithAd(String placement) {
        AdManager.showAd(this, "setback", new AdCallback() {
            @Override
            public void onAdResult(int event) {
                try {
                    // Set before MainActivity is started; the result code is ignored, so
                    // navigation happens for any ad outcome.
                    MainActivity.firstResume = true;
                    Intent intent = new Intent(SetActivity.this, MainActivity.class);
                    SetActivity.this.startActivity(intent);
                    SetActivity.this.finish();
                } catch (Throwable ignored) {
                }
            }
        });
    }

    public final void openAbout() {
        startActivity(new Intent(this, AboutActivity.class));
        // finish() takes the settings screen off the back stack, so backing out of About does not
        // return here.
        finish();
    }

    public final void shareApp() {
        // Any exception is swallowed, so a failed share leaves the screen as it was.
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setType("text/plain");
            // The link is built from getPackageName(), so it follows the installed package without
            // a hard-coded id.
            intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(Intent.createChooser(intent, getString(R.string.app_name)));
        } catch (Throwable ignored) {
        }
    }
}
