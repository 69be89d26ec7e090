/*
 * Runs one ajax call from the Rmip plugin on a worker thread. It reads the path, params,
 * credential flag and timeout from the JavaScript arguments, builds a signed ProtocolRequest,
 * posts it with HttpSender and answers the CallbackContext with the response JSON, following the
 * same steps as RmipClient.request.
 */
package com.just.dpp.doctor.plugins.rmip;

import android.text.TextUtils;

import com.just.dpp.doctor.app.AppConfig;
import com.just.http.HttpSender;
import com.just.net.codec.IdGenerator;
import com.just.protocol.BaseRequest;
import com.just.protocol.JsonResponse;
import com.just.protocol.ProtocolRequest;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AjaxTask implements Runnable {

    final RmipClient client;
    final JSONArray array;
    final CallbackContext callbackContext;

    AjaxTask(RmipClient client, JSONArray array, CallbackContext callbackContext) {
        this.client = client;
        this.array = array;
        this.callbackContext = callbackContext;
    }

    @Override
    public final void run () {
        // Argument layout: 0 is the path, 1 the params as a JSON string (empty means {}), 2 the
        // credential flag (false if absent) and 3 the timeout (0 if absent).
        String path = array.optString(0);
        JSONObject params = new JSONObject();
        if (!TextUtils.isEmpty(array.optString(1))) {
            try {
                params = new JSONObject(array.optString(1));
            } catch (JSONException e) {
                // Malformed params JSON ends the task here, before any request is sent.
                throw new IllegalArgumentException(e);
            }
        }
        boolean credential = array.optBoolean(2, false);
        int timeout = array.optInt(3, 0);

        HttpSender sender = new HttpSender();
        BaseRequest request = new ProtocolRequest();
        JsonResponse resp = new JsonResponse();

        request.params.func = path;
        request.params.appCode = "a009";
        request.params.timestamp = IdGenerator.generate();
        request.params.timeout = timeout;

        AppConfig.getInstance().updateAuthHeader(credential);

        sender.header = AppConfig.getInstance().httpClient;
        request.paraList = params;

        // The check code is computed from the timestamp set above, so the timestamp must be
        // assigned first.
        String salted = AppConfig.getInstance().fetchCheckcode(request.params.timestamp, credential);
        request.params.checkCode = salted;

        // Preset so that the fallback object below still carries the requested path.
        resp.getInfo().func = request.params.func;
        System.out.println(request);
        sender.post(request, resp);
        JSONObject rsp = resp.json;
        try {
            // When no JSON body was produced, an object with status, func and info is built from
            // the response info instead.
            if (rsp == null) {
                rsp = new JSONObject();
                rsp.put("status", resp.getInfo().status);
                rsp.put("func", resp.getInfo().func);
                rsp.put("info", resp.getInfo().info);
            }
            // Re-parsed from text so the callback receives a separate copy; any failure here
            // reports error with an empty message.
            JSONObject json = new JSONObject(rsp.toString());
            callbackContext.success(json);
        } catch (Exception ex) {
            ex.printStackTrace();
            callbackContext.error("");
        }
    }
}
