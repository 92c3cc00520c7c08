/*
 * FileProvider whose only addition is a helper forming the authority string: the package name
 * followed by ".provider".
 */
package com.galreria.provider;

import android.content.Context;

import androidx.core.content.FileProvider;

/**
 * Shares the app's saved images and recordings through content URIs (paths in xml/galreria_path).
 */
public class GalreriaProvider extends FileProvider {
    public static String getAuthority(Context context) {
        return context.getPackageName() + ".provider";
    }
}
