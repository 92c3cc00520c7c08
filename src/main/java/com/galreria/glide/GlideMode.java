package com.galreria.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.module.AppGlideModule;

import com.bumptech.glide.GlideBuilder;

import com.bumptech.glide.load.DecodeFormat;

import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;

/**
 * Glide配置文件
 * 磁盘缓存大小与默认请求选项
 */
public class GlideMode extends AppGlideModule {

	@Override
	public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
		// 磁盘缓存 100MB
		int diskCacheSizeByte = 1024 * 1024 * 100;
		// Cache size in bytes: 1024 * 1024 * 100 = 104,857,600.
		builder.setDiskCache(new InternalCacheDiskCacheFactory(context, diskCacheSizeByte));

		// 默认请求选项
		builder.setDefaultRequestOptions(new com.bumptech.glide.request.RequestOptions().format(DecodeFormat.DEFAULT).disallowHardwareConfig());
	}
}
