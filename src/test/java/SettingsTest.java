/*
 * Drives the Settings form's two key options: a key is captured from a canvas or typed, Done
 * stores it, Back keeps the old value, and both return to MainForm.operationForm.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.Test;

public class SettingsTest {
    @Before
    public void start() throws Exception {
        Phone.start();
        Phone.press("Settings");
    }

    private static TextField field() {
        return (TextField) ((Form) Phone.current()).get(0);
    }

    private static void captureKey(String page, Class canvas) throws Exception {
        // Phone.key waits for the screen to change, so the choose and the fire press must each
        // open a new screen: the option's form, then its capture canvas.
        Phone.choose(page);
        Phone.key(Phone.fire);
        assertSame(canvas, Phone.current().getClass());
        // KEY_NUM5 is 53 in MIDP, so after the canvas hands back to the form titled after the
        // option, its field must read "53".
        Phone.key(Canvas.KEY_NUM5);
        assertEquals(page, Phone.current().getTitle());
        assertEquals(String.valueOf(Canvas.KEY_NUM5), field().getString());
        Phone.press("Done");
        assertSame(MainForm.operationForm, Phone.current());
    }

    @Test
    public void screenshotKeyIsCapturedAndStored() throws Exception {
        captureKey("Embedded screenshot", KeyCaptureCanvas.class);
        assertEquals(String.valueOf(Canvas.KEY_NUM5), SettingsScreen.getScreenshotKey());
    }

    @Test
    public void backlightKeyIsCapturedAndStored() throws Exception {
        captureKey("Embedded backlight control", BacklightKeyCanvas.class);
        assertEquals(String.valueOf(Canvas.KEY_NUM5), SettingsScreen.getBacklightKey());
    }

    @Test
    public void typedKeyIsStoredByDoneAndLeftByBack() throws Exception {
        Phone.choose("Embedded screenshot");
        field().setString("42");
        Phone.press("Done");
        assertEquals("42", SettingsScreen.getScreenshotKey());
        String stored = SettingsScreen.getBacklightKey();
        Phone.choose("Embedded backlight control");
        field().setString("77");
        // Back must discard the typed 77 and keep what was stored before.
        Phone.press("Back");
        assertEquals(stored, SettingsScreen.getBacklightKey());
        assertSame(MainForm.operationForm, Phone.current());
        Phone.press("Back");
        assertTrue(Phone.current() instanceof SplashCanvas);
    }
}
