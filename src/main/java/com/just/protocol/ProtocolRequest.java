package com.just.protocol;

import org.a.a.b_2;
import org.a.a.c_2;

/**
 *
 *         BaseRequest的一种实现。 最终的提交数据会被转换为Json格式。
 * 
 */
public final class ProtocolRequest extends BaseRequest {

	@Override
	public final String toString() {
		c_2 json = new c_2();
		try {
			json.a("appcode", params.appCode);
			json.a("func", params.func);
			json.a("timestamp", params.timestamp);
			json.a("checkcode", params.checkCode);

			//设置版本信息，版本号不能为空
			String clientVersion = "-";
			if (params.version != null && params.version.length() > 0) {
				clientVersion = params.version;
			}
			json.a("version", clientVersion);

			if (params.seqId > 0) {
				Integer seqid = new Integer(params.seqId);
				json.a("seqid", seqid);
			}

			if (paraList != null)
				json.a("paralist", paraList);

		} catch (b_2 ex) {
			ex.printStackTrace();
			return "";
		}
		return json.toString();
	}

}
