/*
 * Holds process-wide client settings in one lazily created instance: credentials, an HTTP header
 * object and the endpoints built from server. init must run first with the HApplication, which
 * sets the request URL. fetchCheckcode and updateAuthHeader then use either the stored userName
 * and password or fixed guest credentials, depending on their flag.
 */
package com.just.dpp.doctor.app;

import android.app.Application;

import com.just.codec.Base64;
import com.just.http.HttpHeader;
import com.just.rmip.cua.jni.UserAuthric;

public final class AppConfig {
	
	private static AppConfig instance = null;
	private HApplication application;

	public String userName = "";
	public String password = "";
	public boolean guestAllowed = true;

	public HttpHeader httpClient = new HttpHeader();
	public boolean loggedIn = false;
	
	/**
	 * The RMIP server as host:port: the system property rmip.server, else the given address.
	 */
	static final String server = System.getProperty("rmip.server", "203.0.113.10:8582");

	/**
	 * Built once when the class loads, unlike httpClient.url, which only init sets.
	 */
	public static String serverUrl="http://" + server + "/rmip_a009/doctor.wgt";

	public static AppConfig getInstance() {
		if (instance == null) {
			instance = new AppConfig();
		}
		return instance;
	}
	
	public static void init(Application application) {
		AppConfig appConfig = getInstance();
		appConfig.application = (HApplication) application;
		appConfig.httpClient.url="http://" + server + "/rmip_a009/doAction";
	}
	
	public final String fetchCheckcode(String action, boolean guest) {
		String code = null;
		
		// tried up to three times, until the native side returns a full-length code
		for (int tries = 0; tries < 3 && (code == null || code.length() < 20); tries++) {
			// A false flag uses the fixed guest credentials and true uses the stored ones. After
			// three tries the last result is returned even if it is null or shorter than 20
			// characters.
			if (!guest) {
				code = UserAuthric.getInstance().getCheckcode("a009", "guest", "guest", action);
			} else {
				code = UserAuthric.getInstance().getCheckcode("a009", userName, password, action);
			}
		}

		return code;
	}

	/**
	 * Uses the Basic scheme: Base64 of name:password taken as bytes in the platform default
	 * charset. A false flag always sends guest:guest.
	 */
	public final synchronized void updateAuthHeader(boolean guest) {
		if (!guest) {
			httpClient.authorization = "Basic " + Base64.encode("guest:guest".getBytes());
		} else {
			httpClient.authorization = "Basic " + Base64.encode((userName + ":" + password).getBytes());
		}
	}
}
