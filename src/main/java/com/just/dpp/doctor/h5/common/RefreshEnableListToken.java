package com.just.dpp.doctor.h5.common;

final class RefreshEnableListToken extends com.b.a.c.a<java.util.List<ActionItem>>
{
  final H5ActionPlugin plugin;

  RefreshEnableListToken(H5ActionPlugin plugin)
  {
    super();
    this.plugin = plugin;
  }
}
