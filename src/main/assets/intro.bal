# wrapper class, view name, left, top, width, height (dip)[, text[, Property=value]]
belromex.android.webkit.UltimateWebView,introview,0,0,320,480
