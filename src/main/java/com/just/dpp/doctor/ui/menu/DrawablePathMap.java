/*
 * Maps density indexes 0 to 6 to drawable path patterns, where %s takes a resource name.
 */
package com.just.dpp.doctor.ui.menu;

import java.util.HashMap;

/**
 * @description 密度索引到图片资源路径的映射
 */
@SuppressWarnings("rawtypes")
final class DrawablePathMap extends HashMap {

  DrawablePathMap() {
    // Index 0 is the nine-patch entry, with no density qualifier.
    put(0, "/drawable/%s.9.png");
    put(1, "/drawable-ldpi/%s.png");
    put(2, "/drawable-mdpi/%s.png");
    put(3, "/drawable-hdpi/%s.png");
    put(4, "/drawable-xhdpi/%s.png");
    put(5, "/drawable-xxhdpi/%s.png");
    put(6, "/drawable-xxxhdpi/%s.png");
  }
}
