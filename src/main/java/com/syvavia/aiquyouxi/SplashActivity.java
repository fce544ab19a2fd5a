/*
 * Sets no layout and only starts MainActivity on creation; it does not finish itself.
 */
package com.syvavia.aiquyouxi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        startActivity(new Intent(SplashActivity.this, MainActivity.class));
    }
}
