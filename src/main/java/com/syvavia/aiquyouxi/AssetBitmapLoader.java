/*
 * Decodes an asset file into a Bitmap and can wrap it in a BitmapDrawable tied to the context's
 * resources.
 */
package com.syvavia.aiquyouxi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads images from the app's assets; a missing asset gives null.
 */
public class AssetBitmapLoader {
    public static Bitmap loadBitmap(Context context, String name) {
        // Try-with-resources closes the asset stream whether decoding succeeds or not. A failure
        // to open prints the stack trace.
        try (InputStream in = context.getAssets().open(name)) {
            // decodeStream also returns null when the data is not a decodable image, so null
            // covers that case too.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Drawable loadDrawable(Context context, String name) {
        Bitmap bitmap = loadBitmap(context, name);
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }
}
