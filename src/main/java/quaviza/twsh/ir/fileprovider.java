package quaviza.twsh.ir;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.RuntimePermissions;

// The app's shared folder: files in it (camera captures of the file chooser) are offered to other
// apps through the manifest's provider.
public class fileprovider {
public String _sharedfolder = "";
public String  _initialize(BA _ba) throws Exception{
// A "shared" subfolder of the app's default external folder, which the provider must cover.
_sharedfolder = new RuntimePermissions().GetSafeDirDefaultExternal("shared");
return "";
}
}
