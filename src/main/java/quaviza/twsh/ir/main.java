/*
 * Hosts a web portal inside an Android activity. The lifecycle methods pass create, resume, pause,
 * keys, menus and permission results to the B4A runtime in processBA, which runs the static
 * underscore subs below by event name. After the first layout pass, the globals are built and
 * activity_create runs a resumable state machine. It reads activation.db, autologin.db, siteurl.db
 * and introdone.db from internal storage, then shows the intro, login or main layout. Every
 * httpjob here is initialized with the jobDone event, so each reply reaches _jobdone, which picks
 * its branch by which job object finished. Site address, credentials, phone id, the starting
 * intent and the flags _checkinternet, _removelogin, _sendfile and _isnewwindow are static fields
 * shared by all subs, so the order in which subs set and read them matters.
 */
package quaviza.twsh.ir;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.WebViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

import belromex.android.webkit.CookieManagerWrapper;
import belromex.android.webkit.FileChooserParamsWrapper;
import belromex.android.webkit.GeolocationPermissionCallbackWrapper;
import belromex.android.webkit.PermissionRequestWrapper;
import belromex.android.webkit.UltimateDownloadListener;
import belromex.android.webkit.UltimateWebChromeClient;
import belromex.android.webkit.UltimateWebView;
import belromex.android.webkit.UltimateWebViewClient;
import belromex.android.webkit.ValueCallbackUriWrapper;
import belromex.android.webkit.WebResourceRequestWrapper;
import belromex.android.webkit.WebSettingsWrapper;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;

import uk.co.jalmevik.b4a.jsinterface.JSInterface;
import uk.co.jalmevik.b4a.webkit.DefaultWebChromeClient;
import uk.co.jalmevik.b4a.webkit.WebViewExtras;
import uk.co.jalmevik.b4a.webviewsettings.WebViewSettings;

public class main extends Activity implements B4AActivity{
	/**
	 * The instance in the foreground, or null while paused; onCreate and onResume set it and
	 * onPause clears it. The static subs reach views and activityBA through it, and WaitForLayout
	 * and ResumeMessage do nothing once it is null or points to another instance.
	 */
	public static main mostCurrent;
	/**
	 * Set true once WaitForLayout has handed off to afterFirstLayout; onCreate resets it so each
	 * new instance waits for its own first layout pass.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of the process has been raised; it is passed to that
	 * event as FirstTime and cleared right after, so a recreated activity gets false.
	 */
	static boolean isFirst = true;
    /**
     * Guards initializeProcessGlobals so the static jobs and helpers are built once per process,
     * not on every recreation.
     */
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide runtime, created by the first onCreate and kept across activity recreation; it
	 * dispatches events to the static subs and holds the hooks and the paused flag.
	 */
	public static BA processBA;
	/**
	 * Runtime bound to this instance's layout, created in afterFirstLayout. While it is still
	 * null, onResume posts no resume message, because afterFirstLayout raises the first resume
	 * itself.
	 */
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = false;
    /**
     * Weak reference to an instance that was paused without finishing. The next onCreate finishes
     * it if it is a different object, and onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * True exactly while mostCurrent is set, that is from onCreate or onResume until the following
     * onPause.
     */
    public static boolean isAnyActivityVisible() {
        boolean vis = false;
vis = vis | (main.mostCurrent != null);
return vis;}
    /**
     * Runs before the layout size is known, so it only prepares the runtime and the content view;
     * the B4A create and resume events wait for afterFirstLayout through the WaitForLayout poller.
     */
    @Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
        mostCurrent = this;
		// The first creation in the process builds processBA, loads its table of subs and records
		// the display density. A later creation finds processBA already built and instead finishes
		// a leftover paused instance.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "quaviza.twsh.ir", "quaviza.twsh.ir.main");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (main).");
				p.finish();
			}
		}
        // Reported as paused until afterFirstLayout or a ResumeMessage raises activity_resume.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		if (!includeTitle) {
        	this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
		
        // Drops the previous instance's activity runtime so nothing dispatches to it before
        // afterFirstLayout installs the new one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Reset before polling starts; WaitForLayout checks this flag so afterFirstLayout runs
		// once per instance.
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // Polling starts here, 5 ms later, only when StarterHelper.startFromActivity returns true;
        // wl is also passed to the helper.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls the handler every 5 ms until the root layout has a nonzero width. It then writes the
	 * measured height and width into the layout parameters and runs afterFirstLayout once. It
	 * stops early when layout is already done or no instance is current.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
			
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Second half of creation, run once the layout has a size. It builds activityBA and the
	 * activity wrapper, initializes process globals before the per-instance globals, and raises
	 * activity_create with isFirst and then activity_resume. Last, it asks Android to rebuild the
	 * options menu so items added during create appear.
	 */
	private void afterFirstLayout() {
        // A late poll from an older instance must not build a runtime for that instance.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "quaviza.twsh.ir", "quaviza.twsh.ir.main");
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Restarts the view id counter for the layouts this instance will load.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        
        
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "quaviza.twsh.ir.main", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
		// Process globals must come first, because the globals event and activity_create both use
		// the static jobs, phone and intent wrappers created there.
		initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create runs app code that can lead to onPause, which nulls mostCurrent; in that
		// case resume is not raised for this instance.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is called by reflection and only from API 11; a failure is printed
        // and ignored.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				
				e.printStackTrace();
			} 
		}
	}
	@Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	/**
	 * Returns false, so no menu shows, when no item was added; a hook that returns true takes over
	 * instead. Each item gets its icon and, when addToBar is set, show-as-action value 1
	 * (SHOW_AS_ACTION_IF_ROOM). It also gets a listener raising its lowercased event name plus
	 * _click.
	 */
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The home button is enabled only when the app defines activity_actionbarhomeclick,
            // found through reflection; failures are printed and the menu is still built.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
		if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
			return true;
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
			if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}	 
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // The action bar home button raises activity_actionbarhomeclick and is consumed; every other
    // item goes to the default handling, since the items added here use their own click listeners.
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);
    // The hook result is ignored; this always returns true, so the menu is shown.
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // The event is raised only when the app defines a handler for it.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Maps a menu click to an event. An item with event name opensite raises opensite_click, which
	 * runs _opensite_click, with the item title as the sender.
	 */
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return main.class;
	}
    /**
     * Cache whether activity_keypress and activity_keyup exist; null means not looked up yet, so
     * each lookup happens on the first key only.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	/**
	 * A true hook result consumes the key. With a keypress handler, back on API 18 and above is
	 * consumed at once and handled on the next handler turn. Other keys are handled now and fall
	 * through to the default when the handler returns false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
			return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			if (keyCode == android.view.KeyEvent.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				if (new HandleKeyDelayed().runDirectly(keyCode))
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Runs activity_keypress for one key code. A null or true result consumes the key, and a false
	 * result for back finishes the activity; any other false result lets the key through.
	 * _activity_keypress returns true for back and false for every other key.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true) {
                return true;
            }
            else if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
				finish();
				return true;
			}
            return false;
		}
		
	}
	/**
	 * A null or true result from activity_keyup consumes the key; a false result, or no handler,
	 * passes it to the default handling.
	 */
	@Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
		if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
			return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// Replaces the stored intent so GetStartingIntent, read in _activity_resume, returns the
		// intent that brought the activity back, such as one with a new Notification_Tag.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    /**
     * Does nothing before afterFirstLayout has built _activity or when this is not the current
     * instance. Otherwise it closes open message boxes, raises activity_pause with isFinishing as
     * UserClosed, marks the runtime paused and clears mostCurrent. An instance that is not
     * finishing is kept in previousOne.
     */
    @Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        if (mostCurrent != null)
		    processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
		processBA.setActivityPaused(true);
		mostCurrent = null;
		if (!activityBA.activity.isFinishing())
            previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// Clears the reference so a later onCreate does not try to finish this destroyed instance.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    /**
     * Makes this instance current again. When activityBA exists, activity_resume is posted to run
     * after onResume returns; on the first start activityBA is null and afterFirstLayout raises
     * resume itself.
     */
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) {
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
     @Override
	protected void onActivityResult(int requestCode, int resultCode, 
	      android.content.Intent data) {
         // Passes the result to the runtime first, then to any onactivityresult hook; the hook
         // gets only the two codes, not the data intent.
         processBA.onActivityResult(requestCode, resultCode, data);
         processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
    /**
     * Holds its instance weakly and raises activity_resume only if that instance is still current
     * when the message runs, so a resume posted before another pause or recreation is dropped.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
		    if (mostCurrent != null)
		        processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }

/**
 * Raises the globals event, which runs _globals and creates fresh view and helper wrappers for
 * this instance.
 */
private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
}

	/**
	 * Raises one activity_permissionresult event per permission, with true when granted. The Wait
	 * For calls in the resumable subs receive it as result[0], the permission name, and result[1],
	 * the granted flag.
	 */
	public void onRequestPermissionsResult(int requestCode,
		String permissions[], int[] grantResults) {
		for (int i = 0;i < permissions.length;i++) {
			Object[] o;
		
			o = new Object[] {permissions[i],(grantResults[i] == android.content.pm.PackageManager.PERMISSION_GRANTED)};
			processBA.raiseEventFromDifferentThread(null,null,0, "activity_permissionresult", true,o);
			
		}
	}

public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.agraham.dialogs.InputDialog _d1 = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _menu = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _home = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _loginbackground = null;
public anywheresoftware.b4a.objects.NotificationWrapper _mainevents = null;
public static anywheresoftware.b4a.phone.Phone _phone = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _savelogincheckbox = null;
public anywheresoftware.b4a.objects.EditTextWrapper _usernametextbox = null;
public anywheresoftware.b4a.objects.EditTextWrapper _passwordtextbox = null;
public anywheresoftware.b4a.objects.EditTextWrapper _activecodetextbox = null;
public anywheresoftware.b4a.objects.EditTextWrapper _websitetextbox = null;
public anywheresoftware.b4a.objects.EditTextWrapper _bugtext = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _schoollogo = null;
/**
 * Main-page job: _loadurl sends its GET or POST, and _jobdone case 0 puts the reply into webview1.
 */
public static httpjob _job1 = null;
/**
 * Connection probe: _checkurl sends it to the site, and a failure sends it to a public site; the
 * reply goes to _jobdone case 1.
 */
public static httpjob _checkconnection = null;
/**
 * Credential check posted by _login_click; _jobdone case 2 reads its reply.
 */
public static httpjob _loginjob = null;
public static anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
public CanvasWrapper.BitmapWrapper _bitmap = null;
public static anywheresoftware.b4a.phone.Phone.PhoneIntents _os = null;
public anywheresoftware.b4a.objects.ButtonWrapper _login = null;
public UltimateWebView _webview1 = null;
public UltimateWebView _introview = null;
public UltimateWebView _webview2 = null;
public WebViewSettings _webviewsettings1 = null;
public WebViewSettings _webviewsettings2 = null;
public WebViewExtras _webviewextras1 = null;
public DefaultWebChromeClient _webchromeclient1 = null;
/**
 * Fetches the main page for a notification's lastid; case 3 stores the reply in _indexhtml.
 */
public static httpjob _getindex = null;
/**
 * _currentlayout is set by each _loadlayout call; _bug_click copies it here so _bugcanclebtn_click
 * can return to that layout.
 */
public static String _lastlayout = "";
public static String _currentlayout = "";
public static String _activecode = "";
public static String _siteurl = "";
/**
 * Activation code, read from activation.db and also copied into the newevents module's _userid.
 */
public static String _userid = "";
public static String _username = "";
public static String _password = "";
public static String _phoneid = "";
public static String _logintext = "";
/**
 * Scratch arrays for split results, reused and overwritten by several subs.
 */
public static String[] _parts = null;
public static String[] _parts2 = null;
/**
 * Last equals-separated piece of the notification tag, stored as the newest id seen.
 */
public static String _maxid = "";
public WebSettingsWrapper _settings = null;
public static httpjob _getnewversion = null;
public static httpjob _downloader = null;
public static httpjob _checknewversion = null;
public static httpjob _sendbug = null;
public static httpjob _getstdsimglist = null;
public static httpjob _getstdimg = null;
public CookieManagerWrapper _cookiem = null;
public UltimateWebViewClient _webviewclient = null;
public UltimateWebChromeClient _webchromeclient = null;
public UltimateDownloadListener _downloadlistener = null;
/**
 * Cached main-page HTML, shown by the home button and after leaving the bug layout so the page is
 * not fetched again.
 */
public static String _indexhtml = "";
public static doubletaptoclose _doubletapclose = null;
public static anywheresoftware.b4a.objects.IntentWrapper _in = null;
/**
 * Notification tag handled most recently; _activity_resume compares against it so the same
 * notification is not handled again on every resume.
 */
public static String _getextra = "";
/**
 * True after a site request failed and the public probe was started; case 1 uses it to tell a
 * failing site from a device without internet.
 */
public static boolean _checkinternet = false;
/**
 * Whether _logout_click clears the saved credentials. The logout branch of _webview1_overrideurl
 * sets it false around its call, so a logout from the page keeps them.
 */
public static boolean _removelogin = false;
/**
 * False while the bug report text is pending and true while the screenshot upload is pending; case
 * 7 flips it.
 */
public static boolean _sendfile = false;
/**
 * Set by _webview1_createwindow so that the next app= URL seen in _webview1_overrideurl is loaded
 * into webview1 itself.
 */
public static boolean _isnewwindow = false;
public static int _initialscale = 0;
public fileprovider _fp = null;
public uk.co.jalmevik.b4a.jsinterface.JSInterface _myinterface = null;
public anywheresoftware.b4a.agraham.reflection.Reflection _reflector = null;
public static RuntimePermissions _rp = null;
public belromex.android.webkit.modules.WebSettingsModule _websettings = null;
public belromex.android.webkit.modules.URLUtilModule _urlutil = null;
public belromex.android.webkit.modules.UltimateWebViewClientModule _ultimatewebviewclient = null;
public belromex.android.webkit.modules.SslErrorModule _sslerror = null;
public belromex.android.webkit.modules.PermissionRequestModule _permissionrequest = null;
public belromex.android.webkit.modules.MimeTypeMapModule _mimetypemap = null;
public belromex.android.webkit.modules.HitTestResultModule _hittestresult = null;
public belromex.android.webkit.modules.FileChooserParamsModule _filechooserparams = null;
public belromex.android.webkit.modules.ConsoleMessageModule _consolemessage = null;
public quaviza.twsh.ir.newevents _newevents = null;
public quaviza.twsh.ir.restart _restart = null;
public quaviza.twsh.ir.httputils2service _httputils2service = null;

/**
 * Runs this module's and the three service modules' process globals once per process; checked
 * exceptions are rethrown unchecked because the activity callbacks that call this cannot throw
 * them.
 */
public static void initializeProcessGlobals() {
    if (processGlobalsRun == false) {
        processGlobalsRun = true;
        try {
            _process_globals();
            newevents._process_globals();
            restart._process_globals();
            httputils2service._process_globals();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}

public static String  _aboutus_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(_os.OpenBrowser("https://www.vendor.example/about_us.php")));
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
// reschedule the events service 10 seconds from now
anywheresoftware.b4a.keywords.Common.StartServiceAt(processBA,(Object)(newevents.getObject()),(long) (DateTime.getNow()+10*1000),anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Handles a start from a notification. When the starting intent carries a Notification_Tag unlike
 * the last one handled, it reloads the main page with the tag appended and the saved credentials
 * posted, then records the newest id. Without a tag it asks for the site address when none is
 * known but the intro was done, and shows the intro when it was not. Any exception is logged.
 */
public static String  _activity_resume() throws Exception{
try { 
_in = mostCurrent._activity.GetStartingIntent();
if (_in.HasExtra("Notification_Tag")) { 
if ((_getextra).equals(_in.GetExtra("Notification_Tag")) == false) { 
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(mostCurrent.activityBA,BA.ObjectToCharSequence("Loading Data"),anywheresoftware.b4a.keywords.Common.False);
// The tag is appended to the query string unchanged, while username and password are form-encoded
// in the POST body.
_loadurl(_siteurl+"/userindex.php?task=login&iam=twsh&phoneid="+_phoneid+"&"+BA.ObjectToString(_in.GetExtra("Notification_Tag")),"username="+URLEncoder.encode(_username,"UTF-8")+"&password="+URLEncoder.encode(_password,"UTF-8"));
anywheresoftware.b4a.keywords.Common.LogImpl("33342344","line 501: "+_siteurl+"/userindex.php?task=login&iam=twsh&phoneid="+_phoneid+"&"+BA.ObjectToString(_in.GetExtra("Notification_Tag"))+"&username="+_username+"&password=***",0);
_getextra = BA.ObjectToString(_in.GetExtra("Notification_Tag"));
// The id is the text after the last equals sign: a tag a=b&c=42 splits into a, b&c and 42, giving
// 42.
_parts = anywheresoftware.b4a.keywords.Common.Regex.Split("=",_getextra);
_maxid = _parts[_parts.length-1];
// The newevents map may not have been created yet; it is initialized empty before use.
if (anywheresoftware.b4a.keywords.Common.Not(mostCurrent._newevents._eventsdb.IsInitialized())) { 
mostCurrent._newevents._eventsdb.Initialize();
 };
// event is checked first, so a tag containing both words updates eventlastid and cancels
// notification 1 only; a tag with neither rewrites events.db unchanged.
if ((_getextra).indexOf("event")!=-1) { 
mostCurrent._newevents._eventsdb.Put((Object)("eventlastid"),(Object)(_maxid));
anywheresoftware.b4a.keywords.Common.LogImpl("33342353","event detected, eventlastid new value:"+BA.ObjectToString(mostCurrent._newevents._eventsdb.Get((Object)("eventlastid"))),0);
mostCurrent._newevents._events.Cancel((int) (1));
 }else if((_getextra).indexOf("content")!=-1) { 
mostCurrent._newevents._eventsdb.Put((Object)("contentlastid"),(Object)(_maxid));
anywheresoftware.b4a.keywords.Common.LogImpl("33342357","content detected, contentlastid new value:"+BA.ObjectToString(mostCurrent._newevents._eventsdb.Get((Object)("contentlastid"))),0);
mostCurrent._newevents._events.Cancel((int) (2));
 };
// The whole map is written back so the stored last ids in events.db match the ones just handled.
anywheresoftware.b4a.keywords.Common.File.WriteMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"events.db",mostCurrent._newevents._eventsdb);
 };
 }else {
if (_siteurl.equals("") && anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"introdone.db")) { 
_getaddress("");
return "";
 }else if(anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"introdone.db")==anywheresoftware.b4a.keywords.Common.False) { 
_loadlayout("intro");
mostCurrent._introview.LoadUrl("file:///android_asset/intro.html");
 };
 };
 } 
       catch (Exception e41) {
			processBA.setLastException(e41);
anywheresoftware.b4a.keywords.Common.LogImpl("33342372","605:"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)),0);
 };
