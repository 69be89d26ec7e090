/*
 * Gson type token that captures List<ActionItem>, so setActionCallbackBatch JSON is read as
 * ActionItem elements.
 */
package com.just.dpp.doctor.h5.common;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class CallbackListToken extends TypeToken<List<ActionItem>>
{
  final H5ActionPlugin plugin;

  CallbackListToken(H5ActionPlugin plugin)
  {
    super();
    this.plugin = plugin;
  }
}
