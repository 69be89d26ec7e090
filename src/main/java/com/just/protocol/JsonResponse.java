package com.just.protocol;

import org.a.a.b_2;
import org.a.a.c_2;

/**
 * 
 *         实现json数据输出。
 * 
 */
public final class JsonResponse extends BaseResponse {

	/**
	 * JsonObject变量，该变量用于存储解析后的数据对象
	 */
	public c_2 json;

	/**
	 * 返回数据
	 */
	private Object payload;

	/**
	 * 解析响应头
	 * 
	 * @param val
	 * @return
	 */
	private boolean parseHeader(String val) {
		boolean result = false;
		try {
			json = new c_2(val);

			info.func = json.e("func");
			info.info = json.e("info");
			info.status = json.e("status");
			info.model = json.c("model");
			info.dataType = json.c("datatype");

			if (info.status != null && "200".equals(info.status)) {
				result = true;
			}

		} catch (b_2 ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * 解析响应数据内容
	 * 
	 * @param val
	 * @return
	 */
	private boolean parseData(String val) {
		boolean result = true;
		try {
			if (json == null) {
				json = new c_2(val);
			}
			
			if (!json.a("item")) {
				data = json.d("item");
			} else if (!json.a("items")) {
				data = json.d("items");
			}

		} catch (b_2 ex) {
			ex.printStackTrace();
			result = false;
		}

		return result;
	}

	/**
	 * 解析Json数据
	 * 
	 * @param data
	 * @return
	 */
	@Override
	public final boolean parse(String data) {
		if (data == null || "".equals(data)) {
			return false;
		}

		if (!parseHeader(data)) {
			return false;
		}

		if (!parseData(data)) {
			return false;
		}

		return true;
	}

}
