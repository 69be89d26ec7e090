/*
 * Posts a JSON request to the URL in the attached header, hands the reply text to the response
 * object to parse, and returns a status code string. The header must be set first; without it the
 * call returns "303" and leaves the response untouched.
 */
package com.just.http;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

import com.just.base.LoggingBase;
import com.just.protocol.BaseRequest;
import com.just.protocol.BaseResponse;

public class HttpSender extends LoggingBase {
		
	public HttpHeader header = null;
	
	public HttpSender() {
		super();
	}
	
	/**
	 * Returns "200" when parse succeeds, or the response's own status when parse fails but set
	 * one. It returns "303" for an empty body and "500" on any exception, which also writes a
	 * message. Otherwise it writes a generic failure into the response and returns "700".
	 */
	public final String post(BaseRequest request, BaseResponse response) {
		if(this.header == null) return "303";
		
		//timeout
		BasicHttpParams params = new BasicHttpParams();
		// Allows ten seconds to connect and thirty seconds of read inactivity; a timeout throws
		// into the "500" branch.
		HttpConnectionParams.setConnectionTimeout(params, 10 * 1000);
		HttpConnectionParams.setSoTimeout(params, 30 * 1000);
		
		HttpClient client = new DefaultHttpClient(params);
		
		HttpPost post = new HttpPost(this.header.url); 
		
		post.addHeader("ContentType", this.header.contentType);
		post.addHeader("Authorization", this.header.authorization);
		post.addHeader("IMEI", this.header.imei);
		post.addHeader("Size", this.header.size);
		post.addHeader("User-Agent", this.header.userAgent);
		post.addHeader("DeviceToken", this.header.deviceToken);
		
		// The finally block aborts the post on every exit from this try, including the early "303"
		// and "200" returns.
		try {
		
			String jsonString = request.toString();
			
			if(jsonString == null || jsonString.length() == 0) {
				
				response.getInfo().status = "303";
				response.getInfo().info = "请求格式非法";
				return "303";
			}
			
			StringEntity entity = new StringEntity(jsonString, "UTF-8");  
	        post.setEntity(entity);
	        entity.setContentType(this.header.contentType);
	        
	        HttpResponse hr = client.execute(post);
			
			String result = EntityUtils.toString(hr.getEntity(), "UTF-8");
			
			if(response.parse(result)) {
				return "200";
			}else {
				String code = response.getInfo().status;
				if(code != null) {
					return code;
				}else {
					response.getInfo().status = "303";
					response.getInfo().info = "发生未知错误";
				}
			}		
		
		
		}catch(Exception e) {
			e.printStackTrace();
			response.getInfo().status = "500";
			response.getInfo().info = "网络服务异常,请稍后重试...";
			return "500";
			
		}finally {
			//关闭连接
			post.abort();
		}		
		
		return "700";
	}
}
