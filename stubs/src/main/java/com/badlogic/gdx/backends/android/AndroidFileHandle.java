/*
 * Stand-in for libGDX's Android backend: a FileHandle whose Internal files are read from the app's
 * assets through AssetManager; other file types keep gdx core's java.io behaviour.
 */
package com.badlogic.gdx.backends.android;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * file() is not overridden, so Local handles resolve against the process's working directory,
 * whereas libGDX's AndroidFileHandle resolves them under Gdx.files.getLocalStoragePath().
 */
public class AndroidFileHandle extends FileHandle {
    private final AssetManager assets;

    AndroidFileHandle(AssetManager assets, File file, FileType type) {
        super(file, type);
        this.assets = assets;
    }

    private boolean isAsset() {
        return type == FileType.Internal && assets != null;
    }

    private String assetPath() {
        return file.getPath().replace('\\', '/');
    }

    @Override
    public InputStream read() {
        if (!isAsset()) return super.read();
        try {
            return assets.open(assetPath());
        } catch (IOException e) {
            throw new GdxRuntimeException("Error reading file: " + file + " (Internal)", e);
        }
    }

    @Override
    public FileHandle child(String name) {
        File f = file.getPath().length() == 0 ? new File(name) : new File(file, name);
        return new AndroidFileHandle(assets, f, type);
    }

    @Override
    public FileHandle sibling(String name) {
        if (file.getPath().length() == 0) throw new GdxRuntimeException("Cannot get the sibling of the root.");
        return new AndroidFileHandle(assets, new File(file.getParent(), name), type);
    }

    @Override
    public FileHandle parent() {
        File parent = file.getParentFile();
        if (parent == null) parent = new File(type == FileType.Absolute ? "/" : "");
        return new AndroidFileHandle(assets, parent, type);
    }

    @Override
    public FileHandle[] list() {
        if (!isAsset()) return super.list();
        try {
            String[] names = assets.list(assetPath());
            FileHandle[] handles = new FileHandle[names.length];
            for (int i = 0; i < names.length; i++) handles[i] = child(names[i]);
            return handles;
        } catch (IOException e) {
            throw new GdxRuntimeException("Error listing children: " + file + " (Internal)", e);
        }
    }

    @Override
    public boolean isDirectory() {
        if (!isAsset()) return super.isDirectory();
        try {
            String[] names = assets.list(assetPath());
            return names != null && names.length > 0;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public boolean exists() {
        if (!isAsset()) return super.exists();
        try {
            assets.open(assetPath()).close();
            return true;
        } catch (IOException e) {
            return isDirectory();
        }
    }

    @Override
    public long length() {
        if (!isAsset()) return super.length();
        try (AssetFileDescriptor fd = assets.openFd(assetPath())) {
            return fd.getLength();
        } catch (IOException | RuntimeException e) {
            return 0; // compressed asset: gdx then reads without a size hint
        }
    }
}
