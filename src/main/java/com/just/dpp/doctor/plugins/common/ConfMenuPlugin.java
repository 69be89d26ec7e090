/*
 * Bridges a native menu bar and a broadcast subscription to JavaScript through Cordova.
 * setMenuVisible finds or creates the menu bar inside the confMenuContent layout and queues the
 * add and visibility tasks on the UI thread, and setMenuSelected queues a selection task. start
 * keeps one callback and registers a SubscriptionReceiver, which pushes each broadcast through
 * sendSubscriptionResult while keeping the callback open. stop, reset and destroy unregister that
 * receiver. The menu field is shared with the task classes, which read it later on the UI thread.
 */
package com.just.dpp.doctor.plugins.common;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.RelativeLayout;

import com.just.dpp.doctor.R;
import com.just.dpp.doctor.ui.menu.MenuBar;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfMenuPlugin extends CordovaPlugin {
    /**
     * Holds the single JavaScript subscriber. It is non-null from start until stop or reset.
     */
    private CallbackContext subscriptionCallback = null;
    BroadcastReceiver subscriptionReceiver;

    /**
     * Cached once it is found or created. The task classes dereference it, so it must be set
     * before any of them is posted.
     */
    MenuBar menu;

    /**
     * 将intent 转化成json 对象
     */
    static JSONObject intentToJson(Intent intent) {
        // Each key comes from a string extra. A missing extra yields null, and org.json's put with
        // a null value leaves that key out of the object.
        JSONObject obj = new JSONObject();
        try {
            obj.put("key", intent.getStringExtra("key"));
            obj.put("name", intent.getStringExtra("name"));
            obj.put("url", intent.getStringExtra("url"));
            obj.put("type", intent.getStringExtra("type"));
        } catch (JSONException e) {
            e.getMessage();
        }

        return obj;
    }

    /**
     * 移除广播接收者
     */
    private void unregisterSubscriptionReceiver() {
        // The field is cleared only after a successful unregister, so if the unregister throws, a
        // later call can try again.
        if (subscriptionReceiver != null) {
            try {
                webView.getContext().unregisterReceiver(subscriptionReceiver);
                subscriptionReceiver = null;
            } catch (Exception e) {
                new StringBuilder("Error unregistering battery receiver: ").append(e.getMessage());
            }
        }
    }

    /**
     * 发送json 对象
     */
    final void sendSubscriptionResult(JSONObject obj, boolean keepCallback) {
        // When no subscriber is stored, the result is dropped and nothing is sent.
        if (subscriptionCallback != null) {
            PluginResult result = new PluginResult(PluginResult.Status.OK, obj);
            // With keepCallback true, the JavaScript side can receive more results on the same
            // callback. With false, the callback is closed.
            result.setKeepCallback(keepCallback);
            subscriptionCallback.sendPluginResult(result);
        }
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if ("setMenuVisible".equals(action)) {
            try {
                boolean visible = args.getBoolean(0);

                // Looked up on the whole activity, so the confMenuContent layout must already be
                // part of the activity's content view.
                RelativeLayout layout = (RelativeLayout) cordova.getActivity().findViewById(R.id.confMenuContent);

                // An existing bar in the layout is reused before a new one is created, so repeated
                // calls never add a second bar.
                if (menu == null) {
                    menu = (MenuBar) layout.findViewById(R.id.confMenu);
                }
                if (menu == null) {
                    menu = new MenuBar(cordova.getActivity());
                    menu.setId(R.id.confMenu);

                    // Tasks posted from this thread run in the order they are posted, so the bar
                    // is added before the visibility task that follows runs.
                    cordova.getActivity().runOnUiThread(new ConfMenuAddViewTask(this, layout));
                }

                cordova.getActivity().runOnUiThread(new ConfMenuVisibilityTask(this, visible, layout));
            } catch (JSONException e) {
                e.printStackTrace();
                callbackContext.error("json parse error!!");
            } catch (Exception e) {
                e.printStackTrace();
                callbackContext.error("found error!!");
            }
        } else if ("setMenuSelected".equals(action)) {
            try {
                if (menu == null) {
                    menu = (MenuBar) cordova.getActivity().findViewById(R.id.confMenu);
                }
                if (menu == null) {
                    callbackContext.error("menu is null!!");
                    return false;
                }
                final int index = args.getInt(0);

                // The index is checked against the button count inside the task, on the UI thread.
                cordova.getActivity().runOnUiThread(new ConfMenuSelectTask(this, index));
            } catch (JSONException e) {
                e.printStackTrace();
                callbackContext.error("json parse error!!");
            } catch (Exception e) {
                e.printStackTrace();
                callbackContext.error("found error!!");
            }
        } else if (action.equals("start")) {
            // A second start while a subscriber is active is rejected, and the running
            // subscription is left untouched.
            if (subscriptionCallback != null) {
                callbackContext.error("Subscription listener already running.");
                return true;
            }
            subscriptionCallback = callbackContext;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.justtech.confpf.subscription");
            // stop and reset null the receiver, so a start after either one registers a fresh
            // receiver.
            if (subscriptionReceiver == null) {
                subscriptionReceiver = new SubscriptionReceiver(this);
                webView.getContext().registerReceiver(subscriptionReceiver, intentFilter);
            }

            // NO_RESULT with keepCallback set keeps the JavaScript callback alive for later
            // broadcasts without firing it now.
            PluginResult result = new PluginResult(PluginResult.Status.NO_RESULT);
            result.setKeepCallback(true);
            callbackContext.sendPluginResult(result);
            return true;
        } else if (action.equals("stop")) {
            unregisterSubscriptionReceiver();
            // A final empty object with keepCallback false closes the JavaScript listener before
            // the callback is dropped.
            sendSubscriptionResult(new JSONObject(), false);
            subscriptionCallback = null;
            callbackContext.success();
            return true;
        } else {
            // Unknown actions go to the base class, which returns false.
            return super.execute(action, args, callbackContext);
        }

        // Reached only by the two menu actions. Success is sent once the tasks are queued, not
        // after they have run.
        callbackContext.success();

        return true;
    }

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
    }

    @Override
    public void onDestroy() {
        unregisterSubscriptionReceiver();
    }

    @Override
    public void onReset() {
        unregisterSubscriptionReceiver();
        // Clearing the callback as well lets the next start succeed instead of being rejected as
        // already running.
        subscriptionCallback = null;
    }

}
