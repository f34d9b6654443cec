/*
 * Bridges a WebView's chrome callbacks to event subs named after the prefix given at construction,
 * such as prefix_JsAlert, and falls back to a default when no such sub exists: the request is
 * denied or refused, or false is returned. File uploads run in two steps: onShowFileChooser hands
 * the WebView callback and parameters to the app, and showFileChooser then builds a picker intent,
 * optionally with camera intents that write into a webkit_temp folder, and launches it. The launch
 * result is turned into Uris for that callback. Fullscreen video is handled by onShowCustomView
 * and onHideCustomView, which share the attached view, the saved orientation and the saved system
 * bar state. onCreateWindow gives each popup its own client, which asks the app once whether that
 * popup's navigation may proceed.
 */
package belromex.android.webkit.wrappers;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.IOnActivityResult;
import anywheresoftware.b4a.objects.WebViewWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import belromex.android.webkit.ConsoleMessageWrapper;
import belromex.android.webkit.FileChooserParamsWrapper;
import belromex.android.webkit.GeolocationPermissionCallbackWrapper;
import belromex.android.webkit.JsPromptResultWrapper;
import belromex.android.webkit.JsResultWrapper;
import belromex.android.webkit.PermissionRequestWrapper;
import belromex.android.webkit.ValueCallbackUriWrapper;
import belromex.android.webkit.WebResourceRequestWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@BA.Hide
public class MyWebChromeClient extends WebChromeClient {

    /**
     * Result listener for the most recent chooser launch; being static, it is shared by all
     * instances, and each showFileChooser call replaces it.
     */
    public static IOnActivityResult ion;
    /**
     * When false, onShowCustomView at once tells the WebView the view was hidden, and
     * onHideCustomView does nothing.
     */
    public boolean fullScreenVideo;
    /**
     * Only read while a fullscreen custom view is being attached.
     */
    public boolean forceLandscape;
    /**
     * Set together with mCustomView in onShowCustomView; onHideCustomView calls it and then clears
     * it.
     */
    private WebChromeClient.CustomViewCallback mCustomViewCallback;
    /**
     * Non-null while a fullscreen view is attached to the decor view; a second show request while
     * it is set hides the current view instead.
     */
    private View mCustomView;
    private BA mBa;
    private String mEventName;
    /**
     * Callback of the pending chooser; answered and cleared by the result listener.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Orientation requested before entering fullscreen, restored by onHideCustomView.
     */
    private int orientation;
    /**
     * Path of the webkit_temp folder used for camera output; null means no camera intents are
     * offered.
     */
    private String sharedFolder;
    /**
     * Output Uri of the photo capture intent, used when the result carries no Uri of its own; the
     * video Uri is not kept here.
     */
    private Uri cameraCaptureUri;
    private WebChromeClient.FileChooserParams mFileChooserParams;
    private Intent FileUploadIntent;

    /**
     * Saved before the fullscreen flags are applied and written back on hide.
     */
    private int mOriginalSystemUiVisibility; // For Android 10 and earlier
    /**
     * Only saved when the window has an insets controller.
     */
    private int mOriginalSystemBarsBehavior; // For Android 11 and later

    /**
     * Leaves mBa and mEventName unset, while every callback reads mBa, so event forwarding needs
     * the two-argument constructor.
     */
    public MyWebChromeClient() {

    }

    public MyWebChromeClient(BA ba, String eventName) {
        mBa = ba;
        mEventName = eventName;
        fullScreenVideo = false;
        forceLandscape = false;
        MyUtils.clearSharedFolder(sharedFolder);
    }

    /**
     * Builds the sub name the event is looked up under, e.g. prefix "WV" and "ProgressChanged"
     * give "wv_progresschanged", lower-cased with the B4A culture.
     */
    private String getFullEventName(String name) {
        return (mEventName + "_" + name).toLowerCase(BA.cul);
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        // With a handler, the request stays open and the handler must grant or deny it through the
        // wrapper; the list tells it which runtime permissions it still has to ask for itself.
        if (mBa.subExists(getFullEventName("PermissionsRequest"))) {
            //check permissions
            List<Object> requestedPermissions = getUngrantedPermissions(request.getResources());

            // Wraps the Java list in a B4A List so the sub receives a type it can use.
            anywheresoftware.b4a.objects.collections.List eventList = new anywheresoftware.b4a.objects.collections.List();
            eventList.setObject(requestedPermissions);

            mBa.raiseEvent(null, getFullEventName("PermissionsRequest"), eventList, new PermissionRequestWrapper(request));
        } else {
            // With no handler, the page's camera or microphone request is refused at once.
            request.deny();
        }
    }

