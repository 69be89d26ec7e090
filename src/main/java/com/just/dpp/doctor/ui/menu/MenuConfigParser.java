/*
 * Loads the menu config text once, in the constructor, from the app assets or from a file, and
 * keeps it as a string. parse() then walks the "menu" and "global" arrays with item callbacks that
 * write into the host MenuBar. If the text could not be read, it stays null and parse() returns
 * false.
 */
package com.just.dpp.doctor.ui.menu;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import com.just.dpp.doctor.app.AppSetup;

/**
 * @description 解析菜单配置的json文件
 */
final class MenuConfigParser {

  final MenuBar owner;

  private String jsonText;

  MenuBar host;

  public MenuConfigParser(MenuBar owner, MenuBar host) {
    this.owner = owner;
    jsonText = null;
    this.host = host;
    InputStream in = null;
    try {
      // The static MenuBar.useAssets flag chooses the source: the bundled asset or the
      // app-code-specific file path.
      if (MenuBar.useAssets) {
        in = host.getContext().getAssets().open(AppSetup.getConfigFileName());
      } else {
        File file = new File(AppSetup.getConfigPath(AppSetup.appCode));
        if (!file.exists()) {
          // A missing file leaves jsonText null, and the finally block has nothing to close.
          return;
        }
        in = new FileInputStream(new File(AppSetup.getConfigPath(AppSetup.appCode)));
      }
      // Reads the whole stream in 1024-byte chunks, so the config size is not limited by the
      // buffer.
      ByteArrayOutputStream sb = new ByteArrayOutputStream();
      byte[] xx = new byte[1024];
      int n;
      while ((n = in.read(xx)) != -1) {
        sb.write(xx, 0, n);
      }
      // Decodes with the platform default charset.
      String allStr = new String(sb.toByteArray());
      jsonText = allStr;
    } catch (FileNotFoundException e) {
      // A read failure leaves jsonText null.
      return;
    } catch (IOException e) {
      return;
    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (IOException e) {
        }
      }
    }
  }

  /**
   * Returns true only if both "menu" and "global" arrays exist; bad single entries are handled by
   * the callbacks and do not fail the parse. Without a config text there is nothing to parse.
   */
  public final boolean parse() {
    boolean b = false;
    if (jsonText == null) {
      return b;
    }
    try {
      JSONTokener parser = new JSONTokener(jsonText);
      // The top-level value must be a JSON object.
      JSONObject obj = (JSONObject) parser.nextValue();
      JSONArray menu = obj.getJSONArray("menu");
      JSONArray global = obj.getJSONArray("global");
      // Both arrays are looked up before either is processed, so a missing "global" adds no menu
      // items at all. Menu items are handled before global attributes.
      JsonArrayCallback.forEach(menu, new MenuItemCallback(this));
      JsonArrayCallback.forEach(global, new GlobalConfigCallback(this));
      b = true;
    } catch (JSONException e) {
    }
    return b;
  }
}
