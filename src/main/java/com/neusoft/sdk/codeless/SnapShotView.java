/*
 * Walks an Android view tree for two results. The first is a JSON description of every visible
 * view plus the current screenshot, stored in g_jsonObject. The second is a list of fully
 * on-screen buttons with screen-relative bounds, appended to cList. snapshotView writes the header
 * fields, then snapshotViewH recurses depth-first and adds one flat entry per visible view,
 * linking children by hash code. snapshotView123 carries running position and scroll offsets down
 * the tree to place each button. Its bounds check reads the static screen, status bar and title
 * bar sizes, so initHWT and getDeviceTitleBar must run first, and setCList must supply a non-null
 * list.
 */
package com.neusoft.sdk.codeless;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.neusoft.sdk.NeuSdkApplication;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SnapShotView {
	/**
	 * Shared by reference, so the caller sees additions in the same list it passed to setCList.
	 */
	static ArrayList<ViewInfoNeu.ViewCInfo> cList;
	static int m_iwidth;
	static int m_iheight;
	/**
	 * Title bar height in pixels; stays 0 until getDeviceTitleBar runs.
	 */
	public static int m_istitleBar;
	/**
	 * Holds -1 when the platform status bar dimension is not found.
	 */
	static int m_istatusBar;
	/**
	 * Replaced by a fresh object on each snapshotView call that passes the visibility check;
	 * readers see only the latest snapshot.
	 */
	public static JSONObject g_jsonObject;
	
	public static void setCList(ArrayList<ViewInfoNeu.ViewCInfo> list){
		cList = list;
	}
	
	/**
	 * Caches display height, width and status bar height for the bounds check in snapshotView123,
	 * so call it before that walk.
	 */
	public static void initHWT(){
		m_iheight = getDeviceHeight();
		m_iwidth = getDeviceWidth();
		m_istatusBar = getDeviceStatusBar();
	}
	
	public static void snapshotView(View view, Activity activity) throws IOException
    {
        // An INVISIBLE root leaves the previous g_jsonObject in place; a GONE root passes here,
        // but snapshotViewH then skips it, leaving an empty views array.
        if (view.getVisibility() == View.INVISIBLE) return ;
        g_jsonObject = new JSONObject();
        String strPname = activity.getPackageName();
        String strActivityName = activity.getClass().getCanonicalName();
        JSONArray viewsArray = new JSONArray();
        // A failing put is swallowed, so the header may be partial while the walk still runs.
        try {
            g_jsonObject.put( "activity", strActivityName );
            g_jsonObject.put( "scale", "" + ImgCompressNeu.scale );
            g_jsonObject.put( "views", viewsArray );
            // rootid uses the same hashCode as each entry's hashCode field, so a reader can find
            // the root among the views.
            g_jsonObject.put( "rootid", view.hashCode() );
            JSONObject screenshotToServer = new JSONObject();
            g_jsonObject.put( "screenshot", screenshotToServer );
            // Screenshot fields come from ViewInfoNeu statics, so the image must be captured
            // before this call.
            screenshotToServer.put( "width", ViewInfoNeu.imgeWidth );
            screenshotToServer.put( "height", ViewInfoNeu.imgeHeight );
            screenshotToServer.put( "image", ViewInfoNeu.imge );
        } catch (Exception e) {
        }
        
        // views is already attached to the header, so entries added by the recursion show up in
        // g_jsonObject.
        snapshotViewH(viewsArray, view, activity);
    }
	
	/**
	 * Adds entries in pre-order, so each view comes before its descendants; a view that is not
	 * VISIBLE is left out together with its whole subtree. An exception stops only the current
	 * view and its remaining children, possibly leaving its entry half-filled, while callers
	 * higher up carry on with their siblings.
	 */
	public static void snapshotViewH(JSONArray viewsArray, View view, Activity activity)
	{
		if(view.getVisibility() != View.VISIBLE)
			return ;
		try {
			JSONObject viewToServer = new JSONObject();
			// The entry is added before it is filled, so its array position matches visit order
			// even if a later put throws.
			viewsArray.put( viewToServer );
			
			String strPname = activity.getPackageName();
			int viewId = view.getId();
			// A new resource reader is built for every view visited.
			ResourceIds resIds = new ResourceReader.Ids(strPname, activity);
			String resName = null;
			// View.NO_ID is -1; with a null name, JSONObject.put drops the idName key from the
			// entry.
			if( -1 != viewId )
			{
				resName = resIds.nameForId(viewId);
			}
			viewToServer.put( "hashCode", view.hashCode() );
			viewToServer.put( "idName", resName );
			viewToServer.put( "id", viewId );
			if( null == view.getContentDescription() )
				viewToServer.put( "contentDescription", "" );
			else
				viewToServer.put( "contentDescription", view.getContentDescription().toString() );
			// Tags that are neither null nor text are not written, so such entries have no tag
			// key.
			Object tagObj = view.getTag();
			if( tagObj == null )
			{
				viewToServer.put( "tag", "" );
			}
			else if( tagObj instanceof CharSequence )
			{
				viewToServer.put( "tag", tagObj.toString() );
			}
			viewToServer.put( "top", view.getTop() );
			viewToServer.put( "left", view.getLeft() );
			viewToServer.put( "width", view.getWidth() );
			viewToServer.put( "height", view.getHeight() );
			viewToServer.put( "scrollX", view.getScrollX() );
			viewToServer.put( "scrollY", view.getScrollY() );
			viewToServer.put( "visibility", view.getVisibility() );
			float translationX = 0;
            float translationY = 0;
            
			// Translation getters exist only from API 11; older devices report 0 for both.
			if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB )
			{
				translationX = view.getTranslationX();
				translationY = view.getTranslationY();
			}
			viewToServer.put( "translationX", translationX );
			viewToServer.put( "translationY", translationY );
			
			// Records the class chain up to but excluding Object; for example, a Button yields
			// android.widget.Button, android.widget.TextView, android.view.View.
			JSONArray classesArray = new JSONArray();
			Class klas = view.getClass();
			do
			{
				String name = klas.getName();
				classesArray.put( name );
				klas = klas.getSuperclass();
			}
			while( klas != Object.class && klas != null );
			
			viewToServer.put( "classes", classesArray );
			
			// Only visible children are listed by hash code; the second loop recurses over the
			// same children, so the listed hashes match the entries the recursion adds.
			JSONArray subviewsArray = new JSONArray();
			viewToServer.put( "subviews", subviewsArray );
			
			if( view instanceof ViewGroup )
			{
				ViewGroup vgroup = (ViewGroup)view;
				int vcount = vgroup.getChildCount();
				for( int idx = 0; idx < vcount; idx++ )
				{
					View subview = vgroup.getChildAt( idx );
					if( null == subview )
					{
						continue;
					}
					if( subview.getVisibility() ==  View.VISIBLE )
					{
						subviewsArray.put( subview.hashCode() );
					}
				}
			}

			if( view instanceof ViewGroup )
			{
				ViewGroup vgroup = (ViewGroup)view;
				int vcount = vgroup.getChildCount();
				for( int idx = 0; idx < vcount; idx++ )
				{
					View subview = vgroup.getChildAt( idx );
					if( null == subview )
					{
						continue;
					}
					if( subview.getVisibility() ==  View.VISIBLE )
					{
						snapshotViewH( viewsArray, subview, activity );
					}
				}
			}
		} catch (Exception e) {
		}
	}
	
	// Collects the visible buttons that lie fully on screen (below status and title bar) into cList
	public static void snapshotView123(View view, Activity activity, int offsetX, int offsetY, int scrollX, int scrollY) throws IOException
	{
		// Only INVISIBLE stops descent here; GONE subtrees are still walked, though a GONE button
		// fails the check below.
		if (view.getVisibility() == View.INVISIBLE) return ;
		
		// Only Button instances and subclasses are recorded; other views are only descended
		// through.
		if(view instanceof Button)
		{
				int vtop = view.getTop();
				int vleft = view.getLeft();
				int vright = view.getRight();
				int vbottom = view.getBottom();

				// These returns exit the whole call, so the children of a hidden or fully
				// transparent button are not walked.
				if( view.getVisibility() != View.VISIBLE ) return;
				if( view.getAlpha() == 0f  ) return;
				String text = null;
				if( view instanceof Button )
				{
					text = ((Button)view).getText().toString();
				}
				Object tagObj = view.getTag();
				String strTag = null;
				if(tagObj != null && tagObj instanceof CharSequence)
				{
					strTag = tagObj.toString();
				}
				if( strTag == null ) strTag = "";
				if( text == null ) text = "";
				
				Class klas = view.getClass();
				String klasName = klas.getName();
				
				String viewId = "" + view.getId();
				
				// nameId has the form class->id->tag->text, for example
				// android.widget.Button->-1->->OK for a button with no id and no tag.
				String msg = klasName + "->" + viewId + "->" + strTag + "->" + text;
				
				ViewInfoNeu.ViewCInfo new_viewcinfo = new ViewInfoNeu.ViewCInfo();
				// scrollX and scrollY carry the summed left and top of every ancestor group,
				// turning parent-relative coordinates into root-relative ones.
				new_viewcinfo.top = vtop + scrollY;
				new_viewcinfo.left = vleft + scrollX;
				new_viewcinfo.width = vright - vleft;
				new_viewcinfo.height = vbottom -vtop;
				new_viewcinfo.nameId = msg;
				boolean bAdd = true;
				int width = new_viewcinfo.width;
				int height = new_viewcinfo.height;
				
				// offsetX is the summed scrollX of all ancestors; for example, a left of 40 under
				// an ancestor scrolled by 100 gives -60, which fails the check.
				int __vright = new_viewcinfo.left - offsetX;
				// The button must fit wholly inside the display width; partly clipped buttons are
				// dropped.
				if( __vright < 0 || __vright + width > m_iwidth)
				{
					bAdd = false;
				}
				new_viewcinfo.left = __vright;
				
				int __vbottom = new_viewcinfo.top - offsetY;
				// With status bar 72, title bar 0 and height 1920, a top of 50 is dropped, while a
				// top of 100 with height 120 is kept because 220 fits.
				if( __vbottom < (m_istatusBar + m_istitleBar) || __vbottom + height > m_iheight)
				{
					bAdd = false;
				}
				new_viewcinfo.top = __vbottom;
				if( bAdd )
				{
					cList.add( new_viewcinfo );
				}
		}
		
		
		if( view instanceof ViewGroup )
		{
			ViewGroup vgroup = (ViewGroup)view;
			int vcount = vgroup.getChildCount();
			for( int idx = 0; idx < vcount; idx++ )
			{
				View subview = vgroup.getChildAt( idx );
				// Each child gets the group's scroll added to its offset and the group's own
				// position added to its origin; all siblings receive the same values.
				int new_offset_sx = offsetX + vgroup.getScrollX();
				int new_offset_sy = offsetY + vgroup.getScrollY();
				int new_scroll_x = scrollX + vgroup.getLeft();
				int new_scroll_y = scrollY + vgroup.getTop();
				if( subview != null )
				{
					snapshotView123( subview, activity, new_offset_sx, new_offset_sy, new_scroll_x, new_scroll_y );
				}
			}
		}
	}
	
	public static void snapshotViewDelegate(View view) throws IOException
    {
        if (view.getVisibility() == View.INVISIBLE) return ;
        if( view instanceof ViewGroup )
		{
			ViewGroup vgroup = (ViewGroup)view;
			int vcount = vgroup.getChildCount();
			for( int idx = 0; idx < vcount; idx++ )
			{
				View subview = vgroup.getChildAt( idx );
				if( subview != null )
				{
					snapshotViewDelegate( subview );
				}
			}
		}
		
    }
	
	//获取设备高度（px）
	public static int getDeviceHeight() {  
	    WindowManager wm = (WindowManager) NeuSdkApplication.neuSdkContext().getSystemService(Context.WINDOW_SERVICE);
	    // Reads the default display through the SDK's application context, so no Activity is
	    // needed.
	    return wm.getDefaultDisplay().getHeight();
	  } 
	
	//获取设备宽度（px）
	public static int getDeviceWidth() {  
	   	WindowManager wm = (WindowManager) NeuSdkApplication.neuSdkContext().getSystemService(Context.WINDOW_SERVICE);  
	   	return wm.getDefaultDisplay().getWidth();
	   	
	}  
	  
	public static int getDeviceStatusBar(){
		int result = -1;
		Resources resources = NeuSdkApplication.neuSdkContext().getResources();
		// The framework dimension is looked up by name at runtime; if it is absent the result
		// stays -1, which lowers the top threshold in snapshotView123 by one pixel.
		int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = NeuSdkApplication.neuSdkContext().getResources().getDimensionPixelSize(resourceId);
		} 
		return result;
	}
	
	public static int getDeviceTitleBar(Activity activity){
		View v =activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT);

		 // The content view's top, relative to its parent, minus the status bar height is taken as
		 // the title bar height; for example, 240 - 72 = 168. initHWT must run first, otherwise
		 // m_istatusBar is 0.
		 m_istitleBar = activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop()- m_istatusBar;
		return m_istitleBar;
		
	}

}
