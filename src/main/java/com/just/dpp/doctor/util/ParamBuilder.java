package com.just.dpp.doctor.util;

import org.a.a.b_2;
import org.a.a.c_2;

public final class ParamBuilder {

	public static c_2 buildParams(Object...params){
		c_2 result = new c_2();
		// reads exactly two name/value pairs
		for(int index=0; index<4; index+=2){
			try {
				Object name = params[index];
				Object value = params[index+1];
				result.a(String.valueOf(name), value == null ? "" : value);
			} catch (b_2 e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
}
