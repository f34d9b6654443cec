/* Stand-in for the Basic-for-Android runtime's List: a java.util.List that For Each can walk. */
package anywheresoftware.b4a.objects.collections;

import java.util.ArrayList;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class List extends AbsObjectWrapper<java.util.List<Object>> implements BA.IterableList {
    public void Initialize() {
        setObject(new ArrayList<>());
    }

    public void Add(Object item) {
        getObject().add(item);
    }

    @Override
    public int getSize() {
        return getObject().size();
    }

    @Override
    public Object Get(int index) {
        return getObject().get(index);
    }
}
