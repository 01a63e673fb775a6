import static org.junit.Assert.fail;

import java.io.File;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.List;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Starts MiniHalo once in MicroEmulator's headless mode, on a memory card made here under the
 * test user.home, and presses through its screens as a user would.
 */
final class Phone {
    static File card;
    // The select key's code.
    static int fire;

    /**
     * Starts the emulator on the first call, then shows the main screen at the card's roots.
     */
    static synchronized void start() throws Exception {
        if (card == null) {
            File roots = new File(System.getProperty("user.home"), ".microemulator/filesystem");
            delete(roots);
            card = new File(roots, "E:");
            card.mkdirs();
            Headless.main(new String[] {"--appclassloader", "system", "--impl", "org.microemu.cldc.file.FileSystem", "MiniHalo"});
            fire = new Canvas() { protected void paint(Graphics g) {} }.getKeyCode(Canvas.FIRE);
        }
        waitFor(new Condition() { public boolean holds() { return current() != null; } });
        AppNavigator.showMainMenu();
        settle();
        BaseBrowser.currentPath = "/";
    }

    static DisplayAccess access() {
        return MIDletBridge.getMIDletAccess(MiniHalo.midlet).getDisplayAccess();
    }

    static Displayable current() {
        return MiniHalo.display == null ? null : MiniHalo.display.getCurrent();
    }

    /**
     * The command with this label on the current screen's soft keys.
     */
    static Command command(String label) {
        Vector commands = access().getCurrentUI().getCommandsUI();
        for (int i = 0; i < commands.size(); i++) {
            Command command = ((CommandUI) commands.elementAt(i)).getCommand();
            if (command.getLabel().equals(label))
                return command;
        }
        fail("no " + label + " on " + current() + " " + current().getTitle());
        return null;
    }

    /**
     * Presses a key of the phone's keypad and waits until the current screen has left.
     */
    static void key(final int keyCode) throws Exception {
        final Displayable before = current();
        access().keyPressed(keyCode);
        waitFor(new Condition() { public boolean holds() { return current() != before; } });
    }

    /**
     * Fires the command with this label on the current screen, as its soft key does.
     */
    static void press(String label) throws Exception {
        access().commandAction(command(label), current());
        settle();
    }

    /**
     * Opens the listed entries one after the other, from the file browser's roots.
     */
    static void open(String... names) throws Exception {
        for (String name : names) {
            select(name);
            press("Open");
        }
    }

    static void select(String name) {
        List list = (List) current();
        for (int i = 0; i < list.size(); i++)
            if (list.getString(i).equals(name)) {
                list.setSelectedIndex(i, true);
                return;
            }
        fail(name + " is not listed in " + list.getTitle());
    }

    /**
     * Selects the entry and presses the select key on it.
     */
    static void choose(String name) throws Exception {
        select(name);
        key(fire);
    }

    static String[] listed() {
        List list = (List) current();
        String[] names = new String[list.size()];
        for (int i = 0; i < names.length; i++)
            names[i] = list.getString(i);
        return names;
    }

    /**
     * Waits until the emulator's events, such as a new current screen, are done and the current
     * screen stays as it is.
     */
    static void settle() throws Exception {
        Displayable before;
        do {
            before = current();
            final CountDownLatch done = new CountDownLatch(1);
            MiniHalo.display.callSerially(new Runnable() { public void run() { done.countDown(); } });
            if (!done.await(20, TimeUnit.SECONDS))
                fail("the emulator does not answer");
        } while (current() != before);
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    static void waitFor(Condition condition) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; !condition.holds(); Thread.sleep(20))
            if (System.currentTimeMillis() > end)
                fail("timed out on " + current());
    }

    static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null)
            for (File child : children)
                delete(child);
        file.delete();
    }
}