return "";
}
/**
 * Starts the Activity_Create state machine, which runs until its first Sleep and then continues
 * later on the main thread.
 */
public static void  _activity_create(boolean _firsttime) throws Exception{
ResumableSub_Activity_Create rsub = new ResumableSub_Activity_Create(null,_firsttime);
rsub.resume(processBA, null);
}
/**
 * Back runs the double-tap helper, then steps back in webview1, and returns true so the key is
 * consumed; every other key returns false and reaches the default handling.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
switch (BA.switchObjectToInt(_keycode,anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK)) {
case 0:
_doubletapclose._taptoclose();
_page_back();
 break;
default:
return false;
}
return true;
}
/**
 * Single completion handler for every httpjob. switchObjectToInt returns the index of the job in
 * the list, so _job1 is 0, _checkconnection 1, _loginjob 2, and so on up to _getstdimg 9. A job
 * not in the list matches no case and nothing happens. Each branch releases its own job.
 */
public static String  _jobdone(httpjob _job) throws Exception{
int _res = 0;
String _buttontext = "";
String _home1 = "";
switch (BA.switchObjectToInt(_job,_job1,_checkconnection,_loginjob,_getindex,_checknewversion,_getnewversion,_downloader,_sendbug,_getstdsimglist,_getstdimg)) {
case 0:
// A failure counts only when the error text has no glyphicon after its first character;
// lastIndexOf gives -1 when it is absent. Error text holding that marker is treated as a page, not
// a failure.
if (_job._success==anywheresoftware.b4a.keywords.Common.False && _job._errormessage.lastIndexOf("glyphicon")<=0) { 
// Without a notification, the public probe starts with _checkinternet already true, so case 1
// reports the site as failing; with a notification, the error text is shown instead.
if (_in.HasExtra("Notification_Tag")==anywheresoftware.b4a.keywords.Common.False) { 
_checkinternet = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.LogImpl("33211294","230: errorMessage: "+BA.NumberToString(_job._errormessage.lastIndexOf("glyphicon"))+" "+_job._errormessage,0);
_checkconnection._download("https://www.google.com");
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("33211297","line 233: job.ErrorMessage.LastIndexOf(glyphicon)"+BA.NumberToString(_job._errormessage.lastIndexOf("glyphicon"))+" "+_job._errormessage,0);
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Connection error"),BA.ObjectToCharSequence(_job._errormessage),mostCurrent.activityBA);
 };
 }else {
// a response carrying page markup may arrive in the error message
String _html = "";
// The error text serves as the page when it holds glyphicon; otherwise the response body is used.
_html = _job._errormessage;
if (_job._errormessage.lastIndexOf("glyphicon")<=0) { 
_html = _job._getstring();
 };
mostCurrent._webview1.LoadHTMLString(_html);
try { 
// webview2 posts the credentials to the autosubmit login page in the background while webview1
// shows the HTML loaded above; failures are only logged.
mostCurrent._webview2.getObject().postUrl(_siteurl+"/userindex.php?iam=twsh&autosubmit=true&phoneid="+_phoneid,("username="+URLEncoder.encode(_username,"UTF-8")+"&password="+URLEncoder.encode(_password,"UTF-8")).getBytes("UTF-8"));
anywheresoftware.b4a.keywords.Common.LogImpl("33211277","358: job.GetString:"+_siteurl+"/userindex.php?iam=twsh&autosubmit=true&phoneid="+_phoneid,0);
 } 
       catch (Exception e18) {
			processBA.setLastException(e18);
anywheresoftware.b4a.keywords.Common.LogImpl("33211279","360"+anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage(),0);
 };
if (_in.HasExtra("Notification_Tag")) { 
_getextra = BA.ObjectToString(_in.GetExtra("Notification_Tag"));
_parts = anywheresoftware.b4a.keywords.Common.Regex.Split("&",_getextra);
// The lastid is the value of the second-to-last &-separated field: a tag a=1&home=7&x=2 gives
// home=7, then 7.
_buttontext = _parts[_parts.length-2];
_parts = anywheresoftware.b4a.keywords.Common.Regex.Split("=",_buttontext);
_home1 = _parts[(int) (1)];
_getindex._poststring(_siteurl+"/userindex.php?iam=twsh&task=login&lastid="+_home1,"username="+URLEncoder.encode(_username,"UTF-8")+"&password="+URLEncoder.encode(_password,"UTF-8"));
 }else {
_indexhtml = _html;
 };
 };
_job._release();
 break;
case 1:
// The first site failure shows a progress dialog and probes a public site with _checkinternet set,
// which brings the job back here. If that also fails, the user is told to connect. A success after
// a failed site means the device is online but the site is not, so the address is asked for again.
if (_job._success==anywheresoftware.b4a.keywords.Common.False && _job._errormessage.lastIndexOf("glyphicon")<=0) { 
if (_checkinternet==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(mostCurrent.activityBA,BA.ObjectToCharSequence("Connection failed. Checking internet"),anywheresoftware.b4a.keywords.Common.False);
_checkinternet = anywheresoftware.b4a.keywords.Common.True;
_checkconnection._download("https://www.google.com");
 }else {
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
_res = anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("Plaese connect your device to internet."),BA.ObjectToCharSequence("Internet connection error"),"","Cancel","",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"nointernet.png").getObject()),mostCurrent.activityBA);
 };
 }else {
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
if (_checkinternet==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.LogImpl("33211307","241: errormessage: "+_job._errormessage+" job.GetString: "+_job._getstring(),0);
_getaddress("Your device is connected to internet, but connection to your website fails. Are you sure about website domain?");
 };
 };
