/*
 * Runs in the background, polling a server for counts of new events and news and raising up to two
 * notifications from the answer. On creation it loads the site URL and the stored user id from
 * internal files. When a site URL is known, it also logs in with the stored credentials to get a
 * user id. Each start books the next start, reads the server answer cached in events.db, and
 * notifies when a max id has moved past the last seen id; it then downloads a fresh answer. Both
 * HTTP jobs report to _jobdone, which caches the events answer or stores the user id, so each poll
 * acts on the answer saved by the previous one. The Android callbacks at the top forward into the
 * subs service_create, service_start and service_destroy.
 */
package quaviza.twsh.ir;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.threading.Threading;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.NotificationWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.collections.Map;

import belromex.android.webkit.modules.ConsoleMessageModule;
import belromex.android.webkit.modules.FileChooserParamsModule;
import belromex.android.webkit.modules.HitTestResultModule;
import belromex.android.webkit.modules.MimeTypeMapModule;
import belromex.android.webkit.modules.PermissionRequestModule;
import belromex.android.webkit.modules.SslErrorModule;
import belromex.android.webkit.modules.URLUtilModule;
import belromex.android.webkit.modules.UltimateWebViewClientModule;
import belromex.android.webkit.modules.WebSettingsModule;

import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.Arrays;

public class newevents extends  Service{
	/**
	 * Turns any broadcast aimed at this receiver into a start of the service, with the received
	 * intent attached as an extra when it is not null.
	 */
	public static class newevents_BR extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            BA.LogInfo("** Receiver (newevents) OnReceive **");
            Intent in = new Intent(context, newevents.class);
            if (intent != null)
                in.putExtra("b4a_internal_intent", intent);
            ServiceHelper.StarterHelper.startServiceFromReceiver (context, in, false, BA.class);
        }

    }
	/**
	 * Refers to the live service instance from onCreate until onDestroy, and is null otherwise;
	 * _jobdone and service_create reach main through it.
	 */
	static newevents mostCurrent;
	/**
	 * Created once per process on the first onCreate and kept across later service restarts, so
	 * those restarts skip global setup.
	 */
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return newevents.class;
	}
	@Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // Only the first creation in a process builds the BA, runs main's initializeProcessGlobals
        // by reflection and loads the subs table. Any failure there is rethrown as a
        // RuntimeException, which stops the creation.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "quaviza.twsh.ir", "quaviza.twsh.ir.newevents");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
		    try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
			    throw new RuntimeException(e);
		    }
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "quaviza.twsh.ir.newevents", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // When this returns false, service_create is not raised here. Instead, the runnable queued
        // in onStartCommand raises it right before the first start.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, true)) {
			processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (newevents) Create ***");
            processBA.raiseEvent(null, "service_create");
		}
        processBA.runHook("oncreate", this, null);
		
	}
		@Override
	public void onStart(Intent intent, final int startId) {
        // Forwards the legacy start callback into the same path, with flags and startId passed as
        // zero.
        onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
    	// If StarterHelper takes the runnable, handleStart runs through it. Otherwise the work
    	// waits for layout, and that runnable raises service_create before handleStart, so create
    	// still comes first.
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }}))
			;
		else {
            ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
					processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (newevents) Create **");
                    processBA.raiseEvent(null, "service_create");
                    handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// START_STICKY asks Android to recreate the service after the process is killed.
		return android.app.Service.START_STICKY;
    }
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        
    }
    private void handleStart(Intent intent) {
    	BA.LogInfo("** Service (newevents) Start **");
    	// The sub is found in the table filled by loadHtSubs. If it declares a parameter, it gets
    	// the start intent wrapped; otherwise it is raised with no arguments. If it is absent,
    	// nothing is raised.
    	Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
    			IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
    
	@Override
	public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (newevents) Destroy **");
		// service_destroy is raised before service and mostCurrent are cleared, so the sub can
		// still use them.
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

@Override
	public IBinder onBind(Intent intent) {
		return null;
	}public Common __c = null;
/**
 * Holds a count as text: first the events count, then the news count of the same answer.
 */
public static String _count = "";
public static String _siteurl = "";
public static String _userid = "";
/**
 * Carries both last ids joined as "eventlastid--contentlastid", which is sent to the server as
 * lastid.
 */
public static String _lastidtext = "";
public static String _lastid = "";
public static String _maxid = "";
public static String _phoneid = "";
/**
 * _job2 fetches the events answer and _activate performs the login; _jobdone tells them apart by
 * identity.
 */
public static httpjob _job2 = null;
public static httpjob _activate = null;
public static Threading _th = null;
public static NotificationWrapper _events = null;
/**
 * Holds the max id last notified for events, so an unchanged answer does not notify again;
 * _lastnotify2 does the same for news.
 */
public static int _lastnotify = 0;
public static int _lastnotify2 = 0;
/**
 * Holds the parsed server answer, with keys such as eventcount, eventmaxid, eventlastid,
 * contentcount, contentmaxid and contentlastid.
 */
public static Map _eventsdb = null;
public WebSettingsModule _websettings = null;
public URLUtilModule _urlutil = null;
public UltimateWebViewClientModule _ultimatewebviewclient = null;
public SslErrorModule _sslerror = null;
public PermissionRequestModule _permissionrequest = null;
public MimeTypeMapModule _mimetypemap = null;
public HitTestResultModule _hittestresult = null;
public FileChooserParamsModule _filechooserparams = null;
public ConsoleMessageModule _consolemessage = null;
public main _main = null;
public restart _restart = null;
public httputils2service _httputils2service = null;
/**
 * switchObjectToInt gives 0 when _job is _job2 and 1 when it is _activate; any other job falls to
 * default and is ignored. Exceptions are recorded and logged, never rethrown.
 */
public static String _jobdone(httpjob _job) throws Exception{
try {
switch (BA.switchObjectToInt(_job,_job2,_activate)) {
case 0: {
// events check: store the server's key/value answer
if (_job._success==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.LogImpl("35570565","newevents: line 58: server newevents respond: "+_job._getstring(),0);
// For example, the answer "eventcount=3&eventmaxid=20&eventlastid=17" becomes a three-entry map.
// It is written to events.db, and the next service_start reads it back from there.
_eventsdb = _texttomap("&","=",_job._getstring());
anywheresoftware.b4a.keywords.Common.File.WriteMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"events.db",_eventsdb);
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("35570569","newevents: line 62: job2.ErrorMessage: "+_job._errormessage,0);
 };
// The job is released after each result and initialised again at the next start.
_job2._release();
 break; }
case 1: {
// activation: the answer is the user id
if (_job._success==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.LogImpl("35570574","newevents: Line 67: activate job.GetString: "+_job._getstring(),0);
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"activation.db",_job._getstring());
// Writing into main needs mostCurrent to be set. If the service is already destroyed, the
// exception lands in the catch below.
mostCurrent._main._userid = _job._getstring();
_userid = _job._getstring();
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("35570579","line 72phoneid: "+_phoneid+" job.Success error:"+_job._errormessage,0);
 };
_activate._release();
 break; }
default: {
 break; }
}
;
 } 
       catch (Exception e28) {
			processBA.setLastException(e28);
anywheresoftware.b4a.keywords.Common.LogImpl("35570585","newevents job2 error: "+anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage(),0);
 };
