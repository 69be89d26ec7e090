package com.just.dpp.doctor.h5.common;

final class IconListToken extends com.b.a.c.a
{
  final H5ActionPlugin plugin;

  IconListToken(H5ActionPlugin plugin)
  {
    super();
    this.plugin = plugin;
  }
}