_checkconnection._release();
 break;
case 2:
// The login endpoint may reply through the error text, so 1, -1 and 0 there are answers, not
// connection failures. Reply 1 loads the main page, -1 loads the buyapp page, and anything else,
// including 0, reports wrong credentials.
if (_job._success==anywheresoftware.b4a.keywords.Common.False && (_job._errormessage.equals("1") == false && _job._errormessage.equals("-1") == false && _job._errormessage.equals("0") == false)) { 
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
_res = anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("Connection faild."),BA.ObjectToCharSequence("Error"),"Recheck entered domain address:","Close","",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"noresponse.png").getObject()),mostCurrent.activityBA);
// Only the positive button reopens the address dialog; Close leaves the login screen as it is.
if (_res==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
_getaddress("");
 };
 }else {
if ((_job._getstring().equals("1") || _job._errormessage.equals("1"))) { 
_loadurl(_siteurl+"/userindex.php?iam=twsh&task=login","username="+URLEncoder.encode(_username,"UTF-8")+"&password="+URLEncoder.encode(_password,"UTF-8"));
 }else if((_job._getstring().equals("-1") || _job._errormessage.equals("-1"))) { 
_loadurl(_siteurl+"/userindex.php?iam=twsh&task=login&subtask=buyapp","username="+URLEncoder.encode(_username,"UTF-8")+"&password="+URLEncoder.encode(_password,"UTF-8"));
 }else {
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
_res = anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("Incorrect username or password."),BA.ObjectToCharSequence("User not found"),"","Close","",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"warning.png").getObject()),mostCurrent.activityBA);
 };
 };
_loginjob._release();
return "";
case 3:
// Only a successful reply replaces the cached HTML; a failure keeps the previous copy.
if (_job._success==anywheresoftware.b4a.keywords.Common.True) { 
_indexhtml = _job._getstring();
 };
_getindex._release();
return "";
case 4:
try { 
if (_job._success==anywheresoftware.b4a.keywords.Common.True) { 
double _versioncode = anywheresoftware.b4a.keywords.Common.Application.getVersionCode();
// reply format: <prefix><versionCode>--<versionName>--<size>--<changes>
_parts = anywheresoftware.b4a.keywords.Common.Regex.Split("--",_job._getstring());
// The first character of the first field is skipped before parsing, so a reply
// v12--1.2--5MB--fixes yields 12; with installed version code 11, the dialog shows fields 1 to 3.
// A non-numeric field throws, and the catch below logs it and releases the job.
if (_versioncode<(double)(Double.parseDouble(_parts[(int) (0)].substring((int) (1))))) { 
_res = anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("\u0646\u0633\u062e\u0647 "+_parts[(int) (1)]+" \u062d\u062c\u0645: "+_parts[(int) (2)]+" \u062a\u063a\u06cc\u06cc\u0631\u0627\u062a: "+_parts[(int) (3)]),BA.ObjectToCharSequence("\u0628\u0647 \u0631\u0648\u0632 \u0631\u0633\u0627\u0646\u06cc \u062c\u062f\u06cc\u062f"),"\u062f\u0631\u06cc\u0627\u0641\u062a","\u062f\u0631\u06cc\u0627\u0641\u062a \u0628\u0627 \u0645\u0631\u0648\u0631\u06af\u0631","\u0628\u0639\u062f\u0627\u064b",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"download.png").getObject()),mostCurrent.activityBA);
// Positive opens the package URL through an app chooser, and neutral opens a slightly different
// package URL in the browser. Both append a random number between 155 and 11111111, so each URL
// differs.
if (_res==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
_in.Initialize2("https://www.vendor.example/Pooyan_Smart_en.apk?"+BA.NumberToString(anywheresoftware.b4a.keywords.Common.Rnd((int) (155),(int) (11111111))),0);
_in.WrapAsIntentChooser("Update Available");
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(_in.getObject()));
 }else if(_res==anywheresoftware.b4a.keywords.Common.DialogResponse.NEUTRAL) { 
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(_os.OpenBrowser("https://www.vendor.example/Pooyan_Smart_en_en.apk?"+BA.NumberToString(anywheresoftware.b4a.keywords.Common.Rnd((int) (155),(int) (11111111))))));
 };
 };
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("33211375","Line 297: \u062f\u0627\u0646\u0644\u0648\u062f \u0628\u0627 \u062e\u0637\u0627 \u0645\u0648\u0627\u062c\u0647 \u0634\u062f:"+_job._errormessage,0);
 };
_checknewversion._release();
 } 
       catch (Exception e74) {
			processBA.setLastException(e74);
anywheresoftware.b4a.keywords.Common.LogImpl("33211376","Line 297: "+anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage(),0);
_checknewversion._release(); };
 break;
case 5:
try { 
// The package is copied to the app's default external folder, overwriting any earlier copy. A view
// intent with the package-archive type is then started and the process exits.
if (_job._success==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
File.OutputStreamWrapper _out = new File.OutputStreamWrapper();
_out = anywheresoftware.b4a.keywords.Common.File.OpenOutput(_rp.GetSafeDirDefaultExternal(""),"Pooyan_Smart_en.apk",anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.File.Copy2((java.io.InputStream)(_job._getinputstream().getObject()),(java.io.OutputStream)(_out.getObject()));
_out.Close();
anywheresoftware.b4a.objects.IntentWrapper _intent = new anywheresoftware.b4a.objects.IntentWrapper();
_intent.Initialize("android.intent.action.VIEW","file://"+anywheresoftware.b4a.keywords.Common.File.Combine(_rp.GetSafeDirDefaultExternal(""),"Pooyan_Smart_en.apk"));
_intent.SetType("application/vnd.android.package-archive");
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(_intent.getObject()));
anywheresoftware.b4a.keywords.Common.ExitApplication();
 }else {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Error:"+_job._errormessage),BA.ObjectToCharSequence("Update Error"),mostCurrent.activityBA);
 };
_getnewversion._release();
 } 
       catch (Exception e98) {
			processBA.setLastException(e98);
anywheresoftware.b4a.keywords.Common.LogImpl("33211399","277"+anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage(),0);
 };
 break;
case 6:
try { 
// Saves the download as downloaded.pdf, overwriting the previous one, and opens it as a PDF; the
// file name and type are fixed whatever the server sent.
if (_job._success==anywheresoftware.b4a.keywords.Common.True) { 
File.OutputStreamWrapper _out = new File.OutputStreamWrapper();
_out = anywheresoftware.b4a.keywords.Common.File.OpenOutput(_rp.GetSafeDirDefaultExternal(""),"downloaded.pdf",anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.File.Copy2((java.io.InputStream)(_job._getinputstream().getObject()),(java.io.OutputStream)(_out.getObject()));
_out.Close();
anywheresoftware.b4a.objects.IntentWrapper _intent = new anywheresoftware.b4a.objects.IntentWrapper();
_intent.Initialize("android.intent.action.VIEW","file://"+anywheresoftware.b4a.keywords.Common.File.Combine(_rp.GetSafeDirDefaultExternal(""),"downloaded.pdf"));
_intent.SetType("application/pdf");
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(_intent.getObject()));
 }else {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Update Error:"+_job._errormessage),BA.ObjectToCharSequence(""),mostCurrent.activityBA);
 };
_downloader._release();
 } 
       catch (Exception e116) {
			processBA.setLastException(e116);
anywheresoftware.b4a.keywords.Common.LogImpl("33211417","277"+anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage(),0);
 };
 break;
case 7:
try { 
// A success with _sendfile false means the text stage was accepted. The reply minus its first
// character is used as the report id for posting the screenshot with the same job, which comes
// back here with _sendfile true and ends with a toast.
if (_job._success) { 
// the bug report is sent in two steps: text first, then the screenshot
if (_sendfile) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("\u067e\u06cc\u0627\u0645 \u0634\u0645\u0627 \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0627\u0631\u0633\u0627\u0644 \u0634\u062f"),anywheresoftware.b4a.keywords.Common.False);
_sendfile = anywheresoftware.b4a.keywords.Common.False;
 }else {
_sendfile = anywheresoftware.b4a.keywords.Common.True;
// The file is read from the root external folder, where _bug_click wrote it; content type and user
// agent are set on the request after the post call.
_sendbug._postfile("https://www.vendor.example/addbug.php?iam=twsh&id="+_job._getstring().substring((int) (1)),anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"poiscreenshut.jpg");
_sendbug._getrequest().SetContentType("multipart/form-data");
_sendbug._getrequest().SetHeader("User-Agent","poiapp_Android");
 };
 }else {
// On failure a connectivity probe starts and the flag is set false right after, so case 1 handles
// the probe's reply with _checkinternet false.
_checkinternet = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(mostCurrent.activityBA,BA.ObjectToCharSequence("\u0627\u0631\u0633\u0627\u0644 \u0645\u0648\u0641\u0642\u06cc\u062a \u0622\u0645\u06cc\u0632 \u0646\u0628\u0648\u062f\u060c \u0628\u0631\u0631\u0633\u06cc \u0627\u062a\u0635\u0627\u0644 \u0628\u0647 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a"),anywheresoftware.b4a.keywords.Common.False);
_checkconnection._download("https://www.google.com");
_checkinternet = anywheresoftware.b4a.keywords.Common.False;
 };
