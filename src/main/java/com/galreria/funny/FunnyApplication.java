/*
 * Runs the base application setup first, then initialises `AnimalInfo` with the application
 * context.
 */
package com.galreria.funny;

import animal.AnimalInfo;

import com.galreria.framework.BaseApplication;

public class FunnyApplication extends BaseApplication {


    @Override
    public void onCreate() {
        super.onCreate();
        AnimalInfo.init(getApplicationContext());
    }
}
