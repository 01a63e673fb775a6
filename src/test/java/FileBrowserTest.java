/*
 * Drives the file browser over a "browse" folder rebuilt before each test, whose files each hold
 * their own name as text. The tests cover listing with folders first, the ways out by Back and
 * Cancel, opening each file type, loading a .class file as a screen, deleting after Yes or No, and
 * renaming.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;

import org.junit.Before;
import org.junit.Test;

public class FileBrowserTest {
    private File folder;

    @Before
    public void start() throws Exception {
        Phone.start();
        folder = new File(Phone.card, "browse");
        // The card lasts across tests, so the folder is deleted and rebuilt to undo earlier
        // deletes and renames.
        Phone.delete(folder);
        new File(folder, "docs/inner").mkdirs();
        new File(folder, "music").mkdirs();
        for (String name : new String[] {"b.txt", "a.lib", "c.zip", "d.bin", "docs/inner/e.txt"})
            write(new File(folder, name), name);
        Phone.press("File Browser");
        Phone.open("E:/", "browse/");
    }

    private static void write(File file, String text) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
    }

    private static void assertHint(String text) throws Exception {
        assertEquals(text, ((Alert) Phone.current()).getString());
        Phone.press("OK");
    }

    @Test
    public void browsesFoldersFirstAndBackUpToTheMainScreen() throws Exception {
        String[] listed = Phone.listed();
        // The two folders must fill the first two places with files after them; sorting afterwards
        // checks the names regardless of order.
        assertTrue(listed[0].endsWith("/") && listed[1].endsWith("/") && !listed[2].endsWith("/"));
        Arrays.sort(listed);
        assertArrayEquals(new String[] {"a.lib", "b.txt", "c.zip", "d.bin", "docs/", "music/"}, listed);
        Phone.open("docs/", "inner/");
        assertArrayEquals(new String[] {"e.txt"}, Phone.listed());
        Phone.press("Back");
        assertEquals("/E:/browse/docs/", BaseBrowser.currentPath);
        // Back climbs one level at a time: to browse/, to E:/, then to the list of roots.
        Phone.press("Back");
        Phone.press("Back");
        Phone.press("Back");
        assertArrayEquals(new String[] {"E:/"}, Phone.listed());
        Phone.press("Back");
        assertTrue(Phone.current() instanceof SplashCanvas);
        Phone.press("File Browser");
        Phone.open("E:/");
        // Cancel returns to the main screen without climbing back through the roots list.
        Phone.press("Cancel");
        assertTrue(Phone.current() instanceof SplashCanvas);
    }

    @Test
    public void opensFilesByType() throws Exception {
        List browser = (List) Phone.current();
        Phone.open("a.lib");
        assertHint("This is the software plug-in files that can be used Zip decompression!");
        // Opening b.txt must still leave a List listing c.zip, and opening c.zip must keep the
        // very same browser screen current.
        Phone.open("b.txt");
        Phone.open("c.zip");
        assertSame(browser, Phone.current());
        Phone.open("d.bin");
        assertHint("Can not open this format! ");
    }

    @Test
    public void runsAClassFileThatIsAScreen() throws Exception {
        Files.copy(new File("target/test-classes/CardProgram.class").toPath(), new File(folder, "CardProgram.class").toPath());
        Files.copy(new File("target/classes/StringList.class").toPath(), new File(folder, "StringList.class").toPath());
        write(new File(folder, "Broken.class"), "not a class");
        // The listing was made before these files were copied, so leaving and reopening browse/
        // lists them.
        Phone.press("Back");
        Phone.open("browse/", "StringList.class");
        assertHint("This program is not a screen! ");
        Phone.open("Broken.class");
        assertTrue(((Alert) Phone.current()).getString().startsWith("Can not load this program! "));
        Phone.press("OK");
        Phone.open("CardProgram.class");
        assertEquals("CardProgram", Phone.current().getClass().getName());
        // Same name but a different Class object, so the file was loaded through another class
        // loader than the test's own.
        assertNotSame(CardProgram.class, Phone.current().getClass());
    }

    @Test
    public void deletesAfterYesAndMovesUpFromAnEmptiedFolder() throws Exception {
        Phone.open("docs/", "inner/");
        Phone.select("e.txt");
        Phone.press("Delete");
        // No must leave both the file and the listing unchanged.
        Phone.press("No");
        assertTrue(new File(folder, "docs/inner/e.txt").exists());
        assertArrayEquals(new String[] {"e.txt"}, Phone.listed());
        Phone.press("Delete");
        Phone.press("Yes");
        assertFalse(new File(folder, "docs/inner/e.txt").exists());
        // Once the last entry is gone the browser moves up to the parent folder.
        assertEquals("/E:/browse/docs/", BaseBrowser.currentPath);
        Phone.select("inner/");
        Phone.press("Delete");
        Phone.press("Yes");
        assertFalse(new File(folder, "docs/inner").exists());
    }

    @Test
    public void renamesToTheTypedNameAndHintsAtAnEmptyOne() throws Exception {
        Phone.select("b.txt");
        Phone.press("Rename");
        TextBox box = (TextBox) Phone.current();
        assertEquals("b.txt", box.getString());
        // An empty name is answered with a hint and must not touch the file.
        box.setString("");
        Phone.press("OK");
        assertHint("Please enter new name");
        assertTrue(new File(folder, "b.txt").exists());
        // After the hint, Cancel must lead back to the browser list without renaming.
        Phone.press("Cancel");
        assertTrue(new File(folder, "b.txt").exists());
        Phone.select("b.txt");
        Phone.press("Rename");
        ((TextBox) Phone.current()).setString("renamed.txt");
        Phone.press("OK");
        assertFalse(new File(folder, "b.txt").exists());
        // The content written in setup, the old name, shows the file was moved rather than
        // recreated.
        assertEquals("b.txt", new String(Files.readAllBytes(new File(folder, "renamed.txt").toPath()), "UTF-8"));
        assertTrue(Arrays.asList(Phone.listed()).contains("renamed.txt"));
    }
}
