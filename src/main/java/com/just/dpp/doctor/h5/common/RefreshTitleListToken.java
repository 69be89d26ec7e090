/*
 * Gson type token that captures List<ActionItem> for decoding the first refreshAction argument,
 * the title list.
 */
package com.just.dpp.doctor.h5.common;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class RefreshTitleListToken extends TypeToken<List<ActionItem>>
{
  final H5ActionPlugin plugin;

  RefreshTitleListToken(H5ActionPlugin plugin)
  {
    super();
    this.plugin = plugin;
  }
}
