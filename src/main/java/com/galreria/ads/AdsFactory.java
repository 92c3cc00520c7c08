/*
 * Builds ad platform managers by reflection from fixed class names, so a manager class left out of
 * the build makes create(int) return null rather than fail at link time. create(boolean) picks the
 * platform and substitutes the qq manager when reflection yields nothing.
 */
package com.galreria.ads;

import util.StringUtils;

import java.lang.reflect.Constructor;

public class AdsFactory {
	private static String admobManagerClass = "com.galreria.ads.AdsAdmobManager";
	private static String qqManagerClass = "com.galreria.ads.AdsQQManager";
	private static String coopManagerClass = "com.galreria.ads.AdsCoopManager";

	/**
	 * GP picks the Admob manager, every other channel the QQ one. The Admob manager is not part
	 * of the app, so when its class is absent the QQ manager is used: AdsManager always needs a
	 * delegate.
	 */
	public static AdsBaseManager create(boolean isGp) {
		AdsBaseManager manager = create(isGp ? AdsBaseManager.PLATFORM_ADMOB : AdsBaseManager.PLATFORM_QQ);
		if (manager == null) {
			manager = new AdsQQManager();
		}
		return manager;
	}

	public static AdsBaseManager create(int type) {
		String className = null;
		if (type == AdsBaseManager.PLATFORM_ADMOB) {
			className = admobManagerClass;
		} else if (type == AdsBaseManager.PLATFORM_QQ) {
			className = qqManagerClass;
		} else if (type == AdsBaseManager.PLATFORM_COOP) {
			className = coopManagerClass;
		}
		if (StringUtils.isNotEmpty(className)) {
			try {
				// A missing class, a missing no-arg constructor or a failed instantiation is
				// caught and printed, and null is returned; setAccessible allows non-public
				// constructors.
				Class<?> clz = Class.forName(className);
				//获取该类的构造器
				Constructor<?> con = clz.getDeclaredConstructor();
				//设置可以访问私有构造器
				con.setAccessible(true);
				//创建对象
				return (AdsBaseManager) con.newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return null;
	}
}
