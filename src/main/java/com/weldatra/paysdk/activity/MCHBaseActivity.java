package com.weldatra.paysdk.activity;

import android.app.Activity;

import com.weldatra.paysdk.utils.ResourceUtils;

/**
 * Base of the SDK's pages: layouts and views are found by name in the host app's resources.
 */
public class MCHBaseActivity extends Activity {
    /**
     * Ids are looked up by name at run time, so a wrong name shows only when the page runs.
     */
    public int getLayoutId(String name) {
        return ResourceUtils.getLayout(this, name);
    }

    public int getViewId(String name) {
        return ResourceUtils.getId(this, name);
    }

    /**
     * Same lookup as getLayoutId; getIdByName likewise matches getViewId.
     */
    public int getLayoutByName(String name) {
        return getLayoutId(name);
    }

    public int getIdByName(String name) {
        return getViewId(name);
    }
}
