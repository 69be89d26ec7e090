/*
 * Builds a horizontal menu bar whose buttons, icons, backgrounds and dividers come from drawable
 * files chosen for the screen density. These files are read either from the APK assets or from a
 * resource directory under the app folder. The constructor runs MenuConfigParser first and
 * buildMenuBar second, so the items and attributes maps are filled before any view is made. Each
 * button with sub-items gets its popup built later on the main looper by SubMenuLoader through
 * createSubMenu, while other buttons get a click listener at once. Image loading goes
 * createStateDrawable, then readDrawableResource or readStateAttribute, then loadDensityDrawable,
 * then loadBitmapDrawable, with the static useAssets flag choosing the source for all of them.
 */
package com.just.dpp.doctor.ui.menu;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.just.dpp.doctor.R;
import com.just.dpp.doctor.app.AppSetup;
import com.just.dpp.doctor.app.HApplication;
import com.just.dpp.doctor.ui.util.DipConverter;
import com.just.dpp.doctor.ui.util.DrawableXmlParser;
import com.just.dpp.doctor.ui.util.FileCopyUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class MenuBar extends LinearLayout
{
	private static final String className = MenuBar.class.getSimpleName();
    
	/**
	 * Popup currently on screen, if any; onSizeChanged closes it when it is showing.
	 */
	PopupWindow subMenuWindow = null;
	Context context;
	/**
	 * 菜单项，键为Integer，值为MenuBarItem实例。
	 */
	HashMap items;
	
	/**
	 * 键为子菜单下标，值为createSubMenu（）方法创建的弹出窗口。
	 */
	HashMap subMenuPopups;
	/**
	 * Bar-wide settings stored through setAttribute; buildMenuBar reads "background" and
	 * "divider", createSubMenu reads "subDivider". Values go in as Strings and are cast back to
	 * String on read.
	 */
	private HashMap attributes;

	/**
	 * View id of the button last passed to setSelected; button ids equal MenuBarItem.index because
	 * buildMenuBar calls setId(item.index).
	 */
	private int selectedId = 0;
    /**
     * Static, so one value is shared by every MenuBar and by the static loaders: true opens files
     * from the APK assets under RESOURCE_DIR, false opens files under the AppSetup app directory.
     */
    public static boolean useAssets;
    
	public MenuBar(Context context)
	{
	    super(context);
	    
		this.context = context;
		
		items = new HashMap();
		subMenuPopups = new HashMap();
		attributes = new HashMap();
		
		// Reset on each construction, before parsing and building, so a value left by an earlier
		// bar does not carry over into this bar's loads.
		useAssets = false;
		
		// The inner row holds the buttons and dividers; the outer layout only supplies the
		// top-line background and the 1px vertical padding.
		menuBar = new LinearLayout(context);
		menuBar.setLayoutParams(new LinearLayout.LayoutParams(
		        LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		menuBar.setOrientation(LinearLayout.HORIZONTAL);
		
		this.setBackgroundResource(R.drawable.bg_top_line);
		
		addView(menuBar);
		setPadding(0, 1, 0, 1);
		// Starts as GONE, so it takes no layout space until something makes it visible.
		setVisibility(GONE);
		
        long st = System.currentTimeMillis();
		// The bar is passed as both arguments. parse must come before buildMenuBar, which only
		// reads items and attributes; with an empty items map no buttons are built.
		MenuConfigParser menuParser = new MenuConfigParser(this, this);
		menuParser.parse();
        long et = System.currentTimeMillis();
        long ft = et - st;
        StringBuilder sb = new StringBuilder();
        sb.append("[parseConf]:").append(ft);
        
        st = System.currentTimeMillis();
		buildMenuBar();
		et = System.currentTimeMillis();
        ft = et - st;
        sb = new StringBuilder();
        sb.append("[doneCreateMenu]:").append(ft);
	}
	
	/**
	 * 按当前设备的屏幕密度加载对应的图片资源。
	 * 
	 * @param idName 文件名
	 * @return 失败返回null。
	 */
	private static Drawable loadDensityDrawable(Context mContext, String idName) throws IOException
	{
	    // Maps density to a fileNameFormats index: up to 1 gives 1, up to 1.5 gives 2, up to 2
	    // gives 3, up to 3 gives 4, up to 4 gives 5, above 4 gives 6. A density of 2.625 fails the
	    // up-to-2 test and lands in index 4. Index 0 is never picked here, because
	    // loadBitmapDrawable tries it on its own first.
	    DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
	    float density = dm.density;
	    Drawable d = null;
	    if (density <= 1f) {
	        d = loadBitmapDrawable(mContext, idName, 1);
	    } else if (density > 1f && density <= 1.5f) {
	        d = loadBitmapDrawable(mContext, idName, 2);
	    } else if (density > 1.5f && density <= 2f) {
	        d = loadBitmapDrawable(mContext, idName, 3);
	    } else if (density > 2f && density <= 3f) {
	        d = loadBitmapDrawable(mContext, idName, 4);
	    } else if (density > 3f && density <= 4f) {
            d = loadBitmapDrawable(mContext, idName, 5);
        } else if (density > 4f) {
            d = loadBitmapDrawable(mContext, idName, 6);
        }
	    return d;
	}
	
	/**
	 * 资源文件目录。
	 */
	public static final String RESOURCE_DIR = "resource" + 
	        File.separator + "android";
	
	/**
	 * Format strings keyed 0 to 6, each given the drawable name through String.format. Index 0 is
	 * tried first for a nine-patch, and 1 to 6 follow the density bands in loadDensityDrawable.
	 * The result is appended straight to RESOURCE_DIR, so each format has to start with its own
	 * separator.
	 */
	public static HashMap<Integer, String> fileNameFormats = new DrawablePathMap();
	
	/**
	 * 读取指定的图片文件，优先使用点九图。
	 * 找不到pathIndex对应的文件时，依次查找更高和更低下标对应的文件。
	 * 
	 * @param idName 文件名
	 * @param pathIndex fileNameFormats中的下标
	 * @return 失败返回null。
	 */
	private static Drawable loadBitmapDrawable(Context mContext, String idName, int pathIndex) throws IOException
	{
		// Used only when useAssets is false; the app directory, RESOURCE_DIR and the formatted
		// name are joined without any added separator.
		String resDirname = AppSetup.getAppDir(AppSetup.appCode) + RESOURCE_DIR;
		AssetManager am = mContext.getAssets();
		InputStream fis = null;
		
		// First attempt: the index 0 file, kept only if it carries a nine-patch chunk. A missing
		// asset leaves fis null and the code moves on.
		if (useAssets) {
		    try {
                fis = am.open(RESOURCE_DIR +
                        String.format(fileNameFormats.get(0),idName));
            } catch (FileNotFoundException e) {
                /* NOP */;
            } catch (Exception e) {
                /* NOP */;
            }
		} else {
		    
		    String filePathname = resDirname + 
		            String.format(fileNameFormats.get(0), idName);
		    
		    File f = new File(filePathname);
			if (f.exists())
			{
			    filePathname = resDirname + 
                        String.format(fileNameFormats.get(0), idName);
			    f = new File(filePathname);
				fis = new FileInputStream(f);
			}
			
		}
		
		if (fis !=null)
		{
			// The stream is closed right after decoding. If the bitmap turns out not to be a
			// nine-patch, fis is reset to null so the density search below opens a fresh stream
			// instead of the closed one.
			Bitmap b = BitmapFactory.decodeStream(fis);
			fis.close();
			fis = null;
			byte[] chunk = b.getNinePatchChunk();
			// getNinePatchChunk gives null for an ordinary bitmap, and isNinePatchChunk(null) is
			// false, so plain images fall through. The empty Rect gives the nine-patch zero
			// padding.
			if (NinePatch.isNinePatchChunk(chunk))
			{
				Resources res = mContext.getResources();
				Rect rect = new Rect();
				NinePatchDrawable drawable = new NinePatchDrawable(res, 
						b, chunk, rect, null);
				return drawable;
			}
		}
		

		// Second attempt: the file for the index chosen from the density.
		if (useAssets) {
		    try {
                fis = am.open(RESOURCE_DIR + 
                        String.format(fileNameFormats.get(pathIndex),idName));
            } catch (FileNotFoundException e) {
                /* NOP */;
            } catch (Exception e) {
                /* NOP */;
            }
		} else {
		    
		    String filePathname = resDirname + 
		            String.format(fileNameFormats.get(pathIndex), idName);
		    
		    File f = new File(filePathname);
			if (f.exists())
			{
			    filePathname = resDirname + 
                        String.format(fileNameFormats.get(pathIndex), idName);
			    
			    f = new File(filePathname);
				fis = new FileInputStream(f);
			}
		}
		
		// Fallback when the density file is missing: search upward from pathIndex to 6, then
		// downward from pathIndex-1 to 0. With pathIndex 3 and only the index 1 file present, the
		// order tried is 3, 4, 5, 6, 2, 1, so larger variants win over smaller ones and index 0
		// comes last.
		if (fis == null)
		{
			int num = pathIndex;
			while (num <= 6) {
				
				if (useAssets) {
				    try {
                        fis = am.open(RESOURCE_DIR + 
                                String.format(fileNameFormats.get(num),idName));
                        break;
                    } catch (FileNotFoundException e) {
                        num++;
                        continue;	                        
                    } catch (Exception e) {
                        num++;
                        continue;	                        
                    }
				} else {
				    
				    String filePathname = resDirname + 
	                        String.format(fileNameFormats.get(num), idName);
				    
				    File f = new File(filePathname);
                    if (f.exists())
                    {
                        filePathname = resDirname + 
                                String.format(fileNameFormats.get(num), idName);
                        
                        f = new File(filePathname);
                        fis = new FileInputStream(f);
                        break;
                    }else{
                        num++;
                    }
				}
				
				
			}
			
			if (fis == null)
			{
				num = pathIndex-1;
				while (num >= 0) {
					if (useAssets) {
					    try {
                            fis = am.open(RESOURCE_DIR + 
                                    String.format(fileNameFormats.get(num),idName));
                            break;
                        } catch (FileNotFoundException e) {
                            num--;
                            continue;                                
                        } catch (Exception e) {
                            num--;
                            continue;                                
                        }
					} else {
					    String filePathname = resDirname + 
		                        String.format(fileNameFormats.get(num), idName);
					    
					    File f = new File(filePathname);
                        if (f.exists())
                        {
                            filePathname = resDirname + 
                                    String.format(fileNameFormats.get(num), idName);
                            
                            f = new File(filePathname);
                            fis = new FileInputStream(f);
                            break;
                        }else{
                            num--;
                        }
					}
				}
			}
			
			// Nothing found at any index, so a long toast names the missing drawable and null is
			// returned. createStateDrawable then leaves that state out, and a divider view gets no
			// background.
			if (fis == null)
			{
				Toast.makeText(mContext, idName + 
				        " is not found!", Toast.LENGTH_LONG).show();
				return null;
			}
		}
		
		// The whole stream is read into memory before decoding. An IOException during the read
		// leaves d null, and the finally block still closes both streams.
		Drawable d = null;
        ByteArrayOutputStream baos = null;
        try
        {
            baos = new ByteArrayOutputStream();
            byte[] buff = new byte[1024];
            int len;
            while ((len = fis.read(buff)) != -1)
            {
                baos.write(buff, 0, len);
            }
            
            byte[] res = baos.toByteArray();
            
            Bitmap b = BitmapFactory.decodeByteArray(res, 0, res.length);
            Resources resource = mContext.getResources();
            d = new BitmapDrawable(resource, b);
            
        }
        catch (IOException e)
        {
            
        }
        finally
        {
            try
            {
                fis.close();
                baos.close();
            }
            catch (FileNotFoundException e)
            {
                /* NOP */;
            }
        }
        
        return d;
	}
	
	
	/**
	 * 创建二级菜单。如果有的话。
	 * 
	 * @param item 一级菜单对象。
	 * @return 二级菜单的弹出窗口，没有二级菜单时返回null。
	 */
	final PopupWindow createSubMenu(MenuBarItem item)
	{
	    // An IOException while loading any row or divider image abandons the whole popup and
	    // returns null, and SubMenuLoader stores that null for the item.
	    try
	    {
        // Only items with at least one sub-item get a popup; any other item falls through to
        // return null.
        if (item.subItems != null && item.subItems.size() > 0)
        {
            LinearLayout bar = null;
            
            // Rows are stacked in a vertical LinearLayout, which is wrapped in a
            // MaxHeightScrollView that becomes the popup's content view.
            MaxHeightScrollView scrollView = new MaxHeightScrollView(context);
            bar = new LinearLayout(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, 
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            
            bar.setLayoutParams(lp);
            bar.setOrientation(LinearLayout.VERTICAL);
            scrollView.setLayoutParams(lp);
            scrollView.addView(bar);
            
            // The popup is focusable and outside-touchable and has a background drawable, so
            // touching outside it closes it.
            PopupWindow menuPopup = new PopupWindow(scrollView,           
                    android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,  
                    android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, true);  
            menuPopup.setFocusable(true);  
            menuPopup.setOutsideTouchable(true);
            menuPopup.setTouchable(true);
            menuPopup.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_submenu));
            menuPopup.setAnimationStyle(R.style.anim_fade);
            
            bar.setBackgroundColor(Color.GRAY);
            
            for (int i = 0; i < item.subItems.size(); i++)
            {
                LinearLayout b = new LinearLayout(context);
                
                LayoutParams lp1 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, 
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                
                lp1.gravity = Gravity.CENTER;
                b.setPadding(0, 5, 0, 0);
                b.setLayoutParams(lp1);
                b.setGravity(Gravity.CENTER);
                b.setOrientation(LinearLayout.HORIZONTAL);
                b.setPadding(DipConverter.dipToPx(10), DipConverter.dipToPx(10), 
                        DipConverter.dipToPx(10), DipConverter.dipToPx(10));
                
                // Row background, icon and label are each optional: an empty or null value skips
                // that part, so a row may show only an icon or only text.
                if (!"".equals(item.subItems.get(i).background) 
                        && item.subItems.get(i).background != null)
                {
                    // setBackground exists only from API level 16; older devices fall back to the
                    // deprecated setBackgroundDrawable.
                    if (Build.VERSION.SDK_INT >= 16)
                    {
                        b.setBackground(createStateDrawable(context, 
                                item.subItems.get(i).background));
                    }
                    else
                    {
                        b.setBackgroundDrawable(createStateDrawable(context, 
                                item.subItems.get(i).background));
                    }
                }
                
                // The 30dp icon view is created for every row but added only when an icon name is
                // set.
                ImageView icon = new ImageView(context);
                
                LinearLayout.LayoutParams lp2 = 
                    new LinearLayout.LayoutParams(
                    DipConverter.dipToPx(30), DipConverter.dipToPx(30));
                lp2.setMargins(0, 0, DipConverter.dipToPx(5), 0);
                icon.setLayoutParams(lp2);
                
                if (!"".equals(item.subItems.get(i).icon) && item.subItems.get(i).icon != null)
                {
                    if (Build.VERSION.SDK_INT >= 16)
                    {
                        icon.setBackground(createStateDrawable(context,
                                item.subItems.get(i).icon));
                    }
                    else
                    {
                        icon.setBackgroundDrawable(createStateDrawable(context,
                                item.subItems.get(i).icon));
                    }
                    b.addView(icon);
                }
                
                TextView text = new TextView(context);
                LinearLayout.LayoutParams lp3 = 
                        new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, 
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                
                text.setLayoutParams(lp3);
                text.setTextColor(Color.BLACK);
                text.setTextSize(12);
                
                if (!"".equals(item.subItems.get(i).name) && item.subItems.get(i).name != null)
                {
                    text.setText(item.subItems.get(i).name);
                    b.addView(text);
                }
                
                // The listener is given both this sub-item and the popup it sits in.
                final MenuBarItem mItem = item.subItems.get(i);
                
                b.setOnClickListener(new SubscribeDismissListener(this, mItem, menuPopup));
                
                bar.addView(b);

                // add divider
                String subDivider = (String)this.attributes.get("subDivider");
                // The divider image comes from the bar-wide "subDivider" attribute, and the
                // 1dp-high view stays blank when that is unset. A divider is created on every pass
                // but added only between rows, so n rows get n-1 dividers.
                String divider = subDivider;
                View divide = new View(context);
                ViewGroup.LayoutParams lp4 = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT, DipConverter.dipToPx(1));
                divide.setLayoutParams(lp4);
                
                if (divider != null && !"".equals(divider))
                {
                    if (Build.VERSION.SDK_INT > 16)
                    {
                        divide.setBackground(loadDensityDrawable(context, divider));
                    }
                    else
                    {
                        divide.setBackgroundDrawable(loadDensityDrawable(context, divider));
                    }
                }
                
                if (i < item.subItems.size() - 1)
                {
                    bar.addView(divide);
                }
            }
            
            return menuPopup;
        }
	    }
	    catch (IOException e)
	    {
	    }
        
        return null;
	}
	
	/**
	 * 创建带按下、选中状态的Drawable。
	 * 
	 * @param idName drawable的xml文件名
	 * @return 状态Drawable
	 */
	private static Drawable createStateDrawable(Context mContext, String idName) throws IOException
	{
		// Reads three image names from the same drawable XML: the default, the pressed one and the
		// selected one. A name that can't be read or loaded just leaves that state out. If all
		// three are missing, the result is an empty StateListDrawable, not null.
		StateListDrawable sd = new StateListDrawable();
		Drawable defaultDrawable = null;
		String drawableName = readDrawableResource(mContext, idName);
		if (drawableName != null)
		{
			defaultDrawable = loadDensityDrawable(mContext, drawableName);
		}
		drawableName = readStateAttribute(mContext, idName, "android:state_pressed");
		Drawable pressedDrawable = null;
		if (drawableName != null)
		{
			pressedDrawable = loadDensityDrawable(mContext, drawableName);
		}
		drawableName = readStateAttribute(mContext, idName, "android:state_selected");
		Drawable selectedDrawable = null;
		if (drawableName != null)
		{
			selectedDrawable = loadDensityDrawable(mContext, drawableName);
		}
		
		// StateListDrawable uses the first state set that matches, so pressed is added before
		// selected, and both before the default. The empty set added last matches every state,
		// including disabled, so the default image shows then too.
		if (pressedDrawable != null)
		{
		    sd.addState(new int[]{android.R.attr.state_pressed, 
		            android.R.attr.state_enabled}, pressedDrawable);
		}
		if (selectedDrawable != null)
		{
			sd.addState(new int[]{android.R.attr.state_selected, 
			        android.R.attr.state_enabled}, selectedDrawable);
		}
		if (defaultDrawable != null)
		{
			sd.addState(new int[]{android.R.attr.state_enabled}, defaultDrawable);
			sd.addState(new int[]{}, defaultDrawable);
		}

		return sd;
	}
	
	/**
	 * 以xml的形式读取文件
	 * 获取默认状态下使用的图片名
	 * 
	 */
	private static String readDrawableResource(Context mContext,String fileName)
	{
		
		FileInputStream inStream = null;
		DrawableXmlParser parser = null;
		
		// Assets can't be opened as a File, so with useAssets the XML is first copied to
		// cache.file in the app's private "cache" directory and parsed from there.
		// readStateAttribute uses the same path and both delete it when done, so the calls have to
		// run one after another, as they do in createStateDrawable.
		File tempFile = new File(HApplication.getInstance().getDir(
		        "cache", Context.MODE_PRIVATE).getPath() + "/cache.file");
		
		if (useAssets)
		{
		    String res = RESOURCE_DIR + "/drawable/" + fileName + ".xml";
		    try
	        {
	            // A missing asset is swallowed here; tempFile then does not exist, and the
	            // FileInputStream below fails, which returns null.
	            InputStream is = mContext.getAssets().open(res);
	            FileCopyUtil.copyStream(is, tempFile);
	        }
	        catch (FileNotFoundException e)
	        {
	            /* NOP */;
	        }
	        catch (Exception e)
	        {
	            /* NOP */;
	        }
		} else {
		    
		    String filePathname = AppSetup.getAppDir(AppSetup.appCode) + RESOURCE_DIR
		            + "/drawable/" + fileName + ".xml";
		    File f = new File(filePathname);
		       
		    // Files on disk are parsed in place; the name check in the finally block keeps them
		    // from being deleted.
		    tempFile = f;
		}
		
		try
		{
		    String result = null;
		    
			// There is no existence check: a missing file throws FileNotFoundException, which is
			// caught as an IOException, so the method returns null and the default state is left
			// out.
			inStream = new FileInputStream(tempFile);
			parser = new DrawableXmlParser(inStream);
			result = parser.getDrawable();
			return result;
		}
		catch (SAXException e)
		{
			return null;
		}
		catch (IOException e)
		{
			return null;
		}
		catch (ParserConfigurationException e)
		{
			return null;
		}
		catch (FactoryConfigurationError e)
		{
			return null;
		}
		finally
		{
			if (inStream != null)
			{
				try
				{
					inStream.close();
				}
				catch (IOException e)
				{
					/* NOP */;
				}
			}
			// 只删除从assets复制出来的临时文件
			if (tempFile.getAbsolutePath().endsWith("cache.file"))
			{
			    tempFile.delete();
			}
		}
	}
	
	/**
	 * 以xml的形式读取文件
	 * 指定某个定状态下drawable的id值
	 */
	private static String readStateAttribute(Context mContext,
	        String fileName, String stateName)
	{

	    FileInputStream inStream = null;
		DrawableXmlParser parser = null;
		
		File tempFile = new File(HApplication.getInstance().getDir(
		        "cache", Context.MODE_PRIVATE).getPath() + "/cache.file");
		
		if (useAssets)
		{
		    String res = RESOURCE_DIR + "/drawable/" + fileName + ".xml";
            try
            {
                InputStream is = mContext.getAssets().open(res);
                FileCopyUtil.copyStream(is, tempFile);
            }
            catch (FileNotFoundException e)
            {
                /* NOP */;
            }
            catch (Exception e)
            {
                /* NOP */;
            }
		} else {
           
		    String filePathname = AppSetup.getAppDir(AppSetup.appCode) + RESOURCE_DIR
		            + "/drawable/" + fileName + ".xml";
            File f = new File(filePathname);
            
            tempFile = f;
		}
		
		try
		{
		    // Unlike readDrawableResource, a missing file is caught here before any stream is
		    // opened.
		    if (!tempFile.exists())
		    {
		        return null;
		    }
		    String result = null;
			inStream = new FileInputStream(tempFile);
			parser = new DrawableXmlParser(inStream);
			// The parser is given the element name "item", the state attribute to test, the value
			// "true" and the attribute to read, android:drawable. A null result leaves that state
			// out of the drawable.
			result = parser.getAttributeValue("item", stateName, "true", "android:drawable");
			return result;
		}
		catch (SAXException e)
		{
			return null;
		}
		catch (IOException e)
		{
			return null;
		}
		catch (ParserConfigurationException e)
		{
			return null;
		}
		catch (FactoryConfigurationError e)
		{
			return null;
		}
		finally
		{
			if (inStream != null)
			{
				try
				{
					inStream.close();
				}
				catch (IOException e)
				{
				    /* NOP */;
				}
			}
			// Only the copied temp file is deleted; a resource path ends in ".xml", never in
			// "cache.file", so the original file stays.
			if (tempFile.getAbsolutePath().endsWith("cache.file"))
			{
			    tempFile.delete();
			}
		}
	}
	
	private boolean buildMenuBar()
	{
		// HashMap gives no ordering guarantee for its keys, so the left-to-right order of buttons
		// follows the map's iteration order, not a sort of the ids.
		Iterator it = items.keySet().iterator();
		
		try
		{
            // The bar's own background, when configured, is a state drawable built the same way as
            // the button backgrounds.
            String background = (String) attributes.get("background");
            if (background != null && !"".equals(background))
            {
                if (Build.VERSION.SDK_INT >= 16)
                {
                    menuBar.setBackground(createStateDrawable(context, background));
                }
                else
                {
                    menuBar.setBackgroundDrawable(createStateDrawable(context, background));
                }
            }
            
            // Every button has weight 1 and weightSum equals the item count, so the leftover width
            // is split evenly: with four items each button gets a quarter of it.
            menuBar.setWeightSum(items.size());
            
            while(it.hasNext())
            {
                int id = (Integer)it.next();
                
                final MenuBarItem item = (MenuBarItem)items.get(id);
                
                LinearLayout b = new LinearLayout(context);
                
                LayoutParams lp1 = 
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 
                        LinearLayout.LayoutParams.FILL_PARENT, 1.0f);
                
                lp1.gravity = Gravity.CENTER;
                b.setLayoutParams(lp1);
                b.setPadding(0, 5, 0, 0);
                b.setGravity(Gravity.CENTER);
                b.setOrientation(LinearLayout.VERTICAL);
                // Using the item's index as the view id lets setSelected find this button with
                // findViewById.
                b.setId(item.index);
                
                if (!"".equals(item.background)  
                        && item.background != null) {
                    // This is the same API level 16 split as elsewhere, written as greater than
                    // 15.
                    if (Build.VERSION.SDK_INT > 15)
                    {
                        b.setBackground(createStateDrawable(context, item.background));
                    }
                    else
                    {
                        b.setBackgroundDrawable(
                                createStateDrawable(context, item.background));
                    }
                }
                
                ImageView icon = new ImageView(context);
                
                LinearLayout.LayoutParams lp2 = 
                        new LinearLayout.LayoutParams(
                        DipConverter.dipToPx(30), DipConverter.dipToPx(30));
                lp2.setMargins(DipConverter.dipToPx(2), DipConverter.dipToPx(2), 
                        DipConverter.dipToPx(2), DipConverter.dipToPx(2));
                icon.setLayoutParams(lp2);
                
                if (item.icon != null && !"".equals(item.icon))
                {
                    if(Build.VERSION.SDK_INT > 15)
                    {
                        icon.setBackground(createStateDrawable(context, item.icon));
                    }
                    else
                    {
                        icon.setBackgroundDrawable(createStateDrawable(context, item.icon));
                    }
                    b.addView(icon);
                }
                
                TextView text = new TextView(context);
                
                LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, 
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                
                text.setLayoutParams(lp3);
                text.setTextColor(Color.BLACK);
                text.setTextSize(12);
                
                if (item.name != null && !"".equals(item.name))
                {
                    text.setText(item.name);
                    b.addView(text);
                }
                
                // The item is stored as the tag, so a listener that receives only the bar and the
                // clicked view can recover which item was tapped.
                b.setTag(item);
                
                if (item.subItems != null && item.subItems.size() > 0)
                {   
                    // For items with sub-items, SubMenuLoader builds the popup 800 ms later on the
                    // main looper, which keeps that work out of the constructor; the click
                    // listener here gets only the bar. Items without sub-items get a listener
                    // bound to the item itself.
                    handler.postDelayed(new SubMenuLoader(this, item), 800);
                    b.setOnClickListener(new PopupShowListener(this));
                }
                else
                {
                    b.setOnClickListener(new SubscribeClickListener(this, item));
                }
                
                menuBar.addView(b);
                
                // add divider
                String divider = (String)attributes.get("divider");
                // A vertical 1dp divider whose image comes from the "divider" attribute. It is
                // added only while more items remain, so n buttons get n-1 dividers.
                View divide = new View(context);
                ViewGroup.LayoutParams lp4 = new ViewGroup.LayoutParams(
                        DipConverter.dipToPx(1), LinearLayout.LayoutParams.FILL_PARENT);
                divide.setLayoutParams(lp4);
                
                if (divider != null && !"".equals(divider))
                {
                    if (Build.VERSION.SDK_INT > 16)
                    {
                        divide.setBackground(loadDensityDrawable(context, divider));
                    }
                    else
                    {
                        divide.setBackgroundDrawable(loadDensityDrawable(context, divider));
                    }
                }
                
                if (it.hasNext())
                {
                    menuBar.addView(divide);
                }
            }
        }
        catch (IOException e)
        {
        }
	    // Always true, even when an IOException cut the loop short and the remaining buttons were
	    // never added.
	    return true;
	}
	
	/**
	 * Built during field initialization, after super(context) has set the context. It is bound to
	 * the main looper, so SubMenuLoader runs on the UI thread.
	 */
	private Handler handler = new Handler(this.getContext().getMainLooper());
	/**
	 * This null initializer runs before the constructor body, so the inner layout assigned there
	 * is not overwritten.
	 */
	private LinearLayout menuBar = null;
	
	/**
	 * 设置菜单栏的属性，如background、divider、subDivider。
	 */
	protected final void setAttribute(String key, String value)
	{
		// A later value for the same key replaces the earlier one. "background" and "divider" are
		// read only while the constructor builds the bar, while "subDivider" is read each time a
		// popup is built.
		attributes.put(key,value);
	}
	
	public int getButtonCount()
	{
		// Counts configured top-level items, not child views, so dividers are not included.
		return items.size();
	}
	
	@Override
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
	    super.onSizeChanged(w, h, oldw, oldh);
	    
		// A popup left open across a size change would stay where it was placed for the old
		// layout, so it is closed instead.
		if (subMenuWindow != null && subMenuWindow.isShowing())
		{
			subMenuWindow.dismiss();
		}
	}
	
	public void setSelected(int id)
	{
		// Clears the previous button's selected state before setting the new one, so this method
		// marks at most one button at a time. An id with no matching view still becomes
		// selectedId, and the next call then finds nothing to clear.
		View v = findViewById(selectedId);
		if (v != null)
		{
			v.setSelected(false);
		}
		v = findViewById(id);
		if (v != null)
		{
			v.setSelected(true);
		}
		selectedId = id;
	}
}
