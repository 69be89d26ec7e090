/*
 * Holds the executor the Rmip plugin shares between ajax calls and offers a blocking request
 * method that builds a signed ProtocolRequest from an RmipRequest, posts it and returns the
 * JsonResponse. getInstance creates the single instance on first call.
 */
package com.just.dpp.doctor.plugins.rmip;

import com.just.dpp.doctor.app.AppConfig;
import com.just.net.codec.IdGenerator;
import com.just.http.HttpSender;
import com.just.protocol.BaseRequest;
import com.just.protocol.JsonResponse;
import com.just.protocol.ProtocolRequest;

import java.util.concurrent.ExecutorService;

public class RmipClient {

    private static RmipClient instance = null;

    /**
     * Assigned by Rmip on the first ajax action; null until then.
     */
    ExecutorService executor = null;

    public RmipClient() {
        
    }

    /**
     * Posts on the calling thread and returns resp as sender.post filled it, with no JSON
     * fallback. The timestamp is set before fetchCheckcode because the check code is derived from
     * it.
     */
    public static JsonResponse request (RmipRequest rmip) {
        HttpSender sender = new HttpSender();
        BaseRequest request = new ProtocolRequest();
        JsonResponse resp = new JsonResponse();

        request.params.func = rmip.path;
        request.params.appCode = "a009";
        request.params.timestamp = IdGenerator.generate();
        request.params.timeout = rmip.timeout;

        boolean credential = rmip.credential;
        AppConfig.getInstance().updateAuthHeader(credential);

        sender.header = AppConfig.getInstance().httpClient;
        request.paraList = rmip.params;

        String salted = AppConfig.getInstance().fetchCheckcode(request.params.timestamp, credential);
        request.params.checkCode = salted;

        resp.getInfo().func = request.params.func;
        System.out.println(request);
        sender.post(request, resp);
        
        return resp;
    }

    public static RmipClient getInstance () {
        if (instance == null) {
            synchronized (RmipClient.class){
                // The second test inside the lock stops a thread that waited on the lock from
                // creating another instance.
                if (instance == null) {
                    instance = new RmipClient();
                }
            }
        }
        return instance;
    }

}
