/*
 * Drives the static B4ACookieManager methods under Robolectric and checks the round trip. The
 * accept flag can be switched off and back on, cookies set for one site are returned only for that
 * site, and clearing removes all of them.
 */
package quaviza.twsh.ir;

import static org.junit.Assert.*;
import static uk.co.jalmevik.b4a.httpcookiemanager.B4ACookieManager.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** B4ACookieManager sets, reads and clears the app's cookies. */
@RunWith(RobolectricTestRunner.class)
public class CookieManagerTest {
    @Test
    public void cookiesAreSetReadAndCleared() {
        SetAcceptCookies(false);
        assertFalse(GetAcceptCookies());
        SetAcceptCookies(true);
        assertTrue(GetAcceptCookies());
        SetCookie("https://www.school.test/", "PHPSESSID=abc; path=/");
        SetCookie("https://www.school.test/", "lang=en");
        // Both cookies come back, joined in the order they were set. The path=/ attribute makes
        // them match a deeper page on the same host.
        assertEquals("PHPSESSID=abc; lang=en", GetCookie("https://www.school.test/userindex.php"));
        assertNull(GetCookie("https://www.vendor.example/"));
        assertTrue(HasCookies());
        RemoveAllCookies();
        assertFalse(HasCookies());
        // Once every cookie is cleared, the site gets null rather than an empty string.
        assertNull(GetCookie("https://www.school.test/"));
    }
}
