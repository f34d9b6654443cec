/*
 * Counts back presses inside a time window and calls the module's sub when enough presses arrive
 * in time. Until then, it can show a hint after each press. _initialize must run first to set the
 * target, count and window.
 */
package quaviza.twsh.ir;

import android.os.SystemClock;

import anywheresoftware.b4a.BA;

// Pressing back _taps times within _interval milliseconds calls the module's sub.
public class doubletaptoclose {
BA _ba;
String _message = "";
Object _module;
String _sub = "";
int _taps = 0;
int _interval = 0;
int _count = 0;
long _first = 0;
public String  _initialize(BA _ba,String _message,Object _module,String _sub,int _taps,int _interval) throws Exception{
this._ba = _ba;
this._message = _message;
this._module = _module;
this._sub = _sub;
this._taps = _taps;
this._interval = _interval;
return "";
}
public String  _taptoclose() throws Exception{
long _now = SystemClock.uptimeMillis();
// A new window starts on the first press, or once the interval has passed since the window's first
// press. Example: with 2 taps and 2000 ms, presses at 0 and 1500 fire the sub, but presses at 0
// and 2500 count as 1 and then 1 again.
if (_count == 0 || _now - _first > _interval) {
_first = _now;
_count = 0;
}
_count = _count + 1;
if (_count >= _taps) {
// Resetting the count makes the next press start a fresh window.
_count = 0;
_ba.raiseEvent(_module, _sub);
}else if (_message.length() > 0) {
// When the message is not empty, the hint is shown on every press that falls short of the count.
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(_message),anywheresoftware.b4a.keywords.Common.False);
}
return "";
}
}
