/*
 * Lays out the main screen: after scaling, webview1 is pinned to the top-left corner and sized to
 * fill the screen.
 */
package quaviza.twsh.ir.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_lmain {
    public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
		LayoutBuilder.setScaleRate(0.3d);
		LayoutBuilder.scaleAll(views);
		views.get("webview1").vw.setLeft((int)((0d * width)));
		views.get("webview1").vw.setWidth((int)((width * (1d - 0d) + 0)));
		views.get("webview1").vw.setTop((int)((0d * height)));
		views.get("webview1").vw.setHeight((int)((height * (1d - 0d) + 0)));
		// Only the left edge of home is set, so it keeps its scaled size and top; for width 720,
		// its left edge is at 648.
		views.get("home").vw.setLeft((int)((0.9d * width)));
		//END OF GENERATED CODE
	
    }
}
