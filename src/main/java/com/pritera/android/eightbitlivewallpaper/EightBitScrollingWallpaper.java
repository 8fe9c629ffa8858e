/*
 * ScrollingWallpaper subclass that fixes the world to "Grassland-lite" and clears the static
 * seasonal flag before the parent loads preferences. Scene creation makes an empty Scene, requests
 * a reset through the logging override, and then hands the scene to the listener. Populating adds
 * nothing, taps are ignored, and the remaining lifecycle hooks only log or defer to the parent.
 */
package com.pritera.android.eightbitlivewallpaper;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import stage.Scene;

import logging.Logger;

import callbacks.SceneCallback;

import callbacks.SceneCreationListener;

import scene.ScrollingWallpaper;

/**
 * Wallpaper that adds nothing to the scene itself and shows the "Grassland-lite" world with
 * seasonal objects off.
 */
public class EightBitScrollingWallpaper extends ScrollingWallpaper {
    @Override
    protected void requestReset() {
        Logger.debug("resetScene");
        super.requestReset();
    }

    @Override
    public void populateScene(Scene scene, SceneCallback callback) {
        // Reports completion at once, so whoever waits on the callback proceeds with whatever the
        // scene already holds.
        callback.onFinished();
    }

    @Override
    public void loadPreferences(SharedPreferences preferences) {
        Logger.debug("setSharedPreferences");
        // Both are set before the parent call so they are in place for it. The flag is static, so
        // it is shared across all ScrollingWallpaper instances.
        ScrollingWallpaper.seasonalObjects = false;
        worldName = "Grassland-lite";
        super.loadPreferences(preferences);
    }

    @Override
    public void createScene(SceneCreationListener listener) {
        Logger.info("onCreateScene");

        mScene = new Scene();

        // The reset is requested before the listener receives the scene.
        requestReset();
        listener.onSceneCreated(mScene);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Logger.debug("onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        // The parent runs first. With readAgain false, the call after it writes the XML defaults
        // only if they have not been applied before.
        super.onCreate();
        // Set the default preference values
        PreferenceManager.setDefaultValues(this, R.xml.wallpaper_settings, false);
    }

    @Override
    public void onPauseScene() {
        super.onPauseScene();
    }

    @Override
    public void onResumeScene() {
        super.onResumeScene();
    }

    @Override
    public void onTap(int x, int y) {
    }

    @Override
    public synchronized void onDestroyScene() {
        super.onDestroyScene();
    }
}
