/*
 * Turns messages posted from background work into UI actions on the owning activity, branching on
 * msg.what. Code 1 either answers a waiting Cordova callback or reloads the start page and clears
 * history shortly after. Code 3 shows an update prompt whose buttons use OpenBrowserListener and
 * DismissDialogListener. Code 4 shows or hides a loading dialog cached on the activity, and other
 * codes are ignored.
 */
package com.just.dpp.doctor.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.just.dpp.doctor.R;
import com.just.dpp.doctor.app.UpdateManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理后台线程发送到界面的消息。
 */
final class ActivityMessageHandler extends Handler {
	
	final BaseCordovaActivity activity;
	
	ActivityMessageHandler(BaseCordovaActivity act){
		this.activity = act;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// A CallbackContext in obj means a JS call is waiting for an answer; a null obj means the
		// app reloads with fresh configuration instead.
		case 1:
			if( msg.obj != null){
				//返回出去一个json串
				CallbackContext context = (CallbackContext) msg.obj;
				/**这里准备向js页面返回一个json对象*/
				JSONObject jsonObject = new JSONObject();  
				try {   
				    jsonObject.put("info", "操作完成");  
				    jsonObject.put("status", "true");  
				} catch (JSONException e) {  
				    e.printStackTrace();  
				}  
				PluginResult pluginResult = new PluginResult(PluginResult.Status.OK,jsonObject);  
				// keepCallback false closes the callback, so JS receives only this one result.
				pluginResult.setKeepCallback(false);  
				context.sendPluginResult(pluginResult);  
			}else{
				UpdateManager.getInstance().loadConfig(); // 加载配置文件,重置url .
				activity.loadStartUrl(); // 重新载入并清空历史记录
				// ClearHistoryTask clears the history 1500 ms later, on this handler's thread.
				this.postDelayed(new ClearHistoryTask(this), 1500);
			}
			break;
				
				// 版本控制
			case 3: 
				// 提示下载新版本
				Object[] options = (Object[]) msg.obj;
				final String url = (String)options[0]; //下载安装包地址
				String info = (String)options[1]; //更新说明
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setMessage(info);
				builder.setTitle("发现新版本");
				builder.setPositiveButton("更新应用",
						new OpenBrowserListener(this,url));
				builder.setNegativeButton("下次再说",
						new DismissDialogListener(this));
				builder.create().show();
				break;
				
				// 加载对话框
			case 4: 
				boolean isShow = msg.getData().getBoolean("isShow"); 
				// The dialog is built only once and kept on the activity, so later code 4 messages
				// reuse it.
				if(activity.loadingDialog == null){
					LinearLayout layout = (LinearLayout) LayoutInflater.from(activity)
							.inflate(R.layout.dialog_loading, null)
							.findViewById(R.id.dialog_view);
					Dialog dialog = new Dialog(activity, R.style.loading_dialog);
					// Not cancelable, so the user cannot close it with back; a message with isShow
					// false closes it.
					dialog.setCancelable(false);
					dialog.setContentView(layout, new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
					activity.loadingDialog = dialog;
				}
				if(isShow){
					activity.loadingDialog.show();
				}else{
					activity.loadingDialog.dismiss();
				}
				break;
		}

	}

}
