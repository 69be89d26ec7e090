package com.just.dpp.doctor.h5.common;

final class IconListToken extends com.b.a.c.a<java.util.List<ActionItem>>
{
  final H5ActionPlugin plugin;

  IconListToken(H5ActionPlugin plugin)
  {
    super();
    this.plugin = plugin;
  }
}
