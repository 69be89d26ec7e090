/*
 * Cordova plugin with two actions. ajax queues an AjaxTask on the RmipClient singleton's thread
 * pool and returns at once, with the answer arriving later through the callback; setAuthorizeUser
 * stores a user name and password in AppConfig. Any other action returns false.
 */
package com.just.dpp.doctor.plugins.rmip;

import com.just.dpp.doctor.app.AppConfig;

import java.util.concurrent.Executors;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;

public class Rmip extends CordovaPlugin {
  @Override
  public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {

    if ("ajax".equals(action)) {
        RmipClient client = RmipClient.getInstance();
        // The five-thread pool is created on first use and then shared by later ajax calls.
        if (client.executor == null) {
            client.executor = Executors.newFixedThreadPool(5);
        }
        client.executor.submit(new AjaxTask(client,args,callbackContext));
    } else if("setAuthorizeUser".equals(action)){
        AppConfig aconfig = AppConfig.getInstance();
        String username = args.optString(0);
        String password = args.optString(1);
        aconfig.userName = username;
        aconfig.password = password;
    } else {
        return false;
    }
    return true;
  }


}
