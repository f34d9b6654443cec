# wrapper class, view name, left, top, width, height (dip)[, text[, Property=value]]
belromex.android.webkit.UltimateWebView,webview2,0,0,320,480
belromex.android.webkit.UltimateWebView,webview1,0,0,320,480
anywheresoftware.b4a.objects.ImageViewWrapper,home,288,8,32,32
anywheresoftware.b4a.objects.ImageViewWrapper,menu,8,8,32,32
anywheresoftware.b4a.objects.LabelWrapper,bug,8,448,120,28,Report a bug
