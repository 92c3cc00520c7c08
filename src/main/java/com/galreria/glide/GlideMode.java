/*
 * Overrides the inherited a method to give the GlideBuilder an f_2 made from the context and a
 * byte count, plus a request-options value.
 */
package com.galreria.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import b0.a_2;

import com.bumptech.glide.GlideBuilder;

import l.b_2;

import p.f_2;

/**
 * Glide配置文件
 * 磁盘缓存大小与默认请求选项
 */
public class GlideMode extends a_2 {

	@Override
	public void a(@NonNull Context context, GlideBuilder builder) {
		// 磁盘缓存 100MB
		int diskCacheSizeByte = 1024 * 1024 * 100;
		// Receives 104,857,600 bytes, from 1024 × 1024 × 100.
		builder.d(new f_2(context, diskCacheSizeByte));

		// 默认请求选项
		builder.c(new d0.f_2().j(b_2.c).e());
	}
}
