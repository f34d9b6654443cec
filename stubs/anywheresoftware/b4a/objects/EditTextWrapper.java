/* Stand-in for the Basic-for-Android runtime's EditTextWrapper: raises <name>_enterpressed on the keyboard's action. */
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

import anywheresoftware.b4a.BA;

public class EditTextWrapper extends TextViewWrapper<EditText> {
    @Override
    protected EditText createView(Context context) {
        EditText v = new EditText(context);
        v.setSingleLine(true);
        return v;
    }

    @Override
    public void innerInitialize(BA ba, String eventName) {
        super.innerInitialize(ba, eventName);
        if (ba.subExists(eventName + "_enterpressed"))
            getObject().setOnEditorActionListener((v, actionId, event) -> {
                ba.raiseEvent(v, eventName + "_enterpressed");
                return true;
            });
    }

    public void setPasswordMode(boolean password) {
        getObject().setInputType(InputType.TYPE_CLASS_TEXT | (password ? InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_TEXT_VARIATION_NORMAL));
    }

    public void setSingleLine(boolean singleLine) {
        getObject().setSingleLine(singleLine);
    }
}
