/*
 * Shows the main layout and, three seconds later, asks the shared helper to show the floating
 * icon.
 */
package com.syvavia.aiquyouxi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.syvavia.aiquspeedcps.R;

public class ActivitySecond extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The delay gives the asynchronous config fetch started in MainActivity time to store its
        // flag; if the reply comes later, no icon appears.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AiQuYouXi.showFloating(ActivitySecond.this);
            }
        }, 3000);
    }
}
