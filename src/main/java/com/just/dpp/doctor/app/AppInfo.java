package com.just.dpp.doctor.app;

public final class AppInfo {
	long updateTime;
	String name;
	public String packageName;
	public String version;
	String description;
	String downloadUrl;
	String checksum;
}
