/* Stand-in for the Reflection library: fields and methods of Target, found by name. */
package anywheresoftware.b4a.agraham.reflection;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import anywheresoftware.b4a.BA;

public class Reflection {
    public Object Target;

    public Object GetActivityBA(BA ba) {
        return ba.sharedProcessBA.activityBA.get();
    }

    public Object GetField(String name) throws Exception {
        for (Class<?> c = Target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(Target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Calls the method with one argument given as text: type "java.lang.boolean" is the primitive boolean. */
    public Object RunMethod2(String method, String arg, String type) throws Exception {
        Class<?> c = typeOf(type);
        Object value = c == boolean.class ? Boolean.parseBoolean(arg) : c == int.class ? Integer.parseInt(arg) : arg;
        return RunMethod4(method, new Object[]{value}, new String[]{type});
    }

    public Object RunMethod4(String method, Object[] args, String[] types) throws Exception {
        Class<?>[] classes = new Class<?>[types.length];
        for (int i = 0; i < types.length; i++)
            classes[i] = typeOf(types[i]);
        for (Class<?> c = Target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(method, classes);
                m.setAccessible(true);
                return m.invoke(Target, args);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        throw new NoSuchMethodException(method);
    }

    private static Class<?> typeOf(String type) throws ClassNotFoundException {
        // Only boolean and int are taken as primitive names here. The Reflection library also
        // accepts the other primitive names, such as java.lang.float.
        switch (type) {
            case "java.lang.boolean":
                return boolean.class;
            case "java.lang.int":
                return int.class;
            default:
                return Class.forName(type);
        }
    }
}