return "";
}
/**
 * Empties the strings and zeroes the notify ids, and creates new job, threading, notification and
 * map objects. The Initialize calls these objects still need happen in service_create and
 * service_start.
 */
public static String  _process_globals() throws Exception{
_count = "";
_siteurl = "";
_userid = "";
_lastidtext = "";
_lastid = "";
_maxid = "";
_phoneid = "";
_job2 = new httpjob();
_activate = new httpjob();
_th = new Threading();
_events = new NotificationWrapper();
_lastnotify = 0;
_lastnotify2 = 0;
_eventsdb = new Map();
return "";
}
public static String  _service_create() throws Exception{
_th.Initialise(processBA,"th");
_eventsdb.Initialize();
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"siteurl.db")) { 
// Any "http:" in the stored URL becomes "https:", so every request built from _siteurl uses https.
_siteurl = anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"siteurl.db").replace("http:","https:");
 };
// On first run an empty activation.db is created. Otherwise its content is the user id that
// _jobdone saved.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"activation.db")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.OpenOutput(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"activation.db",anywheresoftware.b4a.keywords.Common.False).Close();
 }else {
_userid = anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"activation.db");
 };
// The phone id selects the poll interval in service_start and appears in the activation error log.
_phoneid = mostCurrent._main._phone.GetSettings("android_id");
_count = BA.NumberToString(0);
// Activation runs only with a known site URL, and it reads autologin.db, which must exist at that
// point.
if ((_siteurl).equals("") == false) { 
_activate._initialize(processBA,"checkWeb",newevents.getObject());
// stored credentials are "username|poisplitter|password"
String _usernamepass = anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"autologin.db");
// Example: "user|poisplitter|pw" gives _pos 4, so the username is "user" and the password starts
// at 4+13=17, giving "pw"; 13 is the separator's length. With no separator, _pos is -1 and
// substring throws out of service_create.
int _pos = _usernamepass.indexOf("|poisplitter|");
String _username = _usernamepass.substring((int) (0),_pos);
String _password = _usernamepass.substring((int) (_pos+13));
// Both credentials are URL-encoded before being placed in the query; the answer arrives in
// _jobdone case 1.
_activate._download(_siteurl+"/index1.php?iam=twsh&username="+URLEncoder.encode(_username,"UTF-8")+"&password="+URLEncoder.encode(_password,"UTF-8")+"&task=active");
 };
