/*
 * Gives one shared instance whose check-code method is implemented in a native library.
 */
package com.just.rmip.cua.jni;

public class UserAuthric {
	
	static{
		// The library loads when the class is initialised, before any native call.
		System.loadLibrary("rmip_cua");
	}
	
	private static UserAuthric instance = null;
	
	/**
	 * Created on the first call and reused afterwards.
	 */
	public static UserAuthric getInstance(){
		if(instance == null)instance = new UserAuthric();
		return instance;
	}
	
	public native String getCheckcode(String nonce, String secretkey, String usr, String pwd);
	
	
}
