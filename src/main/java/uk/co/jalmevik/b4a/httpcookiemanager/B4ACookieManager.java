/*
 * Exposes Android's WebView CookieManager to B4A code under the name CookieManager. Each static
 * method fetches the shared instance on every call and forwards to the matching method, so no
 * state is kept here.
 */
package uk.co.jalmevik.b4a.httpcookiemanager;

import android.webkit.CookieManager;

import anywheresoftware.b4a.BA;

@BA.Author("Sample Author")
@BA.Version(1.00f)

@BA.ShortName("CookieManager")

public class B4ACookieManager {
	
    public static void LIBRARY_DOC() {
        return;
    }
    
	public static boolean GetAcceptCookies() {
		
		
		return CookieManager.getInstance().acceptCookie();
		
	}
	
	public static String GetCookie(String Url) {
			
		// Returns the cookies for Url as one string in Cookie request-header form.
		return CookieManager.getInstance().getCookie(Url);
			
	}
	
	public static boolean HasCookies() {
					
		return CookieManager.getInstance().hasCookies();
				
	}
	
	public static void RemoveAllCookies() {
		
		CookieManager.getInstance().removeAllCookie();
		
	}
	
	public static void RemoveExpiredCookies() {
		
		CookieManager.getInstance().removeExpiredCookie();
		
	}
	
	public static void RemoveSessionCookies() {
		
		CookieManager.getInstance().removeSessionCookie();
		
	}
	
	public static void SetAcceptCookies(boolean state) {
		
		CookieManager.getInstance().setAcceptCookie(state);
		
	}
	
	public static void SetCookie(String Url, String Value) {
		
		// Value takes the form of a Set-Cookie response header and applies to Url.
		CookieManager.getInstance().setCookie(Url, Value);
		
	}
	
}