_sendbug._release();
 } 
       catch (Exception e135) {
			processBA.setLastException(e135);
anywheresoftware.b4a.keywords.Common.LogImpl("33211439","299"+anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage(),0);
 };
return "";
case 8:
try { 
if (_job._success==anywheresoftware.b4a.keywords.Common.True) { 
// The reply is a path relative to the site; a non-empty one is downloaded with _getstdimg, whose
// reply case 9 saves.
anywheresoftware.b4a.keywords.Common.LogImpl("33211444","362:"+_job._getstring(),0);
if ((_job._getstring()).equals("") == false) { 
_getstdimg._download((_siteurl+"/"+_job._getstring()));
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("33211448","\u062f\u0627\u0646\u0644\u0648\u062f \u0622\u062f\u0631\u0633 \u0644\u0648\u06af\u0648 \u0628\u0627 \u062e\u0637\u0627 \u0645\u0648\u0627\u062c\u0647 \u0634\u062f:"+_job._errormessage,0);
 };
 };
_getstdsimglist._release();
 } 
       catch (Exception e151) {
			processBA.setLastException(e151);
anywheresoftware.b4a.keywords.Common.LogImpl("33211453","334: "+anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage(),0);
 };
 break;
case 9:
try { 
if (_job._success==anywheresoftware.b4a.keywords.Common.True) { 
File.OutputStreamWrapper _out = new File.OutputStreamWrapper();
// Saved under a fixed name in the default external folder, where _showlogo looks for it on a later
// first start.
_out = anywheresoftware.b4a.keywords.Common.File.OpenOutput(_rp.GetSafeDirDefaultExternal(""),"schoollogo.jpg",anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.LogImpl("33211459",anywheresoftware.b4a.keywords.Common.File.Combine(_rp.GetSafeDirDefaultExternal(""),"schoollogo.jpg"),0);
anywheresoftware.b4a.keywords.Common.File.Copy2((java.io.InputStream)(_job._getinputstream().getObject()),(java.io.OutputStream)(_out.getObject()));
_out.Close();
 }else {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("\u062f\u0627\u0646\u0644\u0648\u062f \u0644\u0648\u06af\u0648\u06cc \u0645\u0631\u06a9\u0632 \u0628\u0627 \u062e\u0637\u0627 \u0645\u0648\u0627\u062c\u0647 \u0634\u062f"+_job._errormessage),anywheresoftware.b4a.keywords.Common.False);
 };
_getstdimg._release();
 } 
       catch (Exception e168) {
			processBA.setLastException(e168);
anywheresoftware.b4a.keywords.Common.LogImpl("33211467","326: "+anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage(),0);
 };
 break;
}
;
return "";
}
/**
 * Runs the layout state machine. It returns to the caller at the first permission Wait For, so for
 * Lmain the caller continues before webview1 is configured.
 */
public static void  _loadlayout(String _layoutname) throws Exception{
ResumableSub_loadlayout rsub = new ResumableSub_loadlayout(null,_layoutname);
rsub.resume(processBA, null);
}
/**
 * Shows the main layout and sends _job1: a GET when datastring is empty, otherwise a form-encoded
 * POST. Both carry the poiapp_Android user agent, and the reply is shown by _jobdone case 0.
 * Because _loadlayout pauses at the camera request, the job is sent before webview1's settings are
 * applied.
 */
public static String  _loadurl(String _url1,String _datastring) throws Exception{
_loadlayout("Lmain");
if (_datastring.equals("")) { 
_job1._download(_url1);
_job1._getrequest().SetHeader("User-Agent","poiapp_Android");
 }else {
_job1._poststring(_url1,_datastring);
_job1._getrequest().SetContentType("application/x-www-form-urlencoded");
_job1._getrequest().SetHeader("User-Agent","poiapp_Android");
 };
return "";
}
/**
 * Empty body; permission results are delivered to the Wait For calls in the resumable subs.
 */
public static void  _activity_permissionresult(String _permission,boolean _result) throws Exception{
}
/**
 * Saves the credentials only when the checkbox is on, as username|poisplitter|password. With user
 * u1 and password p2 the file holds u1|poisplitter|p2, which Activity_Create splits at index 2 and
 * 2 + 13 = 15. Unchecked, only the separator is written, which reads back as empty fields.
 */
public static String  _login_click() throws Exception{
_username = mostCurrent._usernametextbox.getText();
_password = mostCurrent._passwordtextbox.getText();
_activecode = mostCurrent._activecodetextbox.getText();
if (mostCurrent._savelogincheckbox.getChecked()) { 
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"autologin.db",_username+"|poisplitter|"+_password);
 }else {
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"autologin.db","|poisplitter|");
 };
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"activation.db",_activecode);
mostCurrent._newevents._userid = _activecode;
_userid = _activecode;
// The events service is stopped once the activation code changes and started again below when it
// reports paused.
anywheresoftware.b4a.keywords.Common.StopService(processBA,(Object)(newevents.getObject()));
_loginjob._initialize(processBA,"jobDone",getObject());
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(mostCurrent.activityBA,BA.ObjectToCharSequence("Connecting to server"),anywheresoftware.b4a.keywords.Common.False);
// The credential check posts to index1.php, and _jobdone case 2 handles the reply.
_loginjob._poststring(_siteurl+"/index1.php?iam=twsh&task=checkuser","username="+URLEncoder.encode(_username,"UTF-8")+"&password="+URLEncoder.encode(_password,"UTF-8"));
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,(Object)(newevents.getObject()))) { 
anywheresoftware.b4a.keywords.Common.StartService(processBA,(Object)(newevents.getObject()));
 };
return "";
}
/**
 * Clears saved credentials only when _removelogin is true, ends the site session in webview2 and
 * shows the login layout; a failed logout load is only logged.
 */
public static String  _logout_click() throws Exception{
if (_removelogin) { 
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"autologin.db","|poisplitter|");
 };
try { 
mostCurrent._webview2.LoadUrl(_siteurl+"/index1.php?task=logout");
 } 
       catch (Exception e128) {
			processBA.setLastException(e128);
anywheresoftware.b4a.keywords.Common.LogImpl("33997703","477"+anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage(),0);
 };
_loadlayout("login");
return "";
}
public static String  _getaddress(String _message) throws Exception{
if ((_message).equals("")) { 
_message = "Please enter website domain (Ex: www.domain.com)";
 };
mostCurrent._d1.setHint("");
mostCurrent._d1.setHintColor(anywheresoftware.b4a.keywords.Common.Colors.DarkGray);
if (anywheresoftware.b4a.keywords.Common.Not(_siteurl.equals(""))) { 
mostCurrent._d1.setInput(_siteurl.replace("http://","").replace("https://","").replace("/","").toLowerCase());
 };
mostCurrent._d1.Show(_message,"Website Domain","Confirm","","Close App",mostCurrent.activityBA,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"server.png").getObject()));
if (mostCurrent._d1.getResponse()==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
_siteurl = mostCurrent._d1.getInput();
_checkurl("https://"+mostCurrent._d1.getInput()+"/userindex.php",anywheresoftware.b4a.keywords.Common.True);
 }else if(mostCurrent._d1.getResponse()==anywheresoftware.b4a.keywords.Common.DialogResponse.NEGATIVE) { 
mostCurrent._activity.Finish();
 }else {
_getaddress("");
 };
return "";
}
/**
 * Runs on the globals event from afterFirstLayout, before activity_create, so every view and
 * helper field of the new instance is a fresh, uninitialized wrapper.
 */
public static String  _globals() throws Exception{
mostCurrent._d1 = new anywheresoftware.b4a.agraham.dialogs.InputDialog();
mostCurrent._menu = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._home = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._loginbackground = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._mainevents = new anywheresoftware.b4a.objects.NotificationWrapper();
mostCurrent._savelogincheckbox = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._usernametextbox = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._passwordtextbox = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._activecodetextbox = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._websitetextbox = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._bugtext = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._schoollogo = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._bitmap = new CanvasWrapper.BitmapWrapper();
mostCurrent._login = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._webview1 = new UltimateWebView();
mostCurrent._introview = new UltimateWebView();
mostCurrent._webview2 = new UltimateWebView();
mostCurrent._webviewsettings1 = new WebViewSettings();
mostCurrent._webviewsettings2 = new WebViewSettings();
mostCurrent._webviewextras1 = new WebViewExtras();
mostCurrent._webchromeclient1 = new DefaultWebChromeClient();
mostCurrent._settings = new WebSettingsWrapper();
mostCurrent._cookiem = new CookieManagerWrapper();
mostCurrent._webviewclient = new UltimateWebViewClient();
mostCurrent._webchromeclient = new UltimateWebChromeClient();
mostCurrent._downloadlistener = new UltimateDownloadListener();
mostCurrent._fp = new fileprovider();
mostCurrent._myinterface = new uk.co.jalmevik.b4a.jsinterface.JSInterface();
mostCurrent._reflector = new anywheresoftware.b4a.agraham.reflection.Reflection();
return "";
}
/**
 * Acts only after webview1 has loaded something other than about:blank, or when the app was
 * started from a notification. It resets zoom, then shows the cached main page or, when none is
 * cached, logs in again to fetch it.
 */
public static String  _home_click() throws Exception{
if ((mostCurrent._webview1.getUrl().equals("about:blank") == false) || _in.HasExtra("Notification_Tag")) { 
_changescale("");
if ((_indexhtml).equals("") == false) { 
mostCurrent._webview1.LoadHTMLString(_indexhtml);
 }else {
_loadurl(_siteurl+"/userindex.php?iam=twsh&task=login","username="+URLEncoder.encode(_username,"UTF-8")+"&password="+URLEncoder.encode(_password,"UTF-8"));
 };
 };
return "";
}
/**
 * Each finished page hides the progress dialog, shows the home button and sets zoom for its URL
 * through _changescale.
 */
public static String  _webview1_pagefinished(String _url) throws Exception{
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
mostCurrent._home.setVisible(anywheresoftware.b4a.keywords.Common.True);
_changescale(_url);
anywheresoftware.b4a.keywords.Common.LogImpl("35177348","870 webview1 url: "+_url,0);
if ((_phoneid).equals("0000000000000000")) { 
 };
return "";
}
public static void  _webview1_permissionsrequest(List _requestedruntimepermissions,PermissionRequestWrapper _request) throws Exception{
ResumableSub_WebView1_PermissionsRequest rsub = new ResumableSub_WebView1_PermissionsRequest(null,_requestedruntimepermissions,_request);
rsub.resume(processBA, null);
}
/**
 * Lets the user pick a file for an upload field through the default app chooser, using the
 * fileprovider's shared folder.
 */
