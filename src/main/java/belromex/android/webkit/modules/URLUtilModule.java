package belromex.android.webkit.modules;

/** Only a field type in the app's modules; nothing reads it. */
public class URLUtilModule {
}
