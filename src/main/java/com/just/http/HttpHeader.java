/*
 * Carries the values HttpSender copies into each POST request's headers. The constructor sets
 * fixed content type, agent, IMEI and size defaults, and callers fill in the public authorization
 * and url.
 */
package com.just.http;

public final class HttpHeader {
	
	String contentType;	
	String userAgent;	
	public String authorization;	
	String imei;	
	String size;	
	public String url;	
	String deviceToken;
	
	public HttpHeader() {
		this.contentType = "application/json";
		this.userAgent = "android";
		this.imei = "0123456789";
		this.size  = "800,480";
	}
	
	@Override
	public final String toString() {
		return "HttpHeader [contentType=" + contentType + ", useragent=" + userAgent + ", " +
				"authorization=" + authorization + ", imei=" + imei + ", size=" + size + "" +
						", url=" + url + "]";
	}
	
}
