/*
 * Receives the page's action-bar and section calls through Cordova and turns each one into a task
 * that runs on the UI thread. execute decodes the arguments on the calling thread, either as
 * positional JSON values or, for the batch actions, as JSON text that Gson reads back into
 * ActionItem lists. It stores them in a fresh ActionTask or SectionTask and posts that task with
 * runOnUiThread. Except for getVisiableById, OK is sent to the page at once, before the task has
 * run, so errors the controller throws never reach the JavaScript callback. initialize must run
 * first, because it supplies the controller every task uses.
 */
package com.just.dpp.doctor.h5.common;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.just.dpp.doctor.ui.activity.MainActivity;

import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

public class H5ActionPlugin extends CordovaPlugin
{
  /**
   * Host activity; the cast in initialize requires the plugin to live inside MainActivity.
   */
  private MainActivity activity;
  /**
   * Shared by all tasks and taken from the activity's pluginRegistry, so the plugin and the
   * activity work on the same registry.
   */
  private SectionController sectionController;

  public boolean execute(String action, JSONArray args, CallbackContext callbackContext)
    throws JSONException
  {
    ActionTask task;
    // Names are compared without regard to case, and each must also match an action string that
    // ActionTask or SectionTask checks, or the posted task does nothing.
    if ("registerActions".equalsIgnoreCase(action))
    {
      Gson gson = new GsonBuilder().create();
      String json = args.getString(0);
      // If the string is null, nothing is posted, but the code below still reports OK.
      if (json != null) {
        Navigators navigators = gson.fromJson(json, Navigators.class);
        task = new ActionTask();
        task.action = action;
        task.manager = this.sectionController;
        task.navigators = navigators;
        this.cordova.getActivity().runOnUiThread(task);
      }
    }
    else if ("setActionTitleById".equalsIgnoreCase(action))
    {
      task = new ActionTask();
      task.action = action;
      task.manager = this.sectionController;
      // Positional values are cast straight from the JSON array, so the id must arrive as a JSON
      // integer and the title as a string. A fractional id such as 2.5 throws ClassCastException
      // rather than JSONException.
      task.sectionId = ((Integer)args.get(0)).intValue();
      task.title = ((String)args.get(1));
      this.cordova.getActivity().runOnUiThread(task);
    }
    else if ("setActionTitleBatch".equalsIgnoreCase(action))
    {
      Gson gson = new GsonBuilder().create();
      // The element is turned back into JSON text with toString and parsed by Gson. The token
      // subclass supplies List<ActionItem> as the target type, so the elements come back as
      // ActionItem objects rather than maps.
      List list = gson.fromJson(args.get(0).toString(), new TitleListToken(this).getType());
      task = new ActionTask();
      task.action = action;
      task.manager = this.sectionController;
      task.titleList = list;
      this.cordova.getActivity().runOnUiThread(task);
    }
    else if ("setActionVisibleById".equalsIgnoreCase(action))
    {
      int sectionId = ((Integer)args.get(0)).intValue();
      boolean visible = ((Boolean)args.get(1)).booleanValue();
      task = new ActionTask();
      task.action = action;
      task.manager = this.sectionController;
      task.sectionId = sectionId;
      task.visible = visible;
      this.cordova.getActivity().runOnUiThread(task);
    }
    else if ("setActionVisibleBatch".equalsIgnoreCase(action))
    {
      Gson gson = new GsonBuilder().create();
      List visibles = gson.fromJson(args.get(0).toString(), new VisibleListToken(this).getType());
      task = new ActionTask();
      task.action = action;
      task.manager = this.sectionController;
      task.visibleList = visibles;
      this.cordova.getActivity().runOnUiThread(task);
    }
    else if ("setActionEnableById".equalsIgnoreCase(action))
    {
      task = new ActionTask();
      task.action = action;
      task.manager = this.sectionController;
      task.sectionId = ((Integer)args.get(0)).intValue();
      task.enabled = ((Boolean)args.get(1)).booleanValue();
      cordova.getActivity().runOnUiThread(task);
    }
    else if ("setActionEnableBatch".equalsIgnoreCase(action))
    {
      Gson gson = new GsonBuilder().create();
      List enables = gson.fromJson(args.get(0).toString(), new EnableListToken(this).getType());
      task = new ActionTask();
      task.action = action;
      task.manager = this.sectionController;
      task.enableList = enables;
      cordova.getActivity().runOnUiThread(task);
    }
    else if ("setActionCheckedById".equalsIgnoreCase(action))
    {
      task = new ActionTask();
      task.action = action;
      task.manager = this.sectionController;
      task.sectionId = ((Integer)args.get(0)).intValue();
      task.checked = ((Boolean)args.get(1)).booleanValue();
      cordova.getActivity().runOnUiThread(task);
    }
    else if ("setActionCheckedBatch".equalsIgnoreCase(action))
    {
      Gson gson = new GsonBuilder().create();
      List checkeds = gson.fromJson(args.get(0).toString(), new CheckedListToken(this).getType());
      task = new ActionTask();
      task.action = action;
      task.manager = this.sectionController;
      task.checkedList = checkeds;
      cordova.getActivity().runOnUiThread(task);
    }
    else if ("setActionCallbackById".equalsIgnoreCase(action))
    {
      task = new ActionTask();
      task.action = action;
      task.sectionId = ((Integer)args.get(0)).intValue();
      task.callbackName = ((String)args.get(1));
      task.manager = this.sectionController;
      cordova.getActivity().runOnUiThread(task);
    }
    else if ("setActionCallbackBatch".equalsIgnoreCase(action))
    {
      Gson gson = new GsonBuilder().create();
      List callbacks = gson.fromJson(args.get(0).toString(), new CallbackListToken(this).getType());
      task = new ActionTask();
      task.action = action;
      task.callbackList = callbacks;
      task.manager = this.sectionController;
      cordova.getActivity().runOnUiThread(task);
    }
    else if ("showActionBar".equalsIgnoreCase(action))
    {
      task = new ActionTask();
      task.action = action;
      task.manager = this.sectionController;
      // Takes only a boolean; ActionTask applies it to the fixed toolbar id 100.
      task.visible = ((Boolean)args.get(0)).booleanValue();
      cordova.getActivity().runOnUiThread(task);
    }
    else if ("setBrowserTitle".equalsIgnoreCase(action))
    {
      String title = (String)args.get(0);
      task = new ActionTask();
      task.action = action;
      task.manager = this.sectionController;
      task.title = title;
      cordova.getActivity().runOnUiThread(task);
    }
    else if ("refreshAction".equalsIgnoreCase(action))
    {
      // Four lists arrive in fixed positions (titles, visibles, enables, callbacks) and each is
      // parsed on its own; ActionTask applies them in a different order.
      Gson gson = new GsonBuilder().create();
      List titles = gson.fromJson(args.get(0).toString(), new RefreshTitleListToken(this).getType());
      List visibles = gson.fromJson(args.get(1).toString(), new RefreshVisibleListToken(this).getType());
      List enables = gson.fromJson(args.get(2).toString(), new RefreshEnableListToken(this).getType());
      List callbacks = gson.fromJson(args.get(3).toString(), new RefreshCallbackListToken(this).getType());
      task = new ActionTask();
      task.manager = this.sectionController;
      task.enableList = enables;
      task.callbackList = callbacks;
      task.visibleList = visibles;
      task.titleList = titles;
      task.action = action;
      cordova.getActivity().runOnUiThread(task);
    }
    else if ("setActionIconById".equalsIgnoreCase(action))
    {
      task = new ActionTask();
      task.action = action;
      task.sectionId = ((Integer)args.get(0)).intValue();
      task.iconUrl = ((String)args.get(1));
      task.manager = this.sectionController;
      cordova.getActivity().runOnUiThread(task);
    }
    else if ("setActionIconBatch".equalsIgnoreCase(action))
    {
      Gson gson = new GsonBuilder().create();
      List icons = gson.fromJson(args.get(0).toString(), new IconListToken(this).getType());
      task = new ActionTask();
      task.action = action;
      task.iconList = icons;
      task.manager = this.sectionController;
      cordova.getActivity().runOnUiThread(task);
    }
    else if ("resetNavigators".equalsIgnoreCase(action))
    {
        task = new ActionTask();
        task.action = action;
        Gson gson = new GsonBuilder().create();
        // Gson fills Navigators by field name, so tabs the JSON leaves out stay null and are
        // skipped when resetNavigators binds the handlers.
        task.navigators = gson.fromJson(args.get(0).toString(), Navigators.class);
        task.manager = this.sectionController;
        cordova.getActivity().runOnUiThread(task);
    }
    else if ("getVisiableById".equalsIgnoreCase(action))
    {
      task = new ActionTask();
      task.manager = this.sectionController;
      task.action = action;
      // getInt converts numbers and numeric strings, unlike the direct casts used by the other
      // branches that take an id.
      task.sectionId = args.getInt(0);
      task.callbackContext = callbackContext;
      this.cordova.getActivity().runOnUiThread(task);
      // Returns without the shared OK, so the handlers that received callbackContext are the ones
      // that answer.
      return true;
    }
    else if ("registerSection".equalsIgnoreCase(action))
    {
      SectionTask task2 = new SectionTask();
      task2.manager = this.sectionController;
      task2.action = action;
      task2.sectionId = args.getInt(0);
      task2.className = args.getString(1);
      // Index 2 must exist, because JSONArray.get throws JSONException for a missing index.
      task2.config = args.get(2);
      this.cordova.getActivity().runOnUiThread(task2);
    }
    else if ("refreshSection".equalsIgnoreCase(action))
    {
      SectionTask task2 = new SectionTask();
      task2.manager = this.sectionController;
      task2.action = action;
      task2.sectionId = args.getInt(0);
      // Reads index 0 and index 2 and skips index 1, so the page must still send three entries for
      // refreshSection.
      task2.config = args.get(2);
      this.cordova.getActivity().runOnUiThread(task2);
    }
    else if ("removeSection".equalsIgnoreCase(action))
    {
      SectionTask task2 = new SectionTask();
      task2.manager = this.sectionController;
      task2.action = action;
      task2.sectionId = args.getInt(0);
      this.cordova.getActivity().runOnUiThread(task2);
    }
    else
    {
      // Unknown names return false, which Cordova reports to the page as an invalid action.
      return false;
    }
    
    // Reached by every branch except getVisiableById and unknown actions, and always before the
    // posted task has run.
    PluginResult result = new PluginResult(PluginResult.Status.OK);
    callbackContext.sendPluginResult(result);
    return true;
  }

  public void initialize(CordovaInterface cordova, CordovaWebView webView)
  {
    // Cordova calls initialize before execute, so the controller is in place for every task. In
    // any other host activity this cast fails with ClassCastException.
    this.activity = ((MainActivity)cordova.getActivity());
    this.sectionController = this.activity.pluginRegistry;
    super.initialize(cordova, webView);
  }
}
