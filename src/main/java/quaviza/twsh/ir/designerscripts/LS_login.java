/*
 * Lays out the login form: after scaling, it first sizes each view as a fraction of the screen and
 * only then places it. That order matters because every top and left is the wanted centre minus
 * half of the view's current size. The rows are centred at 15%, 30%, 45%, 60%, 75% and 85% of the
 * height, with the panel and logo centred on the screen.
 */
package quaviza.twsh.ir.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_login {
    public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
		LayoutBuilder.setScaleRate(0.3d);
		LayoutBuilder.scaleAll(views);
		// Every key must be present in views, or the .vw access throws a NullPointerException.
		// loginpanel gets 90% of each side, loginbackground the full screen, and each form row a
		// tenth of the height.
		views.get("loginpanel").vw.setHeight((int)((height * (0.9d) + 0)));
		views.get("loginbackground").vw.setHeight((int)((height * (1d - 0d) + 0)));
		views.get("activecodetextbox").vw.setHeight((int)((height * (0.1d) + 0)));
		views.get("websitetextbox").vw.setHeight((int)((height * (0.1d) + 0)));
		views.get("usernametextbox").vw.setHeight((int)((height * (0.1d) + 0)));
		views.get("passwordtextbox").vw.setHeight((int)((height * (0.1d) + 0)));
		views.get("login").vw.setHeight((int)((height * (0.1d) + 0)));
		views.get("savelogincheckbox").vw.setHeight((int)((height * (0.1d) + 0)));
		views.get("savelogin").vw.setHeight((int)((height * (0.1d) + 0)));
		views.get("savelogincheckbox").vw.setWidth((int)((width * (0.1d) + 0)));
		views.get("savelogin").vw.setWidth((int)((width * (0.45d) + 0)));
		views.get("usernametextbox").vw.setWidth((int)((width * (0.7d) + 0)));
		views.get("passwordtextbox").vw.setWidth((int)((width * (0.7d) + 0)));
		views.get("websitetextbox").vw.setWidth((int)((width * (0.7d) + 0)));
		views.get("activecodetextbox").vw.setWidth((int)((width * (0.7d) + 0)));
		views.get("login").vw.setWidth((int)((width * (0.7d) + 0)));
		// schoollogo gets only a width here; its height stays as the scaling pass left it, and the
		// vertical centring below uses that height.
		views.get("schoollogo").vw.setWidth((int)((width * (0.7d) + 0)));
		views.get("loginpanel").vw.setWidth((int)((width * (0.9d) + 0)));
		views.get("loginbackground").vw.setWidth((int)((width * (1d - 0d) + 0)));
		// For height 1000, this box is 100 tall and centred at 150, so its top is 150 - 50 = 100.
		views.get("activecodetextbox").vw.setTop((int)(((height * (0.15d)) - (views.get("activecodetextbox").vw.getHeight()/2))));
		views.get("websitetextbox").vw.setTop((int)(((height * (0.3d)) - (views.get("websitetextbox").vw.getHeight()/2))));
		views.get("usernametextbox").vw.setTop((int)(((height * (0.45d)) - (views.get("usernametextbox").vw.getHeight()/2))));
		views.get("passwordtextbox").vw.setTop((int)(((height * (0.6d)) - (views.get("passwordtextbox").vw.getHeight()/2))));
		views.get("savelogin").vw.setTop((int)(((height * (0.75d)) - (views.get("savelogin").vw.getHeight()/2))));
		views.get("savelogincheckbox").vw.setTop((int)(((height * (0.75d)) - (views.get("savelogincheckbox").vw.getHeight()/2))));
		views.get("login").vw.setTop((int)(((height * (0.85d)) - (views.get("login").vw.getHeight()/2))));
		// loginpanel is 90% of the height and centred at half, so for height 1000 its top is 500 -
		// 450 = 50, which leaves a 5% margin above and below.
		views.get("loginpanel").vw.setTop((int)(((height * (0.5d)) - (views.get("loginpanel").vw.getHeight()/2))));
		views.get("schoollogo").vw.setTop((int)(((height * (0.5d)) - (views.get("schoollogo").vw.getHeight()/2))));
		views.get("usernametextbox").vw.setLeft((int)(((width * (0.5d)) - (views.get("usernametextbox").vw.getWidth()/2))));
		views.get("passwordtextbox").vw.setLeft((int)(((width * (0.5d)) - (views.get("passwordtextbox").vw.getWidth()/2))));
		views.get("websitetextbox").vw.setLeft((int)(((width * (0.5d)) - (views.get("websitetextbox").vw.getWidth()/2))));
		views.get("login").vw.setLeft((int)(((width * (0.5d)) - (views.get("login").vw.getWidth()/2))));
		views.get("loginpanel").vw.setLeft((int)(((width * (0.5d)) - (views.get("loginpanel").vw.getWidth()/2))));
		views.get("activecodetextbox").vw.setLeft((int)(((width * (0.5d)) - (views.get("activecodetextbox").vw.getWidth()/2))));
		views.get("schoollogo").vw.setLeft((int)(((width * (0.5d)) - (views.get("schoollogo").vw.getWidth()/2))));
		// savelogin and its checkbox share the 75% row but are centred at 43% and 70% of the
		// width. For width 1000, savelogin (450 wide) gets left 430 - 225 = 205 and the checkbox
		// (100 wide) gets left 700 - 50 = 650.
		views.get("savelogin").vw.setLeft((int)(((width * (0.43d)) - (views.get("savelogin").vw.getWidth()/2))));
		views.get("savelogincheckbox").vw.setLeft((int)(((width * (0.7d)) - (views.get("savelogincheckbox").vw.getWidth()/2))));
		//END OF GENERATED CODE
	
    }
}
