/*
 * Gson type token that captures List<ActionItem> for decoding the fourth refreshAction argument,
 * the callback list.
 */
package com.just.dpp.doctor.h5.common;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class RefreshCallbackListToken extends TypeToken<List<ActionItem>>
{
  final H5ActionPlugin plugin;

  RefreshCallbackListToken(H5ActionPlugin plugin)
  {
    super();
    this.plugin = plugin;
  }
}
