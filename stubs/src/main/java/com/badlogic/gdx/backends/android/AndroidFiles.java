/*
 * Stand-in for libGDX's Android backend: Gdx.files. Internal files are the app's assets (AssetManager),
 * local files live in the app's files folder, external ones on external storage.
 */
package com.badlogic.gdx.backends.android;

import android.content.Context;
import android.content.res.AssetManager;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.files.FileHandle;

import java.io.File;

public class AndroidFiles implements Files {
    private final AssetManager assets;
    private final String localPath;
    private final String externalPath;

    public AndroidFiles(Context context) {
        assets = context.getAssets();
        localPath = context.getFilesDir().getAbsolutePath() + "/";
        File external = context.getExternalFilesDir(null);
        externalPath = external == null ? null : external.getAbsolutePath() + "/";
    }

    @Override
    public FileHandle getFileHandle(String path, FileType type) {
        return new AndroidFileHandle(type == FileType.Internal ? assets : null, new File(path), type);
    }

    @Override
    public FileHandle classpath(String path) {
        return getFileHandle(path, FileType.Classpath);
    }

    @Override
    public FileHandle internal(String path) {
        return getFileHandle(path, FileType.Internal);
    }

    @Override
    public FileHandle external(String path) {
        return getFileHandle(path, FileType.External);
    }

    @Override
    public FileHandle absolute(String path) {
        return getFileHandle(path, FileType.Absolute);
    }

    @Override
    public FileHandle local(String path) {
        return getFileHandle(path, FileType.Local);
    }

    @Override
    public String getExternalStoragePath() {
        return externalPath;
    }

    @Override
    public boolean isExternalStorageAvailable() {
        // Answers from whether getExternalFilesDir gave a folder when the stub was built, unlike
        // libGDX, which checks on each call that external storage is mounted.
        return externalPath != null;
    }

    @Override
    public String getLocalStoragePath() {
        return localPath;
    }

    @Override
    public boolean isLocalStorageAvailable() {
        return true;
    }
}
