/*
 * Lays out the bug-report screen: after the general scaling pass, it stretches bugtext over the
 * full screen and gives bugsendbtn a tenth of the height.
 */
package quaviza.twsh.ir.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_bug {
    public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
		LayoutBuilder.setScaleRate(0.3d);
		LayoutBuilder.scaleAll(views);
		views.get("bugtext").vw.setHeight((int)((height * (1d - 0d) + 0)));
		views.get("bugtext").vw.setWidth((int)((width * (1d - 0d) + 0)));
		views.get("bugsendbtn").vw.setHeight((int)((height * (0.1d) + 0)));
		// The top is the centre minus half of the height set just above, so that height must come
		// first; for height 1000, this gives 890 - 50 = 840.
		views.get("bugsendbtn").vw.setTop((int)(((height * (0.89d)) - (views.get("bugsendbtn").vw.getHeight()/2))));
		//END OF GENERATED CODE
	
    }
}
