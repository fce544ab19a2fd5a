/*
 * Each call to getInstance builds a fresh helper around the given context. Every lookup first
 * turns a name and a type into an id through getIdentifier, then passes that id to the matching
 * Resources, View or LayoutInflater call.
 */
package com.cydator.sdk.gamehelper.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Finds the library's resources by name in the host app's package, so the library needs no R
 * class of its own.
 */
public class ResourceHelper {
    private final Context context;

    private ResourceHelper(Context context) {
        this.context = context;
    }

    public static ResourceHelper getInstance(Context context) {
        // Nothing is cached, so the resources and theme used are those of the context passed in.
        return new ResourceHelper(context);
    }

    private int getId(String name, String type) {
        // getIdentifier returns 0 when the package has no resource of that name and type.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public int getColor(String name) {
        return context.getResources().getColor(getId(name, "color"), context.getTheme());
    }

    public int getDrawableId(String name) {
        return getId(name, "drawable");
    }

    public Drawable getDrawable(String name) {
        return context.getResources().getDrawable(getDrawableId(name), context.getTheme());
    }

    public View findViewByName(View root, String name) {
        return root.findViewById(getId(name, "id"));
    }

    public View inflateLayout(String name) {
        // Inflated with no parent, so the root's XML layout params are not applied until the
        // caller adds the view to a parent.
        return LayoutInflater.from(context).inflate(getId(name, "layout"), null);
    }
}
