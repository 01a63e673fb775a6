/*
 * Calling startApp again while the file browser is up, as a resume does, must show a new main
 * screen instance and leave launchCount at 1.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

public class MiniHaloTest {
    @Before
    public void start() throws Exception {
        Phone.start();
    }

    @Test
    public void startShowsTheMainScreenAndAResumeShowsItAgain() throws Exception {
        SplashCanvas first = (SplashCanvas) Phone.current();
        Phone.press("File Browser");
        MIDletBridge.getMIDletAccess(MiniHalo.midlet).startApp();
        Phone.settle();
        assertTrue(Phone.current() instanceof SplashCanvas);
        assertNotSame(first, Phone.current());
        assertEquals(1, MiniHalo.launchCount);
    }
}