public static String  _webview1_showfilechooser(ValueCallbackUriWrapper _filepathcallback,FileChooserParamsWrapper _fileschooserparams) throws Exception{
mostCurrent._webchromeclient.ShowDefaultAppChooser(_filepathcallback,_fileschooserparams,anywheresoftware.b4a.keywords.Common.True,mostCurrent._fp._sharedfolder);
return "";
}
/**
 * The checks run in order, and the first match wins. The site address itself opens in the external
 * browser, and a URL not starting with http only gets the site prefix logged. Off-site URLs (other
 * than two fixed host fragments), attachements links and the listed file types go to an app
 * chooser. profile without view= goes home, other app= pages show a progress dialog, and
 * task=logout logs out keeping the credentials. Returning false lets webview1 keep loading unless
 * StopLoading was called.
 */
public static boolean  _webview1_overrideurl(WebResourceRequestWrapper _request) throws Exception{
String _url = "";
try { 
_url = _request.getUrl();
String _urllc = _url.toLowerCase();
anywheresoftware.b4a.keywords.Common.LogImpl("35242884","877: Url: "+_url,0);
if (_urllc.equals(_siteurl)) { 
mostCurrent._webview1.StopLoading();
_opensite_click();
 }else if(_url.indexOf("http")!=0) { 
_url = _siteurl+_url;
anywheresoftware.b4a.keywords.Common.LogImpl("35242890","884: Url: "+_url,0);
 }else if((_url.indexOf(_siteurl)==-1 && _url.indexOf("vendor.example/pay")==-1 && _url.indexOf("shaparak.ir")==-1) || _url.indexOf("attachements")!=-1 || _urllc.indexOf(".doc")!=-1 || _urllc.indexOf(".pdf")!=-1 || _urllc.indexOf(".ppt")!=-1 || _urllc.indexOf(".xls")!=-1 || _urllc.indexOf(".rar")!=-1 || _urllc.indexOf(".zip")!=-1 || _urllc.indexOf(".jpg")!=-1 || _urllc.indexOf(".jpeg")!=-1 || _urllc.indexOf(".png")!=-1 || _urllc.indexOf(".gif")!=-1 || _urllc.indexOf(".mkv")!=-1 || _urllc.indexOf(".mp4")!=-1 || _urllc.indexOf(".avi")!=-1) { 
// external links and downloadable files are handed to another app
mostCurrent._webview1.StopLoading();
// Extensions are matched on the lowercased copy, so a.PDF counts, while the chooser gets the
// original URL.
_in.Initialize2(_url,0);
_in.WrapAsIntentChooser("Choose an app:");
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(_in.getObject()));
 }else if(_url.indexOf("app=profile")!=-1 && _url.indexOf("view=")==-1) { 
anywheresoftware.b4a.keywords.Common.LogImpl("35242897","profile",0);
_home_click();
 }else if(_url.indexOf("app=")!=-1 && _url.indexOf("gallery")==-1 && _url.indexOf("content")==-1 && _url.indexOf("attachements")==-1) { 
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(mostCurrent.activityBA,BA.ObjectToCharSequence("Loading data"),anywheresoftware.b4a.keywords.Common.False);
// Only a URL coming from _webview1_createwindow is loaded here, after which the flag is reset; an
// ordinary navigation continues in webview1 by itself.
if (_isnewwindow) { 
mostCurrent._webview1.LoadUrl(_url);
_isnewwindow = anywheresoftware.b4a.keywords.Common.False;
 };
 }else if(_url.indexOf("task=logout")!=-1) { 
// Saved credentials are kept during this logout, and the flag is set back to true afterwards.
_removelogin = anywheresoftware.b4a.keywords.Common.False;
_logout_click();
_removelogin = anywheresoftware.b4a.keywords.Common.True;
 };
 } 
       catch (Exception e50) {
			processBA.setLastException(e50);
anywheresoftware.b4a.keywords.Common.LogImpl("35242911",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)),0);
 };
return false;
}
public static void  _msgbox_result(int _result) throws Exception{
}
public static void  _b4xpage_permissionresult(String _permission,boolean _result) throws Exception{
}
/**
 * Walks from the last child down to 0, so removing a view never shifts a child not yet visited.
 */
public static String  _removeviews() throws Exception{
anywheresoftware.b4a.objects.ConcreteViewWrapper _v = null;
int _i = 0;
_v = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
{
final int step2 = -1;
final int limit2 = (int) (0);
_i = (int) (mostCurrent._activity.getNumberOfViews()-1) ;
for (;_i >= limit2 ;_i = _i + step2 ) {
_v = mostCurrent._activity.GetView(_i);
_v.RemoveView();
 }
};
return "";
}
public static String  _exitapp_click() throws Exception{
mostCurrent._activity.Finish();
return "";
}
public static String  _menu_click() throws Exception{
mostCurrent._activity.OpenMenu();
return "";
}
/**
 * With a saved logo, the image takes 80% of the screen width with proportional height, centered
 * and placed above the login background. For a 1080 by 1920 screen and a 400 by 200 image: width
 * 1080 - 216 = 864, height 864 / 400 * 200 = 432, top (1920 - 432) / 2 = 744, left (1080 - 864) /
 * 2 = 108.
 */
public static String  _showlogo() throws Exception{
if (anywheresoftware.b4a.keywords.Common.File.Exists(_rp.GetSafeDirDefaultExternal(""),"schoollogo.jpg")) { 
mostCurrent._bitmap.Initialize(_rp.GetSafeDirDefaultExternal(""),"schoollogo.jpg");
// logo takes 80% of the screen width, keeps its aspect ratio and is centered
mostCurrent._schoollogo.setWidth((int) (anywheresoftware.b4a.keywords.Common.GetDeviceLayoutValues(mostCurrent.activityBA).Width-anywheresoftware.b4a.keywords.Common.Round(anywheresoftware.b4a.keywords.Common.GetDeviceLayoutValues(mostCurrent.activityBA).Width*0.2)));
mostCurrent._schoollogo.setHeight((int) (anywheresoftware.b4a.keywords.Common.Round((double)mostCurrent._schoollogo.getWidth()/(double)mostCurrent._bitmap.getWidth()*mostCurrent._bitmap.getHeight())));
mostCurrent._schoollogo.setTop((int) ((anywheresoftware.b4a.keywords.Common.GetDeviceLayoutValues(mostCurrent.activityBA).Height-mostCurrent._schoollogo.getHeight())/(double)2));
mostCurrent._schoollogo.setLeft((int) ((anywheresoftware.b4a.keywords.Common.GetDeviceLayoutValues(mostCurrent.activityBA).Width-mostCurrent._schoollogo.getWidth())/(double)2));
mostCurrent._schoollogo.setBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(_rp.GetSafeDirDefaultExternal(""),"schoollogo.jpg").getObject()));
mostCurrent._loginbackground.BringToFront();
mostCurrent._schoollogo.BringToFront();
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("33014667","schoollogo not exists",0);
 };
return "";
}
public static String  _opensite_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(_os.OpenBrowser(_siteurl)));
return "";
}
/**
 * Edits the activation code. Nothing happens unless Save is pressed with a non-empty, changed
 * code. Replacing an existing code needs a second confirmation and also ends the site session in
 * webview2, while a first code is saved directly. Both paths update the code here and in newevents
 * and stop the events service.
 */
public static String  _activecode_click() throws Exception{
int _res = 0;
mostCurrent._d1.setInput(_userid);
mostCurrent._d1.setHint("");
mostCurrent._d1.Show("","Activation Code","Save","Back","",mostCurrent.activityBA,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"mobile.png").getObject()));
if (mostCurrent._d1.getResponse()==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE && mostCurrent._d1.getInput().equals("") == false && mostCurrent._d1.getInput().equals(_userid) == false) { 
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"activation.db"))) { 
anywheresoftware.b4a.keywords.Common.File.OpenOutput(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"activation.db",anywheresoftware.b4a.keywords.Common.False).Close();
 };
if (_userid.equals("")==anywheresoftware.b4a.keywords.Common.False) { 
_res = anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("Are you sure"),BA.ObjectToCharSequence("Warning"),"Yes","Back","",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"warning.png").getObject()),mostCurrent.activityBA);
if (_res==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"activation.db",mostCurrent._d1.getInput());
mostCurrent._newevents._userid = mostCurrent._d1.getInput();
_userid = mostCurrent._d1.getInput();
anywheresoftware.b4a.keywords.Common.StopService(processBA,(Object)(newevents.getObject()));
try { 
mostCurrent._webview2.LoadUrl(_siteurl+"/index1.php?task=logout");
 } 
       catch (Exception e17) {
			processBA.setLastException(e17);
anywheresoftware.b4a.keywords.Common.LogImpl("34849681","activecode "+anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage(),0);
 };
 };
 }else {
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"activation.db",mostCurrent._d1.getInput());
mostCurrent._newevents._userid = mostCurrent._d1.getInput();
_userid = mostCurrent._d1.getInput();
anywheresoftware.b4a.keywords.Common.StopService(processBA,(Object)(newevents.getObject()));
 };
 };
return "";
}
/**
 * After confirmation it deletes the events, site address and activation files, but only when
 * siteurl.db exists; autologin.db and introdone.db are kept. The address prompt then opens with
 * the message Reset Done.
 */
public static String  _cleardata_click() throws Exception{
int _res = 0;
_res = anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("Saved data will be lost"),BA.ObjectToCharSequence("Reset App"),"Delete All Data","Cancel","",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"stop.png").getObject()),mostCurrent.activityBA);
if (_res==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"siteurl.db")) { 
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"events.db");
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"siteurl.db");
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"activation.db");
 };
_getaddress("Reset Done");
 };
return "";
}
/**
 * Inverts the save-login checkbox.
 */
