/*
 * Gson type token that captures List<ActionItem> for decoding setActionEnableBatch JSON into
 * ActionItem elements.
 */
package com.just.dpp.doctor.h5.common;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class EnableListToken extends TypeToken<List<ActionItem>>
{
  final H5ActionPlugin plugin;

  EnableListToken(H5ActionPlugin plugin)
  {
    super();
    this.plugin = plugin;
  }
}