    @Override
    public void onPermissionRequestCanceled(PermissionRequest request) {
        // Only a notification; there is no default action when the sub is missing.
        if (mBa.subExists(getFullEventName("PermissionsRequestCanceled"))) {
            mBa.raiseEvent(null, getFullEventName("PermissionsRequestCanceled"), new PermissionRequestWrapper(request));
        }
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // The handler answers through the wrapped callback, which must be invoked to settle the
        // page's request.
        if (mBa.subExists(getFullEventName("GeolocationPermissionRequest"))) {
            mBa.raiseEvent(null, getFullEventName("GeolocationPermissionRequest"), origin, new GeolocationPermissionCallbackWrapper(callback));
        } else {
            // Arguments are origin, allow = false, retain = false: the origin is refused for this
            // request only, so a later request prompts again.
            callback.invoke(origin, false, false);
        }
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        if (mBa.subExists(getFullEventName("GeolocationPermissionRequestCanceled"))) {
            mBa.raiseEvent(null, getFullEventName("GeolocationPermissionRequestCanceled"));
        }
    }

    /**
     * Maps WebView resource names to Android runtime permissions, then keeps those not yet
     * granted. For example, a video capture request when RECORD_AUDIO is declared in the manifest
     * maps to CAMERA and RECORD_AUDIO; if CAMERA is already granted, only RECORD_AUDIO is
     * returned. Below API 23 permissions are granted at install time, so an empty list is
     * returned.
     */
    private List<Object> getUngrantedPermissions(String[] requestedPermissions) {
        if (Build.VERSION.SDK_INT >= 23) {
            List<Object> toGrant = new ArrayList<>();
            List<String> pInManifest = getPermissionsInManifest();
            for (String permission : requestedPermissions) {
                if (PermissionRequest.RESOURCE_VIDEO_CAPTURE.equals(permission)) {
                    toGrant.add(Manifest.permission.CAMERA);
                    // RECORD_AUDIO is only listed for video when the app declares it, since asking
                    // for an undeclared permission cannot succeed.
                    if (pInManifest.contains(Manifest.permission.RECORD_AUDIO)) {
                        toGrant.add(Manifest.permission.RECORD_AUDIO);
                    }
                } else if (PermissionRequest.RESOURCE_AUDIO_CAPTURE.equals(permission)) {
                    toGrant.add(Manifest.permission.RECORD_AUDIO);
                    toGrant.add(Manifest.permission.MODIFY_AUDIO_SETTINGS);
                } else if ("GEOLOCATION".equals(permission)) {
                    toGrant.add(Manifest.permission.ACCESS_FINE_LOCATION);
                    toGrant.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                    // ACCESS_BACKGROUND_LOCATION exists from API 29 on and is only listed when
                    // declared in the manifest.
                    if (Build.VERSION.SDK_INT >= 29) {
                        if (pInManifest.contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                            toGrant.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                        }
                    }
                }
            }

            List<Object> backList = new ArrayList<>();
            if (Build.VERSION.SDK_INT >= 23) {
                for (Object info : toGrant) {
                    if (BA.applicationContext.checkSelfPermission(info.toString()) != PackageManager.PERMISSION_GRANTED) {
                        backList.add(info);
                    }
                }
            }

            //We do not ask permissions. Developer must ask it by B4X calls

            return backList;
        } else {
            return new ArrayList();
        }
    }