public static String  _savelogin_click() throws Exception{
if (mostCurrent._savelogincheckbox.getChecked()) { 
mostCurrent._savelogincheckbox.setChecked(anywheresoftware.b4a.keywords.Common.False);
 }else {
mostCurrent._savelogincheckbox.setChecked(anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
/**
 * Builds the reversed string one character at a time from the end: abc gives cba, and an empty
 * string gives an empty result.
 */
public static String  _strrev(String _s) throws Exception{
String _r = "";
int _i = 0;
_r = "";
{
final int step2 = -1;
final int limit2 = (int) (0);
_i = (int) (_s.length()-1) ;
for (;_i >= limit2 ;_i = _i + step2 ) {
_r = _r+BA.ObjectToString(_s.charAt(_i));
 }
};
return _r;
}
public static String  _websitetextbox_focuschanged(boolean _hasfocus) throws Exception{
if (_hasfocus==anywheresoftware.b4a.keywords.Common.False) { 
_checkurl("https://"+mostCurrent._websitetextbox.getText()+"/",anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
/**
 * Routes the new-window request through _webview1_overrideurl with _isnewwindow set, so an app=
 * URL loads into webview1. Returning false tells the WebView that no new window was created.
 */
public static boolean  _webview1_createwindow(WebResourceRequestWrapper _request,WebViewWrapper _controller,boolean _isdialog,boolean _isusergesture) throws Exception{
try { 
anywheresoftware.b4a.keywords.Common.LogImpl("35308418","911: Url: "+_request.getUrl(),0);
_isnewwindow = anywheresoftware.b4a.keywords.Common.True;
_webview1_overrideurl(_request);
 } 
       catch (Exception e6) {
			processBA.setLastException(e6);
anywheresoftware.b4a.keywords.Common.LogImpl("35308423",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)),0);
 };
return false;
}
public static void  _webview1_geolocationpermissionrequest(String _domain,GeolocationPermissionCallbackWrapper _callback) throws Exception{
ResumableSub_WebView1_GeolocationPermissionRequest rsub = new ResumableSub_WebView1_GeolocationPermissionRequest(null,_domain,_callback);
rsub.resume(processBA, null);
}
/**
 * Geolocation prompt for a page. An async dialog asks the user, and a POSITIVE or NEUTRAL answer
 * then requests fine and coarse location one at a time. A denial calls the callback with allow
 * false and stops. With both granted, POSITIVE allows and keeps the decision, NEUTRAL allows
 * without keeping it, and any other answer denies.
 */
public static class ResumableSub_WebView1_GeolocationPermissionRequest extends BA.ResumableSub {
public ResumableSub_WebView1_GeolocationPermissionRequest(quaviza.twsh.ir.main parent,String _domain,GeolocationPermissionCallbackWrapper _callback) {
this.parent = parent;
this._domain = _domain;
this._callback = _callback;
}
quaviza.twsh.ir.main parent;
String _domain;
GeolocationPermissionCallbackWrapper _callback;
/**
 * _mresult holds the dialog answer; _permission and _result hold the latest permission event.
 */
int _mresult = 0;
List _requestedruntimepermissions = null;
String _permission = "";
boolean _result = false;
BA.IterableList group8;
int index8;
int groupLen8;

// state machine, resumed after each Wait For
@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// The sub returns after registering the Wait For; state 20 runs when msgbox_result fires and
// stores the answer.
Common.Msgbox2Async(BA.ObjectToCharSequence("This web page requests geolocation permission."),BA.ObjectToCharSequence("Geolocation permission required"),"Allow All Time","Allow Once","Deny",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null),processBA,Common.False);
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 20;
return;

case 1:
this.state = 19;
if (_mresult==Common.DialogResponse.NEUTRAL || _mresult==Common.DialogResponse.POSITIVE) { 
this.state = 3;
}else {
this.state = 18;
}
break;

case 3:
this.state = 4;
_requestedruntimepermissions = new List();
_requestedruntimepermissions.Initialize();
_requestedruntimepermissions.Add((Object)("android.permission.ACCESS_FINE_LOCATION"));
_requestedruntimepermissions.Add((Object)("android.permission.ACCESS_COARSE_LOCATION"));
break;

case 4:
this.state = 11;
// Loop over the permissions: state 21 tests the index, 6 requests one, 23 receives the result and
// 22 advances.
group8 = _requestedruntimepermissions;
index8 = 0;
groupLen8 = group8.getSize();
this.state = 21;
break;

case 6:
this.state = 7;
_rp.CheckAndRequest(processBA,_permission);
Common.WaitFor("activity_permissionresult", processBA, this, null);
this.state = 23;
return;

case 7:
this.state = 10;
if (_result==Common.False) { 
this.state = 9;
}
break;

case 9:
this.state = 10;
// The return leaves the loop, so the remaining permissions are not requested and the callback is
// not called again.
_callback.Invoke(_domain,Common.False,Common.False);
return;

case 10:
this.state = 22;
break;

case 11:
this.state = 16;
if (_mresult==Common.DialogResponse.POSITIVE) { 
this.state = 13;
}else {
this.state = 15;
}
break;

case 13:
this.state = 16;
// Arguments are origin, allow and retain: POSITIVE keeps the grant, while NEUTRAL, the other
// allowing answer, does not.
_callback.Invoke(_domain,Common.True,Common.True);
break;

case 15:
this.state = 16;
_callback.Invoke(_domain,Common.True,Common.False);
break;

case 16:
this.state = 19;
break;

case 18:
this.state = 19;
_callback.Invoke(_domain,Common.False,Common.False);
break;

case 19:
this.state = -1;
break;

case 20:
this.state = 1;
_mresult = ((Integer) result[0]).intValue();
break;

case 21:
this.state = 11;
if (index8 < groupLen8) {
this.state = 6;
_permission = BA.ObjectToString(group8.Get(index8));}
break;

case 22:
this.state = 21;
index8++;
break;

case 23:
this.state = 7;
_permission = (String) result[0];
_result = (Boolean) result[1];
break;
}}

}
}
/**
 * Captures the screen for a bug report. The activity's view group, read by reflection from the
 * runtime's vg field, is drawn onto a mutable bitmap the size of the activity. It is saved as JPEG
 * at quality 10 in the root external folder, where the second stage of _jobdone case 7 uploads it,
 * and the bug layout is then shown.
 */
public static String  _bug_click() throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _ref1 = null;
anywheresoftware.b4a.agraham.reflection.Reflection _r2 = null;
CanvasWrapper.BitmapWrapper _bmp = null;
CanvasWrapper _cvs = null;
File.OutputStreamWrapper _out = null;
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(mostCurrent.activityBA,BA.ObjectToCharSequence("Please wait"),anywheresoftware.b4a.keywords.Common.False);
// Remembered so cancel or send can return to the layout shown before.
_lastlayout = _currentlayout;
_ref1 = new anywheresoftware.b4a.agraham.reflection.Reflection();
_r2 = new anywheresoftware.b4a.agraham.reflection.Reflection();
_bmp = new CanvasWrapper.BitmapWrapper();
_cvs = new CanvasWrapper();
_ref1.Target = _ref1.GetActivityBA(processBA);
_ref1.Target = _ref1.GetField("vg");
_bmp.InitializeMutable(mostCurrent._activity.getWidth(),mostCurrent._activity.getHeight());
_cvs.Initialize2((android.graphics.Bitmap)(_bmp.getObject()));
_r2.Target = (Object)(_cvs);
_r2.Target = _r2.GetField("canvas");
// draw the activity's view group onto the bitmap's canvas
_ref1.RunMethod4("draw",new Object[]{_r2.Target},new String[]{"android.graphics.Canvas"});
_out = anywheresoftware.b4a.keywords.Common.File.OpenOutput(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"poiscreenshut.jpg",anywheresoftware.b4a.keywords.Common.False);
_bmp.WriteToStream((java.io.OutputStream)(_out.getObject()),(int) (10),BA.getEnumFromString(android.graphics.Bitmap.CompressFormat.class,"JPEG"));
_out.Close();
_loadlayout("bug");
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
return "";
}
/**
 * First stage of the report: device SDK, app version, phone id, site, username and the encoded
 * message are posted, and case 7 then uploads the screenshot. The layout switches back at once
 * without waiting for the reply.
 */
public static String  _bugsendbtn_click() throws Exception{
_sendbug._poststring("https://www.vendor.example/addbug.php?iam=twsh","androidsdk="+BA.NumberToString(_phone.getSdkVersion())+"&appversion="+anywheresoftware.b4a.keywords.Common.Application.getVersionName()+"&phoneid="+_phoneid+"&siteurl="+_siteurl+"&username="+URLEncoder.encode(_username,"UTF-8")+"&message="+URLEncoder.encode(mostCurrent._bugtext.getText(),"UTF-8"));
_sendbug._getrequest().SetContentType("application/x-www-form-urlencoded");
_sendbug._getrequest().SetHeader("User-Agent","poiapp_Android");
_bugcanclebtn_click();
return "";
}
/**
 * Reloading a layout replaces its views, so the main layout is refilled from the cached HTML
 * instead of fetched again.
 */
public static String  _bugcanclebtn_click() throws Exception{
_loadlayout(_lastlayout);
if (_lastlayout.equals("Lmain")) { 
mostCurrent._webview1.LoadHTMLString(_indexhtml);};
return "";
}
public static String  _checkurl(String _url1,boolean _save) throws Exception{
_parts = anywheresoftware.b4a.keywords.Common.Regex.Split("\\.",_url1);
_parts2 = anywheresoftware.b4a.keywords.Common.Regex.Split(" ",_url1);
if (_parts.length<3 || _parts2.length>1) { 
_getaddress("Please enter website domain address (Ex: www.domain.com):");
 }else {
// Each of the two manufacturer addresses reopens the prompt and leaves _siteurl as it was.
if (_url1.contains("//www.vendor.example/")) { 
_getaddress("This is manufacturer domain address, you must enter yours: ");
 }else {
if (_url1.contains("//www.vendor-demo.example/")) { 
_getaddress("This is manufacturer domain address, you must enter yours:");
return "";};
_siteurl = _url1.replace("userindex.php","");
// Saving writes the lowercased address, logs out, which also shows the login layout, and sets
// _removelogin back to true.
if (_save==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"siteurl.db",_siteurl.toLowerCase());
_logout_click();
_removelogin = anywheresoftware.b4a.keywords.Common.True;
 };
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(mostCurrent.activityBA,BA.ObjectToCharSequence("Connecting to server"),anywheresoftware.b4a.keywords.Common.False);
_checkinternet = anywheresoftware.b4a.keywords.Common.False;
_checkconnection._download(_url1);
 };
 };
return "";
}
/**
 * Sets zoom by page kind. Pages other than userindex.php get built-in zoom controls, the zoom
 * picker, a wide viewport and a zoom step of 0.5. userindex.php pages lose the controls and wide
 * viewport and get a zoom step of 1, which keeps the scale. Any exception is logged.
 */