return "";
}
public static String  _service_destroy() throws Exception{
// keep the service running: restart it shortly after it is destroyed
anywheresoftware.b4a.keywords.Common.StartServiceAt(processBA,newevents.getObject(),anywheresoftware.b4a.keywords.Common.DateTime.getNow()+10000L,anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String  _service_start(IntentWrapper _startingintent) throws Exception{
try {
// Each start reinitialises the map and the notification before filling them again.
_eventsdb.Initialize();
_events.Initialize();
_events.setIcon("notification");
_events.setLight(anywheresoftware.b4a.keywords.Common.True);
_events.setSound(anywheresoftware.b4a.keywords.Common.True);
_events.setVibrate(anywheresoftware.b4a.keywords.Common.False);
_events.setAutoCancel(anywheresoftware.b4a.keywords.Common.False);
// this one device is polled every 10 seconds, all others every minute
if ((_phoneid).equals("f08e305492777410")) { 
// The next start is booked before any network or file work, so an exception later in this sub
// still leaves the following poll scheduled.
anywheresoftware.b4a.keywords.Common.StartServiceAt(processBA,newevents.getObject(),anywheresoftware.b4a.keywords.Common.DateTime.getNow()+10000L,anywheresoftware.b4a.keywords.Common.True);
 }else {
anywheresoftware.b4a.keywords.Common.StartServiceAt(processBA,newevents.getObject(),anywheresoftware.b4a.keywords.Common.DateTime.getNow()+60000L,anywheresoftware.b4a.keywords.Common.True);
 };
_job2._initialize(processBA,"checkWeb",newevents.getObject());
// On first run events.db is created empty. The map then has no eventmaxid, so the notification
// block below is skipped.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"events.db")==anywheresoftware.b4a.keywords.Common.False) {
anywheresoftware.b4a.keywords.Common.File.OpenOutput(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"events.db",anywheresoftware.b4a.keywords.Common.False).Close();
 }else {
_eventsdb = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"events.db");
 };
if (_eventsdb.ContainsKey((Object)("eventmaxid"))) {
_count = BA.ObjectToString(_eventsdb.Get((Object)("eventcount")));
anywheresoftware.b4a.keywords.Common.LogImpl("35636120","line 106 db eventcount:"+_count,0);
_maxid = BA.ObjectToString(_eventsdb.Get((Object)("eventmaxid")));
anywheresoftware.b4a.keywords.Common.LogImpl("35636122","line 107 db eventmaxid:"+_maxid,0);
_lastid = BA.ObjectToString(_eventsdb.Get((Object)("eventlastid")));
anywheresoftware.b4a.keywords.Common.LogImpl("35636124","line 109 db eventlastid:"+_lastid,0);
// Notifies when the server max id exceeds the last seen id and differs from the one already
// notified. Example: maxid "20", lastid "17", _lastnotify 0 notifies and sets _lastnotify to 20.
// The same answer on the next poll then compares "20" with "20" and is skipped.
if (Double.parseDouble(_maxid) > Double.parseDouble(_lastid) && (_maxid).equals(BA.NumberToString(_lastnotify))==anywheresoftware.b4a.keywords.Common.False) { 
// A count above one is lowered by one before display, so "5" is shown as 4. Above 99, only the
// title text appears.
if (Double.parseDouble(_count) > 1.0) { 
_count = BA.NumberToString(Double.parseDouble(_count) - 1.0);};
 if (Double.parseDouble(_count) > 99.0) { 
// The tag string carries the app, lastid and maxid to main's activity when the notification is
// used.
_events.SetInfo2New(processBA,BA.ObjectToCharSequence("New Events"),BA.ObjectToCharSequence("New Events"),BA.ObjectToCharSequence("app"+"="+"events"+"&"+"lastid"+"="+_lastid+"&"+"maxid"+"="+_maxid),(Object)(mostCurrent._main.getObject()));
 }else {
_events.SetInfo2New(processBA,BA.ObjectToCharSequence("New Events"),BA.ObjectToCharSequence("You have "+_count+" new events"),BA.ObjectToCharSequence("app"+"="+"events"+"&"+"lastid"+"="+_lastid+"&"+"maxid"+"="+_maxid),(Object)(mostCurrent._main.getObject()));
 };
_lastnotify = (int)(Double.parseDouble(_maxid));
// Events use id 1 and news use id 2, so each notification replaces only its own earlier one.
_events.Notify((int) (1));
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("35636138","Line 124: maxid="+_maxid+" is < lastid="+_lastid+" OR maxid="+_maxid+" is = lastnotify="+BA.NumberToString(_lastnotify),0);
 };
// Continues the pair; for example, events lastid 17 and news lastid 40 give "17--40".
_lastidtext = _lastid+"--";
_count = BA.ObjectToString(_eventsdb.Get((Object)("contentcount")));
anywheresoftware.b4a.keywords.Common.LogImpl("35636142","line 128 db contentcount:"+_count,0);
_maxid = BA.ObjectToString(_eventsdb.Get((Object)("contentmaxid")));
anywheresoftware.b4a.keywords.Common.LogImpl("35636144","line 130 db contentmaxid:"+_maxid,0);
_lastid = BA.ObjectToString(_eventsdb.Get((Object)("contentlastid")));
anywheresoftware.b4a.keywords.Common.LogImpl("35636146","line 132 contentlastid:"+_lastid,0);
// Applies the same rule as for events, but against _lastnotify2.
if (Double.parseDouble(_maxid) > Double.parseDouble(_lastid) && (_maxid).equals(BA.NumberToString(_lastnotify2))==anywheresoftware.b4a.keywords.Common.False) { 
if (Double.parseDouble(_count) > 1.0) { 
_count = BA.NumberToString(Double.parseDouble(_count) - 1.0);};
 if (Double.parseDouble(_count) > 99.0) { 
_events.SetInfo2New(processBA,BA.ObjectToCharSequence("News"),BA.ObjectToCharSequence("News"),BA.ObjectToCharSequence("app"+"="+"content"+"&"+"inhomepage"+"="+"1"+"&"+"lastid"+"="+_lastid+"&"+"maxid"+"="+_maxid),(Object)(mostCurrent._main.getObject()));
 }else {
_events.SetInfo2New(processBA,BA.ObjectToCharSequence("News"),BA.ObjectToCharSequence(_count+" news not checked"),BA.ObjectToCharSequence("app"+"="+"content"+"&"+"inhomepage"+"="+"1"+"&"+"lastid"+"="+_lastid+"&"+"maxid"+"="+_maxid),(Object)(mostCurrent._main.getObject()));
 };
_lastnotify2 = (int)(Double.parseDouble(_maxid));
_events.Notify((int) (2));
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("35636162","Line 145: maxid="+_maxid+" is < lastid="+_lastid+" OR maxid="+_maxid+" is = lastnotify2="+BA.NumberToString(_lastnotify2),0);
 };
_lastidtext = _lastidtext+_lastid;
 };
// Polling needs both a site URL and a user id. Without a site URL, the file is read again, and a
// missing siteurl.db throws, which the catch below logs.
if ((_siteurl).equals("") == false && (_userid).equals("") == false) { 
anywheresoftware.b4a.keywords.Common.LogImpl("35636168","Line 151: "+_siteurl+"appssch/events/checkevents.php"+"?"+"iam=twsh"+"&"+"userid="+_userid+"&"+"lastid="+_lastidtext,0);
_job2._download(_siteurl+"/appssch/events/checkevents.php?iam=twsh&userid="+_userid+"&lastid="+_lastidtext);
 }else {
if ((_siteurl).equals("")) { 
_siteurl = anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"siteurl.db").replace("http:","https:");
 };
 };
 } 
       catch (Exception e108) {
			processBA.setLastException(e108);
anywheresoftware.b4a.keywords.Common.LogImpl("35636176","Line 159: newevents error: "+anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage(),0);
 };
return "";
}
// Splits text like "a=1&b=2" into a map of keys and values.
public static Map  _texttomap(String _delimiter,String _equalitychar,String _text) throws Exception{
Map _m = null;
String[] _f = null;
String[] _q = null;
Regex _regex = null;
String _mq = "";
_m = new Map();
_m.Initialize();
_f = new String[(int) (0)];
Arrays.fill(_f,"");
_q = new String[(int) (0)];
Arrays.fill(_q,"");
_regex = anywheresoftware.b4a.keywords.Common.Regex;
{
// Regex.Split takes a pattern, and "&" and "=" match themselves. A pair without the equality char
// splits into one part, so reading _q[1] throws. A repeated key keeps its last value: "x=5&x=7"
// maps x to "7".
final String[] group6 = _regex.Split(_delimiter,_text);
final int groupLen6 = group6.length
;int index6 = 0;
;
for (; index6 < groupLen6;index6++){
_mq = group6[index6];
_q = _regex.Split(_equalitychar,_mq);
_m.Put((Object)(_q[(int) (0)]),(Object)(_q[(int) (1)]));
 }
};
return _m;
}
}
