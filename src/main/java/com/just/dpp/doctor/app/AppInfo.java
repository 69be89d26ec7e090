/*
 * Plain holder of app metadata; BackClickListener reads startPage to decide when back exits.
 */
package com.just.dpp.doctor.app;

public final class AppInfo {
	long versionCode;
	String appId;
	public String startPage;
	public String version;
	String description;
	String icon;
	String updateUrl;
}