public static String  _changescale(String _url) throws Exception{
try { 
if (_url.indexOf("userindex.php")==-1) { 
mostCurrent._webview1.getSettings().setBuiltInZoomControls(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._webview1.InvokeZoomPicker();
mostCurrent._webview1.getSettings().setUseWideViewPort(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._webview1.ZoomBy((float) (0.5));
 }else {
mostCurrent._settings.setBuiltInZoomControls(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._webview1.getSettings().setUseWideViewPort(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._webview1.ZoomBy((float) (1));
 };
 } 
       catch (Exception e14) {
			processBA.setLastException(e14);
anywheresoftware.b4a.keywords.Common.LogImpl("34456461","772 "+anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage(),0);
 };
return "";
}
/**
 * Clears webview1's cache, including disk files, by calling clearCache through reflection; the
 * toast is shown even when webview1 was never initialized.
 */
public static String  _deletecache_click() throws Exception{
if (mostCurrent._webview1.IsInitialized()) { 
mostCurrent._reflector.Target = (Object)(mostCurrent._webview1.getObject());
mostCurrent._reflector.RunMethod2("clearCache","True","java.lang.boolean");
 };
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Cached data removed"),anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Named as the close callback when _doubletapclose is initialized in Activity_Create; a positive
 * answer ends the whole process.
 */
public static String  _beforeclose() throws Exception{
int _res = 0;
_res = anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("Are you sure"),BA.ObjectToCharSequence(""),"Close App","Cancel","",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA);
if (_res==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
anywheresoftware.b4a.keywords.Common.ExitApplication();
 };
return "";
}
/**
 * Goes back in webview1's history when possible, through the WebViewExtras bound in the main
 * layout; at the start of the history it logs in again to load the main page.
 */
public static String  _page_back() throws Exception{
try { 
_changescale("");
if (mostCurrent._webviewextras1.CanGoback()) { 
mostCurrent._webview1.GoBack();
 }else {
_loadurl(_siteurl+"/userindex.php?iam=twsh&task=login","username="+URLEncoder.encode(_username,"UTF-8")+"&password="+URLEncoder.encode(_password,"UTF-8"));
 };
 } 
       catch (Exception e8) {
			processBA.setLastException(e8);
anywheresoftware.b4a.keywords.Common.LogImpl("34128778","392"+anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage(),0);
 };
return "";
}
public static String  _passwordtextbox_enterpressed() throws Exception{
_login_click();
return "";
}
/**
 * Logs webview2's navigation and returns false, so the page loads in webview2.
 */
public static boolean  _webview2_overrideurl(WebResourceRequestWrapper _request) throws Exception{
try { 
anywheresoftware.b4a.keywords.Common.LogImpl("35111811","861: WebView2 Url: "+_request.getUrl(),0);
 } 
       catch (Exception e4) {
			processBA.setLastException(e4);
anywheresoftware.b4a.keywords.Common.LogImpl("35111813","863: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)),0);
 };
return false;
}
public static String  _webview2_pagefinished(String _url) throws Exception{
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
if ((_phoneid).equals("0000000000000000")) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("webview2 url: "+mostCurrent._webview2.getUrl()),anywheresoftware.b4a.keywords.Common.True);
 };
anywheresoftware.b4a.keywords.Common.LogImpl("35046277","webview2 url: "+_url,0);
return "";
}
/**
 * Asks for each runtime permission a page needs, one at a time, waiting for each answer. The first
 * denial denies the page request and stops; when all are granted, or the list is empty, every
 * requested resource is granted.
 */
public static class ResumableSub_WebView1_PermissionsRequest extends BA.ResumableSub {
public ResumableSub_WebView1_PermissionsRequest(quaviza.twsh.ir.main parent,List _requestedruntimepermissions,PermissionRequestWrapper _request) {
this.parent = parent;
this._requestedruntimepermissions = _requestedruntimepermissions;
this._request = _request;
}
quaviza.twsh.ir.main parent;
List _requestedruntimepermissions;
PermissionRequestWrapper _request;
String _permission = "";
boolean _result = false;
BA.IterableList group1;
int index1;
int groupLen1;

// state machine, resumed after each Wait For
@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
break;

case 1:
this.state = 8;
group1 = _requestedruntimepermissions;
index1 = 0;
groupLen1 = group1.getSize();
this.state = 9;
break;

case 3:
this.state = 4;
anywheresoftware.b4a.keywords.Common.LogImpl("32818050",_permission,0);
_rp.CheckAndRequest(processBA,_permission);
anywheresoftware.b4a.keywords.Common.WaitFor("activity_permissionresult", processBA, this, null);
this.state = 11;
return;

case 4:
this.state = 7;
if (_result==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 6;
}
break;

case 6:
this.state = 7;
_request.Deny();
return;

case 7:
this.state = 10;
break;

case 8:
this.state = -1;
_request.Grant(_request.getResources());
break;

case 9:
this.state = 8;
if (index1 < groupLen1) {
this.state = 3;
_permission = BA.ObjectToString(group1.Get(index1));}
break;

case 10:
this.state = 9;
index1++;
break;

case 11:
this.state = 4;
_permission = (String) result[0];
_result = (Boolean) result[1];
break;
}}

}
}
/**
 * Switches layouts: it stores the name, removes every view, loads the layout, then prepares login
 * and Lmain. login is filled from the saved state. Lmain asks for camera and, only if granted,
 * microphone access, then wires webview1 whatever the answers. Other layouts get no extra setup.
 */
public static class ResumableSub_loadlayout extends BA.ResumableSub {
public ResumableSub_loadlayout(quaviza.twsh.ir.main parent,String _layoutname) {
this.parent = parent;
this._layoutname = _layoutname;
}
quaviza.twsh.ir.main parent;
String _layoutname;
String _permission = "";
boolean _result = false;

// state machine, resumed after each Wait For
@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// Set before loading so _bug_click can record which layout was showing.
parent._currentlayout = _layoutname;
_removeviews();
parent.mostCurrent._activity.LoadLayout(_layoutname,mostCurrent.activityBA);
break;

case 1:
this.state = 24;
if ((_layoutname).equals("login")) { 
this.state = 3;
}else if((_layoutname).equals("Lmain")) { 
this.state = 11;
}
break;

case 3:
this.state = 4;
parent.mostCurrent._loginbackground.setBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"loginbg.jpg").getObject()));
parent.mostCurrent._usernametextbox.setText(BA.ObjectToCharSequence(parent._username));
parent.mostCurrent._passwordtextbox.setText(BA.ObjectToCharSequence(parent._password));
break;

case 4:
this.state = 9;
if (anywheresoftware.b4a.keywords.Common.Not(parent._siteurl.equals(""))) { 
this.state = 6;
}
break;

case 6:
this.state = 9;
parent.mostCurrent._websitetextbox.setText(BA.ObjectToCharSequence(parent._siteurl.substring((int) (7),parent._siteurl.lastIndexOf("/")).replace("http://","").replace("https://","").replace("/","").toLowerCase()));
break;

case 9:
this.state = 24;
parent.mostCurrent._activecodetextbox.setText(BA.ObjectToCharSequence(parent._userid));
parent.mostCurrent._usernametextbox.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
parent.mostCurrent._passwordtextbox.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
parent.mostCurrent._activecodetextbox.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
parent.mostCurrent._websitetextbox.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
parent.mostCurrent._login.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
parent.mostCurrent._login.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.DarkGray);
parent.mostCurrent._menu.setBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"menu.png").getObject()));
// The activation code box is hidden; the code is edited through the Activation Code menu item
// instead.
parent.mostCurrent._activecodetextbox.setVisible(anywheresoftware.b4a.keywords.Common.False);
break;

case 11:
this.state = 12;
parent._rp.CheckAndRequest(processBA,"android.permission.CAMERA");
anywheresoftware.b4a.keywords.Common.WaitFor("activity_permissionresult", processBA, this, null);
this.state = 25;
return;

case 12:
this.state = 19;
// Microphone access is asked only after camera access was granted, and its answer does not change
// the steps that follow.
if (_result==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 14;
}
break;

case 14:
this.state = 15;
parent._rp.CheckAndRequest(processBA,"android.permission.RECORD_AUDIO");
anywheresoftware.b4a.keywords.Common.WaitFor("activity_permissionresult", processBA, this, null);
this.state = 26;
return;

case 15:
this.state = 18;
if (_result==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 17;
}
break;

case 17:
this.state = 18;
break;

case 18:
this.state = 19;
break;

case 19:
this.state = 20;
parent.mostCurrent._fp._initialize(processBA);
// Pages can call into the app through the JavaScript object named B4A.
JSInterface.addJSInterface(processBA,parent.mostCurrent._webview1.getObject(),"B4A");
parent.mostCurrent._reflector.Target = (Object)(parent.mostCurrent._webview1.getObject());
parent.mostCurrent._webviewextras1.Initialize((android.webkit.WebView)(parent.mostCurrent._webview1.getObject()));
parent.mostCurrent._webchromeclient1.Initialize(mostCurrent.activityBA,"WebChromeClient1");
parent.mostCurrent._webviewextras1.SetWebChromeClient((android.webkit.WebChromeClient)(parent.mostCurrent._webchromeclient1.getObject()));
parent.mostCurrent._webview1.getSettings().setUserAgentString("poiapp_Android");
anywheresoftware.b4a.keywords.Common.LogImpl("32752548","199: "+parent.mostCurrent._webview1.getSettings().getUserAgentString()+":"+parent.mostCurrent._webview1.getUrl(),0);
// The client, chrome client and download listener raise their events with the WebView1 prefix,
// which reach the _webview1_ subs in this module.
parent.mostCurrent._webviewclient.Initialize2(processBA,"WebView1",parent.mostCurrent._webview1.getObject());
parent.mostCurrent._webchromeclient.Initialize2(processBA,"WebView1",parent.mostCurrent._webview1.getObject()).AllowFullScreenVideo(anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.False);
parent.mostCurrent._downloadlistener.Initialize2(processBA,"WebView1",parent.mostCurrent._webview1.getObject());
parent.mostCurrent._cookiem.Initialize((android.webkit.WebView)(parent.mostCurrent._webview1.getObject()));
parent.mostCurrent._cookiem.setAcceptCookies(anywheresoftware.b4a.keywords.Common.True);
parent.mostCurrent._cookiem.setAcceptFileSchemeCookies(anywheresoftware.b4a.keywords.Common.True);
parent.mostCurrent._cookiem.setAcceptThirdPartyCookies(anywheresoftware.b4a.keywords.Common.True);
parent.mostCurrent._settings.Initialize((android.webkit.WebView)(parent.mostCurrent._webview1.getObject()));
parent.mostCurrent._settings.setAllowContentAccess(anywheresoftware.b4a.keywords.Common.True);
parent.mostCurrent._settings.setAllowFileAccess(anywheresoftware.b4a.keywords.Common.True);
parent.mostCurrent._settings.setAllowFileAccessFromFileURLs(anywheresoftware.b4a.keywords.Common.False);
parent.mostCurrent._settings.setAllowUniversalAccessFromFileURLs(anywheresoftware.b4a.keywords.Common.False);
parent.mostCurrent._settings.setBuiltInZoomControls(anywheresoftware.b4a.keywords.Common.False);
parent.mostCurrent._settings.setJavaScriptEnabled(anywheresoftware.b4a.keywords.Common.True);
parent.mostCurrent._settings.setDomStorageEnabled(anywheresoftware.b4a.keywords.Common.True);
parent.mostCurrent._settings.setJavaScriptCanOpenWindowsAutomatically(anywheresoftware.b4a.keywords.Common.True);
parent.mostCurrent._settings.setMediaPlaybackRequiresUserGesture(anywheresoftware.b4a.keywords.Common.False);
parent.mostCurrent._settings.setSaveFormData(anywheresoftware.b4a.keywords.Common.True);
parent.mostCurrent._settings.setGeolocationEnabled(anywheresoftware.b4a.keywords.Common.True);
parent.mostCurrent._settings.setSupportMultipleWindows(anywheresoftware.b4a.keywords.Common.True);
parent.mostCurrent._webview1.setColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
// _initialscale is 0, which leaves the initial scale to the WebView default.
parent.mostCurrent._webview1.setInitialScale(parent._initialscale);
parent.mostCurrent._webview2.setColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
parent.mostCurrent._webview2.getSettings().setJavaScriptEnabled(anywheresoftware.b4a.keywords.Common.True);
parent.mostCurrent._webview2.getSettings().setUserAgentString("poiapp_Android");
// webview2 carries background loads such as the autosubmit login and logout, so it is placed
// behind the other views.
parent.mostCurrent._webview2.SendToBack();
anywheresoftware.b4a.keywords.Common.LogImpl("32752579","227: "+parent.mostCurrent._webview2.getSettings().getUserAgentString()+":"+parent.mostCurrent._webview2.getUrl(),0);
parent.mostCurrent._home.setBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"home.png").getObject()));
parent.mostCurrent._menu.setBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"menu.png").getObject()));
parent.mostCurrent._home.BringToFront();
parent.mostCurrent._menu.BringToFront();
break;

