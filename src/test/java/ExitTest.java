/*
 * Fires Exit on the main screen, then waits until the emulator's current MIDlet is no longer
 * MiniHalo's.
 */
import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
    @Test
    public void exitEndsTheMidlet() throws Exception {
        Phone.start();
        Phone.access().commandAction(Phone.command("Exit"), Phone.current());
        Phone.waitFor(new Phone.Condition() { public boolean holds() { return MIDletBridge.getCurrentMIDlet() != MiniHalo.midlet; } });
    }
}
