package belromex.android.webkit.wrappers;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import anywheresoftware.b4a.BA;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

/** Helpers for MyWebChromeClient's file chooser. */
public class MyUtils {

    /** Deletes the files in the folder (a null folder is left alone). */
    public static void clearSharedFolder(String folder) {
        // listFiles() is null for a missing folder or for a path that is not a directory.
        File[] files = folder == null ? null : new File(folder).listFiles();
        if (files != null) {
            for (File f : files) {
                // Subfolders and their contents are kept.
                if (f.isFile())
                    f.delete();
            }
        }
    }

    /** Pages may give file extensions (".pdf") as accept types: they become MIME types, or any type when unknown. */
    public static Intent correctFalseIntentType(Intent intent) {
        // Only a type without a slash is treated as an extension, e.g. ".pdf" becomes
        // application/pdf.
        if (intent.getType() != null && !intent.getType().contains("/"))
            intent.setType(mimeType(intent.getType()));
        String[] types = intent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES);
        if (types != null) {
            // The array is changed in place and then put back into the intent.
            for (int i = 0; i < types.length; i++) {
                if (!types[i].contains("/"))
                    types[i] = mimeType(types[i]);
            }
            intent.putExtra(Intent.EXTRA_MIME_TYPES, types);
        }
        return intent;
    }

    private static String mimeType(String extension) {
        // Strips one leading dot and lower-cases with ROOT, so ".PDF" and "pdf" give the same
        // type.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.replaceFirst("^\\.", "").toLowerCase(Locale.ROOT));
        // An unknown extension widens to any type rather than matching nothing.
        return type == null ? "*/*" : type;
    }

    /** One intent for each app that can pick the file, so that the chooser lists them all. */
    public static Collection<? extends Intent> createExtraIntentList(Intent intent) {
        List<Intent> intents = new ArrayList<>();
        // Lists only activities that accept the default category; each copy of the intent is
        // pinned to one app.
        for (ResolveInfo info : BA.applicationContext.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY))
            intents.add(new Intent(intent).setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name)));
        return intents;
    }

    /** A chooser for the intent that also offers the extra intents. */
    public static Intent mergeIntents(Intent intent, List<Intent> extraIntents) {
        Intent chooser = Intent.createChooser(intent, null);
        // The chooser lists these ahead of the targets it finds for the intent.
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents.toArray(new Intent[0]));
        return chooser;
    }

    /** A content Uri, through the app's FileProvider, for a new photo (type 1, .jpg) or video (type 2, .mp4) in the folder. */
    public static Uri getOutputMediaContentUri(String folder, int type) {
        // Any type other than 1 is a video; e.g. type 1 at time 123 gives IMG_123.jpg.
        String name = (type == 1 ? "IMG_" : "VID_") + System.currentTimeMillis() + (type == 1 ? ".jpg" : ".mp4");
        // The authority must match the manifest's provider: the package name plus ".provider".
        return FileProvider.getUriForFile(BA.applicationContext, BA.applicationContext.getPackageName() + ".provider", new File(folder, name));
    }
}
