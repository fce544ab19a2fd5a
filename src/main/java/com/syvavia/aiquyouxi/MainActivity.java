/*
 * Entry screen that sets the main layout, starts the config fetch through AiQuYouXi.init, then
 * opens ActivitySecond.
 */
package com.syvavia.aiquyouxi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.syvavia.aiquspeedcps.R;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must come before ActivitySecond's delayed showFloating, which reads the context set
        // here.
        AiQuYouXi.init(this);
        startActivity(new Intent(MainActivity.this, ActivitySecond.class));
    }

}
