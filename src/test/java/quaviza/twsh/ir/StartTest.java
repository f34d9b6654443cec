/*
 * Covers the two start paths. With no saved files, the intro page loads, introdone.db is written
 * and the Website Domain dialog opens, and cancelling that dialog closes the app. With saved
 * files, the login layout opens with its boxes filled from them.
 */
package quaviza.twsh.ir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import org.junit.Test;

public class StartTest extends AppTestBase {
    @Test
    public void firstStartShowsTheIntroThenAsksForTheDomain() throws Exception {
        answerLater(DialogInterface.BUTTON_NEGATIVE, null);
        main m = launch();
        assertEquals("intro", main._currentlayout);
        assertEquals("file:///android_asset/intro.html", shadowOf(m._introview.getObject()).getLastLoadedUrl());
        assertTrue(file("introdone.db").exists());
        assertEquals("Website Domain", shadowOf(lastAnswered).getTitle().toString());
        assertTrue(m.isFinishing());
    }

    @Test
    public void laterStartShowsTheLoginFilledFromTheSavedFiles() throws Exception {
        // The first and last '|' fields fill the username and password boxes, and the domain comes
        // from the saved site URL.
        savedSite("student|poisplitter|pass1234");
        main m = launch();
        assertEquals("login", main._currentlayout);
        assertEquals("student", m._usernametextbox.getText());
        assertEquals("pass1234", m._passwordtextbox.getText());
        assertEquals("www.school.test", m._websitetextbox.getText());
    }
}
