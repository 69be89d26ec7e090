package com.just.dpp.doctor.plugins.rmip;

import org.json.JSONObject;

/**
 * Input for RmipClient.request. timeout defaults to 0, and credential (default false) is the
 * credential flag.
 */
public final class RmipRequest {

    String path;
    JSONObject params;
    int timeout = 0;
    boolean credential = false;

    public RmipRequest (String path, JSONObject params) {
        this.path = path;
        this.params = params;
    }
}
