/* Stand-in for the Basic-for-Android runtime's Map: a LinkedHashMap that keeps the order of its keys. */
package anywheresoftware.b4a.objects.collections;

import java.util.LinkedHashMap;

import anywheresoftware.b4a.AbsObjectWrapper;

public class Map extends AbsObjectWrapper<LinkedHashMap<Object, Object>> {
    public void Initialize() {
        setObject(new LinkedHashMap<>());
    }

    public void Put(Object key, Object value) {
        getObject().put(key, value);
    }

    public Object Get(Object key) {
        return getObject().get(key);
    }

    public boolean ContainsKey(Object key) {
        return getObject().containsKey(key);
    }
}
