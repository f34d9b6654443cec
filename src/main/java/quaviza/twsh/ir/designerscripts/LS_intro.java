/*
 * Lays out the intro screen: after the general scaling pass at rate 0.3, introview is resized to
 * the full width and height passed in.
 */
package quaviza.twsh.ir.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_intro {
    public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
		LayoutBuilder.setScaleRate(0.3d);
		LayoutBuilder.scaleAll(views);
		views.get("introview").vw.setWidth((int)((width * (1d - 0d) + 0)));
		views.get("introview").vw.setHeight((int)((height * (1d - 0d) + 0)));
		//END OF GENERATED CODE
	
    }
}