case 20:
this.state = 23;
// Saving passwords is switched off only on API 18 and below.
if (parent._phone.getSdkVersion()<=18) { 
this.state = 22;
}
break;

case 22:
this.state = 23;
parent.mostCurrent._webviewsettings2.setSavePassword((android.webkit.WebView)(parent.mostCurrent._webview1.getObject()),anywheresoftware.b4a.keywords.Common.False);
break;

case 23:
this.state = 24;
break;

case 24:
this.state = -1;
break;

case 25:
this.state = 12;
_permission = (String) result[0];
_result = (Boolean) result[1];
break;

case 26:
this.state = 15;
_permission = (String) result[0];
_result = (Boolean) result[1];
break;
}}

}
}
/**
 * Startup sequence. It initializes every job with the jobDone event, reads the starting intent and
 * android_id, loads or creates activation.db and autologin.db, and adds the menu. A first run
 * shows the intro and stops there. Otherwise it reads the stored site address; on the first create
 * of the process it also shows the logo for 3 seconds and checks for updates. It then starts the
 * events service if paused.
 */
public static class ResumableSub_Activity_Create extends BA.ResumableSub {
public ResumableSub_Activity_Create(quaviza.twsh.ir.main parent,boolean _firsttime) {
this.parent = parent;
this._firsttime = _firsttime;
}
quaviza.twsh.ir.main parent;
boolean _firsttime;
int _pos = 0;

// state machine, resumed after Sleep; catchState selects the handler of the active Try block
@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
parent._job1._initialize(processBA,"jobDone",main.getObject());
parent.mostCurrent._schoollogo.Initialize(mostCurrent.activityBA,"schoollogo");
parent.mostCurrent._schoollogo.setBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
parent._getindex._initialize(processBA,"jobDone",main.getObject());
parent._checkconnection._initialize(processBA,"jobDone",main.getObject());
parent._checknewversion._initialize(processBA,"jobDone",main.getObject());
parent._getnewversion._initialize(processBA,"jobDone",main.getObject());
parent._downloader._initialize(processBA,"jobDone",main.getObject());
parent._sendbug._initialize(processBA,"jobDone",main.getObject());
parent._getstdsimglist._initialize(processBA,"jobDone",main.getObject());
parent._getstdimg._initialize(processBA,"jobDone",main.getObject());
// BeforeClose names the sub the double-tap helper calls.
parent._doubletapclose._initialize(processBA,"",main.getObject(),"BeforeClose",2,350);
parent._checkinternet = anywheresoftware.b4a.keywords.Common.False;
parent._in = parent.mostCurrent._activity.GetStartingIntent();
// The secure android_id setting serves as the phone id sent with site requests.
parent._phoneid = parent._phone.GetSettings("android_id");
anywheresoftware.b4a.keywords.Common.LogImpl("32687001","phoneid: "+parent._phoneid,0);
parent._removelogin = anywheresoftware.b4a.keywords.Common.True;
parent._initialscale = (int) (0);
break;

case 1:
this.state = 6;
// A missing activation.db is created empty, leaving _userid empty; otherwise the file's text
// becomes the activation code.
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"activation.db"))) { 
this.state = 3;
}else {
this.state = 5;
}
break;

case 3:
this.state = 6;
anywheresoftware.b4a.keywords.Common.File.OpenOutput(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"activation.db",anywheresoftware.b4a.keywords.Common.False).Close();
break;

case 5:
this.state = 6;
parent._userid = anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"activation.db");
break;

case 6:
this.state = 17;
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"autologin.db"))) { 
this.state = 8;
}else {
this.state = 10;
}
break;

case 8:
this.state = 17;
anywheresoftware.b4a.keywords.Common.File.OpenOutput(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"autologin.db",anywheresoftware.b4a.keywords.Common.False).Close();
// A new autologin.db holds only the separator, so a later read yields an empty username and
// password.
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"autologin.db","|poisplitter|");
parent._logintext = "";
break;

case 10:
this.state = 11;
break;

case 11:
this.state = 13;
// catchState sends any exception in the read to state 15, which logs it and leaves username and
// password as they were.
this.catchState = 15;
break;

case 13:
this.state = 16;
this.catchState = 15;
parent._logintext = anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"autologin.db");
_pos = 0;
// A file without the separator gives -1 here, so substring throws and the catch state logs it.
_pos = parent._logintext.indexOf("|poisplitter|");
parent._username = parent._logintext.substring((int) (0),_pos);
// 13 is the length of "|poisplitter|"
parent._password = parent._logintext.substring((int) (_pos+13));
break;

case 15:
this.state = 16;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("32687021","read autologin.db error: "+anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage(),0);
break;

case 16:
this.state = 17;
this.catchState = 0;
break;

case 17:
this.state = 18;
parent.mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Website"),"opensite",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"server.png").getObject()),anywheresoftware.b4a.keywords.Common.True);
parent.mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Activation Code"),"activecode",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"mobile.png").getObject()),anywheresoftware.b4a.keywords.Common.True);
parent.mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Delete Cache"),"deletecache",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"trash.png").getObject()),anywheresoftware.b4a.keywords.Common.True);
parent.mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Reset App"),"cleardata",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"stop.png").getObject()),anywheresoftware.b4a.keywords.Common.True);
parent.mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Logout"),"logout",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"logout.png").getObject()),anywheresoftware.b4a.keywords.Common.True);
parent.mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Exit"),"exitapp",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"exit.png").getObject()),anywheresoftware.b4a.keywords.Common.True);
// The last item shows the app label and version, and its event name is empty.
parent.mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Application.getLabelName()+" "+anywheresoftware.b4a.keywords.Common.Application.getVersionName()),"",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"exit.png").getObject()),anywheresoftware.b4a.keywords.Common.True);
break;

case 18:
this.state = 57;
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"introdone.db"))) { 
this.state = 20;
}else {
this.state = 28;
}
break;

case 20:
this.state = 21;
break;

case 21:
this.state = 23;
this.catchState = 25;
break;

case 23:
this.state = 26;
this.catchState = 25;
_loadlayout("intro");
parent.mostCurrent._introview.LoadUrl("file:///android_asset/intro.html");
// introdone.db is written right after the intro loads, so the next create skips the intro; this
// path ends without the logo, update check or service start.
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"introdone.db","");
break;

case 25:
this.state = 26;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Error: "+anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage()),BA.ObjectToCharSequence("Error"),mostCurrent.activityBA);
break;

case 26:
this.state = 57;
this.catchState = 0;
break;

case 28:
this.state = 29;
break;

case 29:
this.state = 38;
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"siteurl.db"))) { 
this.state = 31;
}else {
this.state = 33;
}
break;

case 31:
this.state = 38;
anywheresoftware.b4a.keywords.Common.File.OpenOutput(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"siteurl.db",anywheresoftware.b4a.keywords.Common.False).Close();
parent._siteurl = "";
_loadlayout("login");
_getaddress("");
break;

case 33:
this.state = 34;
parent._siteurl = anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"siteurl.db").toLowerCase().replace("http:","https:");
_loadlayout("login");
break;

case 34:
this.state = 37;
if (parent._siteurl.equals("")) { 
this.state = 36;
}
break;

case 36:
this.state = 37;
_getaddress("");
break;

case 37:
this.state = 38;
break;

case 38:
this.state = 51;
// The logo and update check run only on the first create of the process.
if (_firsttime) { 
this.state = 40;
}
break;

case 40:
this.state = 41;
break;

case 41:
this.state = 43;
this.catchState = 49;
break;

case 43:
this.state = 44;
this.catchState = 49;
break;

case 44:
this.state = 47;
if (anywheresoftware.b4a.keywords.Common.Not(parent._siteurl.equals(""))) { 
this.state = 46;
}
break;

case 46:
this.state = 47;
anywheresoftware.b4a.keywords.Common.LogImpl("32687059","128:"+parent._siteurl+"/index1.php?getschoollogo=true",0);
parent._getstdsimglist._download(parent._siteurl+"/index1.php?getschoollogo=true");
parent._getstdsimglist._getrequest().SetHeader("User-Agent","poiapp_Android");
break;

case 47:
this.state = 50;
_showlogo();
// Sleep hands control back for 3000 ms; state 58 then sends the logo and background behind the
// loaded layout.
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (3000));
this.state = 58;
return;

case 49:
this.state = 50;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("32687068","121: "+anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage(),0);
break;

case 50:
this.state = 51;
this.catchState = 0;
parent._checknewversion._download("https://www.vendor.example/Pooyan_Smart_en.ver?"+BA.NumberToString(anywheresoftware.b4a.keywords.Common.Rnd((int) (155),(int) (11111111))));
break;

case 51:
this.state = 56;
// The events service is started whenever it is paused, on first and later creates alike.
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,(Object)(newevents.getObject()))) { 
this.state = 53;
}
break;

case 53:
this.state = 56;
anywheresoftware.b4a.keywords.Common.StartService(processBA,(Object)(newevents.getObject()));
break;

case 56:
this.state = 57;
break;

case 57:
this.state = -1;
break;

case 58:
this.state = 50;
parent.mostCurrent._loginbackground.SendToBack();
parent.mostCurrent._schoollogo.SendToBack();
break;
}} 
       catch (Exception e) {
			// catchState 0 means no Try block is active, so the exception propagates; otherwise
			// the state machine jumps to the handler state.
			if (catchState == 0) throw e;
			this.state = catchState;
			processBA.setLastException(e);
        }
    }
}
}
/**
 * Creates the static jobs and helpers and resets every shared string, array and flag. It runs once
 * per process through initializeProcessGlobals, before Activity_Create initializes any job.
 */
public static String  _process_globals() throws Exception{
_job1 = new httpjob();
_checkconnection = new httpjob();
_loginjob = new httpjob();
_getindex = new httpjob();
_getnewversion = new httpjob();
_downloader = new httpjob();
_checknewversion = new httpjob();
_sendbug = new httpjob();
_getstdsimglist = new httpjob();
_getstdimg = new httpjob();
_phone = new anywheresoftware.b4a.phone.Phone();
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_os = new anywheresoftware.b4a.phone.Phone.PhoneIntents();
_lastlayout = "";
_currentlayout = "";
_activecode = "";
_siteurl = "";
_userid = "";
_username = "";
_password = "";
_phoneid = "";
_logintext = "";
_parts = new String[(int) (0)];
java.util.Arrays.fill(_parts,"");
_parts2 = new String[(int) (0)];
java.util.Arrays.fill(_parts2,"");
_maxid = "";
_indexhtml = "";
_doubletapclose = new doubletaptoclose();
_in = new anywheresoftware.b4a.objects.IntentWrapper();
_getextra = "";
_checkinternet = false;
_removelogin = false;
_sendfile = false;
_isnewwindow = false;
_initialscale = 0;
_rp = new RuntimePermissions();
return "";
}
}