    /**
     * Reads the permissions the app declares in its manifest; API 33 needs the PackageInfoFlags
     * overload. Any failure yields an empty list, so callers just see nothing declared. The list
     * from Arrays.asList is fixed-size and is only read.
     */
    private List<String> getPermissionsInManifest() {
        List<String> backList;
        PackageManager pm = BA.applicationContext.getPackageManager();
        try {
            PackageInfo packageInfo;
            if (Build.VERSION.SDK_INT >= 33) {
                packageInfo = pm.getPackageInfo(BA.applicationContext.getPackageName(), PackageManager.PackageInfoFlags.of(PackageManager.GET_PERMISSIONS));
            } else {
                packageInfo = pm.getPackageInfo(BA.applicationContext.getPackageName(), PackageManager.GET_PERMISSIONS);
            }
            if (packageInfo != null) {
                backList = Arrays.asList(packageInfo.requestedPermissions);
            } else {
                backList = new ArrayList<>();
            }
        } catch (Exception e) {
            backList = new ArrayList<>();
        }

        return backList;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // Returning true tells the WebView the app will answer filePathCallback, so the handler
        // must eventually call it, with null to cancel; returning false lets the WebView cancel
        // the chooser itself.
        if (mBa.subExists(getFullEventName("ShowFileChooser"))) {
            mBa.raiseEvent(webView, getFullEventName("ShowFileChooser"), new ValueCallbackUriWrapper(filePathCallback), new FileChooserParamsWrapper(fileChooserParams));
        } else {
            return false;
        }

        return true;
    }

