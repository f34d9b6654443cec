/*
 * Stand-in for the Basic-for-Android runtime's layout loader. A layout is assets/<name>.bal in a
 * plain text format of this stand-in's own, one view a line:
 *   wrapper class, view name, left, top, width, height (dip)[, text[, Property=value]]
 * Each view's event name is its name; the activity's field _<name> gets the view's wrapper, and
 * then the layout's designer script (designerscripts.LS_<name>) runs.
 */
package anywheresoftware.b4a.keywords;

import android.util.DisplayMetrics;
import android.view.ViewGroup;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.TextViewWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.streams.File;

public class LayoutBuilder {
    private static double scaleRate;

    /**
     * Holds only the wrapper in this stub, whereas the runtime's version also carries the view's
     * horizontal and vertical anchors and its right and bottom distances.
     */
    public static class ViewWrapperAndAnchor {
        public final ViewWrapper<?> vw;

        public ViewWrapperAndAnchor(ViewWrapper<?> vw) {
            this.vw = vw;
        }
    }

    public static void setScaleRate(double rate) {
        scaleRate = rate;
    }

    /** Scales each view by 1 + rate × (device diagonal ÷ the 320×480 dip diagonal − 1). */
    public static void scaleAll(LinkedHashMap<String, ViewWrapperAndAnchor> views) {
        DisplayMetrics dm = BA.applicationContext.getResources().getDisplayMetrics();
        double diagonal = Math.hypot(dm.widthPixels / dm.density, dm.heightPixels / dm.density);
        double factor = 1 + scaleRate * (diagonal / Math.hypot(320, 480) - 1);
        for (ViewWrapperAndAnchor v : views.values()) {
            ViewWrapper<?> vw = v.vw;
            vw.setLeft((int) (vw.getLeft() * factor));
            vw.setTop((int) (vw.getTop() * factor));
            vw.setWidth((int) (vw.getWidth() * factor));
            vw.setHeight((int) (vw.getHeight() * factor));
        }
    }

    public static void loadLayout(String name, BA ba, ViewGroup parent) throws Exception {
        String layout = name.toLowerCase(BA.cul);
        float density = BA.applicationContext.getResources().getDisplayMetrics().density;
        LinkedHashMap<String, ViewWrapperAndAnchor> views = new LinkedHashMap<>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(File.OpenInput(File.getDirAssets(), layout + ".bal").getObject(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = r.readLine()) != null) {
                if (line.trim().isEmpty() || line.startsWith("#"))
                    continue;
                String[] f = line.split(",", -1);
                String viewName = f[1].trim().toLowerCase(BA.cul);
                ViewWrapper<?> vw = (ViewWrapper<?>) Class.forName(f[0].trim()).getDeclaredConstructor().newInstance();
                vw.Initialize(ba, viewName);
                parent.addView(vw.getObject(), new BALayout.LayoutParams(dip(f[2], density), dip(f[3], density), dip(f[4], density), dip(f[5], density)));
                if (f.length > 6 && !f[6].trim().isEmpty())
                    ((TextViewWrapper<?>) vw).setText(f[6].trim());
                if (f.length > 7) {
                    String[] property = f[7].trim().split("=");
                    vw.getClass().getMethod("set" + property[0], boolean.class).invoke(vw, Boolean.parseBoolean(property[1]));
                }
                try {
                    Field field = ba.activity.getClass().getField("_" + viewName);
                    if (field.getType().isInstance(vw))
                        field.set(ba.activity, vw);
                } catch (NoSuchFieldException e) {
                    // a view that no field of the activity holds
                }
                views.put(viewName, new ViewWrapperAndAnchor(vw));
            }
        }
        Class.forName(ba.packageName + ".designerscripts.LS_" + layout)
                .getMethod("LS_general", LinkedHashMap.class, int.class, int.class, float.class)
                .invoke(null, views, parent.getWidth(), parent.getHeight(), density);
    }

    private static int dip(String value, float density) {
        return Math.round(Float.parseFloat(value.trim()) * density);
    }
}
