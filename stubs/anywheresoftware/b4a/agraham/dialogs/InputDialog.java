/* Stand-in for the Dialogs library's InputDialog: a modal dialog with one text box. */
package anywheresoftware.b4a.agraham.dialogs;

import android.graphics.Bitmap;
import android.widget.EditText;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;

public class InputDialog {
    private String hint = "";
    private int hintColor;
    private String input = "";
    private int response;

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setHintColor(int color) {
        hintColor = color;
    }

    public void setInput(String input) {
        this.input = input;
    }

    public String getInput() {
        return input;
    }

    public int getResponse() {
        return response;
    }

    public int Show(String message, String title, String positive, String cancel, String negative, BA ba, Bitmap icon) {
        EditText box = new EditText(ba.currentActivity());
        box.setSingleLine(true);
        box.setHint(hint);
        box.setHintTextColor(hintColor);
        box.setText(input);
        int[] result = new int[1];
        response = Msgbox.showModal(Msgbox.builder(ba.currentActivity(), message, title, positive, cancel, negative, icon, box, result), result);
        input = box.getText().toString();
        return response;
    }
}