    /**
     * Stores the callback and parameters, resolves the output folder, builds the picker intent
     * with optional camera intents, and launches it with a result listener that answers the
     * callback. fileChooserParams must be non-null, as it is read without a check. If
     * filePathCallback is null, nothing is launched and the callback is never answered.
     */
    public void showFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams, boolean isCapture, String sharedFold) {
        mFilePathCallback = filePathCallback;
        mFileChooserParams = fileChooserParams;

        if (sharedFold != null) {
            // The strings "null" and "Null" and the empty string count as no folder. Otherwise,
            // e.g. "/data/x/files" gives "/data/x/files/webkit_temp", created if missing; if it
            // cannot be created, camera capture is turned off.
            if (!"null".equals(sharedFold) && !"Null".equals(sharedFold) && sharedFold.length() > 0) {
                File sharedFolderFile = new File(sharedFold + File.separator + "webkit_temp");

                if (!sharedFolderFile.exists()) {
                    if (sharedFolderFile.mkdir()) {
                        sharedFolder = sharedFolderFile.toString();
                    } else {
                        sharedFolder = null;
                    }
                } else {
                    sharedFolder = sharedFolderFile.toString();
                }
            } else {
                sharedFolder = null;
            }
        } else {
            sharedFolder = null;
        }


        String[] MIMETypes = mFileChooserParams.getAcceptTypes();
        List<Intent> ExtraIntentsList = new ArrayList<Intent>();

        // A true isCapture argument wins; otherwise the page's capture flag is used, and if
        // reading it throws, capture stays off.
        Boolean IsCaptureEnabled = Boolean.FALSE;
        if (isCapture) {
            IsCaptureEnabled = isCapture;
        } else {
            try {
                IsCaptureEnabled = mFileChooserParams.isCaptureEnabled();
            } catch (Exception e) {
            }
        }

        Intent TmpIntent;
        List<String> tmpMime = new ArrayList<>();
        for (String mime : MIMETypes) {
            if (mime != null && mime.length() > 0) {
                tmpMime.add(mime);
            }
        }
        MIMETypes = tmpMime.toArray(new String[0]);


        if (mFileChooserParams.createIntent() != null && mFilePathCallback != null) {
            TmpIntent = mFileChooserParams.createIntent();
            if (TmpIntent.getType() == null) {
                TmpIntent.setType("*/*");
            } else if (TmpIntent.getType().length() == 0) {
                TmpIntent.setType("*/*");
            }
        } else if (mFileChooserParams.createIntent() == null && mFilePathCallback != null) {
            TmpIntent = new Intent(Intent.ACTION_GET_CONTENT);
            TmpIntent.addCategory(Intent.CATEGORY_OPENABLE);
            TmpIntent.setType("*/*");
        } else {
            return;
        }

        if (MIMETypes.length > 0) {
            TmpIntent.putExtra(Intent.EXTRA_MIME_TYPES, MIMETypes);
        }
        if (mFileChooserParams.getMode() == FileChooserParams.MODE_OPEN_MULTIPLE) {
            TmpIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }

        MyUtils.clearSharedFolder(sharedFolder);

        // Camera intents need both the capture flag and a usable folder, since their output files
        // are created in that folder.
        if (IsCaptureEnabled && sharedFolder != null) {
            ExtraIntentsList.addAll(createCameraIntentsList(MIMETypes));
        }

        //Correct a wrong intent type
        TmpIntent = MyUtils.correctFalseIntentType(TmpIntent);

        ExtraIntentsList.addAll(MyUtils.createExtraIntentList(TmpIntent));

        // Extra intents are combined with the base intent; without any, the base intent is
        // launched as is.
        if (ExtraIntentsList.size() > 0) {
            FileUploadIntent = MyUtils.mergeIntents(TmpIntent, ExtraIntentsList);
        } else {
            FileUploadIntent = TmpIntent;
        }

        if (FileUploadIntent != null) {
            // The listener answers mFilePathCallback exactly once, with Uris or null, and then
            // resets all chooser state.
            ion = new IOnActivityResult() {
                @Override
                public void ResultArrived(int i, Intent intent) {
                    Uri[] tmpUri = null;
                    // Any result other than RESULT_OK, such as the user backing out, is reported
                    // as null, which cancels the upload.
                    if (i == Activity.RESULT_OK) {
                        try {
                            // A null result intent with RESULT_OK, or one with neither data nor
                            // ClipData, is treated as a camera capture: the Uri prepared for the
                            // image intent is returned, and if none was prepared the callback gets
                            // null.
                            if (intent == null) {
                                if (cameraCaptureUri != null) {
                                    Uri[] value = {
                                            cameraCaptureUri
                                    };
                                    mFilePathCallback.onReceiveValue(value);
                                } else {
                                    mFilePathCallback.onReceiveValue(null);
                                }
                            } else {
                                tmpUri = null;
                                String returnDataString = intent.getDataString();
                                ClipData returnClipData = intent.getClipData();
                                // Multi-selection arrives as ClipData, e.g. three picked files
                                // give a three-element array.
                                if (returnClipData != null) {
                                    tmpUri = new Uri[returnClipData.getItemCount()];
                                    for (int ii = 0; ii < returnClipData.getItemCount(); ii++) {
                                        ClipData.Item item = returnClipData.getItemAt(ii);
                                        tmpUri[ii] = item.getUri();
                                    }
                                }

                                // A data Uri takes precedence: if both are present, only that
                                // single Uri is returned and the ClipData list is discarded.
                                if (returnDataString != null) {
                                    tmpUri = new Uri[]{Uri.parse(returnDataString)};
                                }
                                // With neither data nor ClipData, the photo output Uri is assumed
                                // to hold the capture; if there is none either, null is sent.
                                if (tmpUri == null && cameraCaptureUri != null) {
                                    tmpUri = new Uri[]{cameraCaptureUri};
                                }

                                mFilePathCallback.onReceiveValue(tmpUri);
                            }
                        } catch (Exception e) {
                            // Any failure while reading the result cancels the upload instead of
                            // leaving the page waiting.
                            mFilePathCallback.onReceiveValue(null);
                        }
                    } else {
                        mFilePathCallback.onReceiveValue(null);
                    }

                    // Clearing cameraCaptureUri keeps a stale photo Uri from being returned by a
                    // later chooser that offers no camera.
                    mFilePathCallback = null;
                    mFileChooserParams = null;
                    FileUploadIntent = null;
                    cameraCaptureUri = null;
                }
            };
            mBa.startActivityForResult(ion, FileUploadIntent);
        }
    }

    /**
     * Joins the accept types that contain "/" with ";" and picks capture intents by substring.
     * {"image/png","video/mp4"} gives "image/png;video/mp4" and both intents; {"application/pdf"}
     * gives none; no types at all give both. Only the image intent sets cameraCaptureUri.
     */
    private List<Intent> createCameraIntentsList(String[] MIMETypes) {
        List<Intent> backList = new ArrayList<>();

        String MimeType = "";
        for (int i = 0; i < MIMETypes.length; i++) {
            if (MIMETypes[i].contains("/")) {
                if (i == MIMETypes.length - 1) {
                    MimeType += MIMETypes[i];
                } else {
                    MimeType += MIMETypes[i] + ";";
                }
            }
        }

        if (MimeType.length() > 0) {
            if (MimeType.contains("image")) {
                Intent CamImageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Uri capturedImage = MyUtils.getOutputMediaContentUri(sharedFolder, 1);
                CamImageIntent.putExtra(MediaStore.EXTRA_OUTPUT, capturedImage);
                cameraCaptureUri = capturedImage;
                backList.add(CamImageIntent);
            }
            if (MimeType.contains("video")) {
                Intent CamVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                Uri capturedVideo = MyUtils.getOutputMediaContentUri(sharedFolder, 2);
                CamVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, capturedVideo);
                backList.add(CamVideoIntent);
            }
        } else {
            Intent CamImageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri capturedImage = MyUtils.getOutputMediaContentUri(sharedFolder, 1);
            CamImageIntent.putExtra(MediaStore.EXTRA_OUTPUT, capturedImage);
            cameraCaptureUri = capturedImage;
            backList.add(CamImageIntent);
            Intent CamVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            Uri capturedVideo = MyUtils.getOutputMediaContentUri(sharedFolder, 2);
            CamVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, capturedVideo);
            backList.add(CamVideoIntent);
        }

        return backList;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (mBa.subExists(getFullEventName("ConsoleMessage"))) {
            // The sub must return a Boolean, which is passed to the WebView; true suppresses the
            // WebView's own console logging.
            return (boolean)mBa.raiseEvent(null, getFullEventName("ConsoleMessage"), new ConsoleMessageWrapper(consoleMessage));
        } else {
            // Without a handler, messages get the WebView's default logging.
            return false;
        }
    }

    /**
     * With fullScreenVideo on, attaches the WebView's fullscreen view over the whole decor view,
     * hides the system bars and may force landscape, saving what onHideCustomView needs to undo
     * it. Any exception is only logged.
     */
    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {
        try {
            if (fullScreenVideo) {
                if (mCustomView != null) {
                    // The new view is not attached in this branch; the one already showing is
                    // taken down.
                    onHideCustomView();
                } else {
                    // Saved before landscape may be forced, so hiding restores the app's own
                    // setting.
                    orientation = mBa.activity.getRequestedOrientation();

                    mCustomView = view;

                    if (forceLandscape) {
                        mBa.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }

                    mCustomViewCallback = customViewCallback;
                    // API 29 is the last level without WindowInsetsController, so older devices
                    // use the system UI visibility flags.
                    if (Build.VERSION.SDK_INT <= 29) {
                        mOriginalSystemUiVisibility = mBa.activity.getWindow().getDecorView().getSystemUiVisibility();
                        ((FrameLayout) mBa.activity.getWindow().getDecorView()).addView(mCustomView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                        // Enable fullscreen mode by hiding various UI elements
                        mBa.activity.getWindow().getDecorView().setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_IMMERSIVE
                                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
                    } else {
                        ((FrameLayout) mBa.activity.getWindow().getDecorView()).addView(mCustomView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                        // Lets the view draw behind the areas the hidden bars used.
                        mBa.activity.getWindow().setDecorFitsSystemWindows(false);

                        WindowInsetsController windowInsetsController = mBa.activity.getWindow().getInsetsController();

                        if (windowInsetsController != null) {
                            mOriginalSystemBarsBehavior = windowInsetsController.getSystemBarsBehavior();

                            // Hide the status and navigation bars
                            windowInsetsController.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());

                            // Configure the behavior of the hidden system bars.
                            windowInsetsController.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                        }
                    }

                }
            } else {
                // Telling the WebView at once that the view is hidden makes it leave fullscreen
                // mode instead of waiting.
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                }
            }
        } catch (Exception e) {
            BA.Log(e.toString());
        }
    }

    @Override
    public void onHideCustomView() {
        try {
            // Undoes what onShowCustomView did, in reverse: detach the view, restore the bars,
            // restore the orientation, then notify the WebView.
            if (fullScreenVideo) {
                ((FrameLayout) mBa.activity.getWindow().getDecorView()).removeView(mCustomView);
                mCustomView = null;
                if (Build.VERSION.SDK_INT <= 29) {
                    mBa.activity.getWindow().getDecorView().setSystemUiVisibility(mOriginalSystemUiVisibility);
                } else {
                    mBa.activity.getWindow().setDecorFitsSystemWindows(true);
                    WindowInsetsController windowInsetsController = mBa.activity.getWindow().getInsetsController();

                    if (windowInsetsController != null) {
                        windowInsetsController.show(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                        windowInsetsController.setSystemBarsBehavior(mOriginalSystemBarsBehavior);
                    }
                }
                mBa.activity.setRequestedOrientation(orientation);
                mCustomViewCallback.onCustomViewHidden();
                mCustomViewCallback = null;
            }
        } catch (Exception e) {
            BA.Log(e.toString());
        }
    }

    /**
     * The new WebView is handed back through the transport message before the client is set. Its
     * first navigation is routed to the CreateWindow event: if the handler returns false, the
     * window is destroyed and the load is blocked; if true, the load proceeds, and so do the
     * window's later navigations without raising the event again.
     */
    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // Without a handler, false tells the WebView no window was created, so the popup request
        // is dropped.
        if (mBa.subExists(getFullEventName("CreateWindow"))) {
            final WebView targetWebView = new WebView(mBa.context);
            // The WebView only gets the new window once the transport holds it and the message is
            // sent, which must happen before any load.
            final WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(targetWebView);
            resultMsg.sendToTarget();
            targetWebView.setWebViewClient(new WebViewClient() {
                // Per-popup flag: once true, later navigations load without raising the event
                // again.
                private boolean accepted;

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return startEvent(new WebResourceRequestWrapper(url));
                }

                @TargetApi(Build.VERSION_CODES.N)
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    return startEvent(new WebResourceRequestWrapper(request));
                }

                // The raiseEvent result is cast to boolean, so the handler must return a Boolean;
                // the sender is the opener WebView and the new one is wrapped for B4A.
                private boolean startEvent(WebResourceRequestWrapper request) {
                    if (accepted) {
                        return false;
                    }
                    WebViewWrapper wv = new WebViewWrapper();
                    wv.setObject(targetWebView);
                    boolean result = (boolean) mBa.raiseEvent(view, getFullEventName("CreateWindow"), request, wv, isDialog, isUserGesture);
                    if (!result) {
                        targetWebView.destroy();
                    }
                    accepted = result;

                    return !result;
                }
            });
            // True tells the WebView a window was supplied through the transport.
            return true;}
        else {
            return false;
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        if (mBa.subExists(getFullEventName("JsAlert"))) {
            // The sub must return a Boolean: true means it shows the dialog itself and must settle
            // it through the wrapper; false lets the WebView show its default dialog.
            return (boolean)mBa.raiseEvent(view, getFullEventName("JsAlert"), url, message, new JsResultWrapper(result));
        } else {
            return false;
        }
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        if (mBa.subExists(getFullEventName("JsBeforeUnload"))) {
            // Same contract as JsAlert; the handler decides through the wrapper whether the page
            // may unload.
            return (boolean)mBa.raiseEvent(view, getFullEventName("JsBeforeUnload"), url, message, new JsResultWrapper(result));
        } else {
            return false;
        }
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        if (mBa.subExists(getFullEventName("JsConfirm"))) {
            // Same contract; the handler confirms or cancels through the wrapper, which decides
            // the page's confirm() result.
            return (boolean)mBa.raiseEvent(view, getFullEventName("JsConfirm"), url, message, new JsResultWrapper(result));
        } else {
            return false;
        }
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (mBa.subExists(getFullEventName("JsPrompt"))) {
            // The default value is passed on so the handler can pre-fill its input; the answer
            // goes back through the prompt wrapper.
            return (boolean)mBa.raiseEvent(view, getFullEventName("JsPrompt"), url, message, defaultValue, new JsPromptResultWrapper(result));
        } else {
            return false;
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (mBa.subExists(getFullEventName("ProgressChanged"))) {
            // newProgress is the WebView's load progress from 0 to 100, passed on unchanged.
            mBa.raiseEvent(view, getFullEventName("ProgressChanged"), newProgress);
        }
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        if (mBa.subExists(getFullEventName("ReceivedIcon"))) {
            // The icon is wrapped in a B4A BitmapWrapper so the sub receives a usable Bitmap
            // object.
            CanvasWrapper.BitmapWrapper bw = new CanvasWrapper.BitmapWrapper();
            bw.setObject(icon);
            mBa.raiseEvent(view, getFullEventName("ReceivedIcon"), bw);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (mBa.subExists(getFullEventName("ReceivedTitle"))) {
            mBa.raiseEvent(view, getFullEventName("ReceivedTitle"), title);
        }
    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        if (mBa.subExists(getFullEventName("ReceivedTouchIconUrl"))) {
            // precomposed is passed on unchanged from the WebView.
            mBa.raiseEvent(view, getFullEventName("ReceivedTouchIconUrl"), url, precomposed);
        }
    }

    @Override
    public void onRequestFocus(WebView view) {
        // Only a notification; without a sub nothing else happens.
        if (mBa.subExists(getFullEventName("RequestFocus"))) {
            mBa.raiseEvent(view, getFullEventName("RequestFocus"));
        }
    }
}
