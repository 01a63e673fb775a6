/*
 * JUnit tests that drive the running app through Phone. Each test starts in the file browser,
 * writes files into Phone.card, opens a folder, runs Compress Folder and reads the hint that ends
 * the run. Archives are checked with java.util.zip, so the written file must open as a standard
 * ZIP, with deflated entries and matching contents and CRCs. result and compress hold the shared
 * steps, and assertArchiveHolds holds the archive check.
 */
import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.Test;

public class CompressTest {
    @Before
    public void start() throws Exception {
        Phone.start();
        Phone.press("File Browser");
    }

    /**
     * Creates any missing parent folders first, so nested test files can be written directly.
     */
    static void write(File file, byte[] data) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(data);
        out.close();
    }

    /**
     * Waits for the hint that ends a run of the Compress Folder form, and gives its text, which the
     * form shows too.
     */
    static String result(Form form) throws Exception {
        // The wait ends at the first Alert shown; pressing OK must lead back to the same form,
        // whose first item then shows the same text.
        Phone.waitFor(new Phone.Condition() { public boolean holds() { return Phone.current() instanceof Alert; } });
        String result = ((Alert) Phone.current()).getString();
        Phone.press("OK");
        assertSame(form, Phone.current());
        assertEquals(result, ((StringItem) form.get(0)).getText());
        return result;
    }

    /**
     * Accepts the form's default archive name.
     */
    static String compress(String folder) throws Exception {
        Phone.select(folder);
        Phone.press("Compress Folder");
        Form form = (Form) Phone.current();
        Phone.press("OK");
        return result(form);
    }

    /**
     * Checks that the archive holds the folder's files, deflated, named relative to the folder.
     */
    static void assertArchiveHolds(File zip, File folder, String... names) throws Exception {
        // Entries must appear in the order given, and no others may follow.
        ZipFile zipFile = new ZipFile(zip);
        Enumeration<? extends ZipEntry> entries = zipFile.entries();
        for (String name : names) {
            ZipEntry entry = entries.nextElement();
            assertEquals(name, entry.getName());
            assertEquals(ZipEntry.DEFLATED, entry.getMethod());
            // getSize gives the uncompressed size, the length to compare with the file on the
            // card.
            byte[] data = new byte[(int) entry.getSize()];
            new DataInputStream(zipFile.getInputStream(entry)).readFully(data);
            assertArrayEquals(Files.readAllBytes(new File(folder, name).toPath()), data);
            CRC32 crc = new CRC32();
            crc.update(data);
            assertEquals(crc.getValue(), entry.getCrc());
        }
        assertFalse(entries.hasMoreElements());
        zipFile.close();
    }

    @Test
    public void compressesAFolderUnderTheRootAndOneDeeper() throws Exception {
        // Every 5000 bytes the characters shift up by one, so byte 5000 is 'M' plus 1, which gives
        // long text that repeats in runs.
        byte[] text = new byte[40000];
        for (int i = 0; i < text.length; i++)
            text[i] = (byte) ("MiniHalo packs folders. ".charAt(i % 24) + i / 5000);
        // The same files go into a folder at the root and into one a level deeper.
        for (String folder : new String[] {"photos", "docs/photos"}) {
            write(new File(Phone.card, folder + "/a.txt"), text);
            write(new File(Phone.card, folder + "/sub/b.txt"), "b".getBytes("UTF-8"));
        }
        Phone.open("E:/");
        Phone.select("photos/");
        Phone.press("Compress Folder");
        // The name field defaults to the folder's name plus ".zip", and Back leaves the form
        // without compressing.
        assertEquals("photos.zip", ((TextField) ((Form) Phone.current()).get(0)).getString());
        Phone.press("Back");
        assertEquals("Compression completed", compress("photos/"));
        assertArchiveHolds(new File(Phone.card, "new_photos/photos.zip"), new File(Phone.card, "photos"), "sub/b.txt", "a.txt");
        Phone.press("Back");
        Phone.open("docs/");
        assertEquals("Compression completed", compress("photos/"));
        assertArchiveHolds(new File(Phone.card, "docs/new_photos/photos.zip"), new File(Phone.card, "docs/photos"), "sub/b.txt", "a.txt");
    }

    @Test
    public void backCancelsARunAndFinishesTheArchive() throws Exception {
        // Seeded random data barely compresses, so six 3 MB files keep the run going long enough
        // for Back to stop it partway.
        Random random = new Random(1);
        for (int i = 0; i < 6; i++) {
            byte[] data = new byte[3000000];
            random.nextBytes(data);
            write(new File(Phone.card, "big/f" + i + ".bin"), data);
        }
        Phone.open("E:/");
        Phone.select("big/");
        Phone.press("Compress Folder");
        final Form form = (Form) Phone.current();
        Phone.press("OK");
        // Waits until the progress line names one of the files.
        Phone.waitFor(new Phone.Condition() { public boolean holds() {
            // The run swaps the progress line by delete(0) and append, so the form is empty for a moment.
            try { return ((StringItem) form.get(0)).getText().startsWith("Compressing f"); } catch (IndexOutOfBoundsException e) { return false; }
        } });
        Phone.press("Back");
        assertEquals("Compression canceled", result(form));
        // The cancelled archive must still open as a ZIP, and it must hold fewer than the six
        // files.
        ZipFile zipFile = new ZipFile(new File(Phone.card, "new_big/big.zip"));
        assertTrue(zipFile.size() < 6);
        zipFile.close();
        Phone.press("Back");
        // Back from the form returns to the list of the root.
        assertEquals("/E:/", ((javax.microedition.lcdui.List) Phone.current()).getTitle());
    }

    @Test
    public void aFailedWriteIsReportedAndNotCompleted() throws Exception {
        write(new File(Phone.card, "lost/a.txt"), new byte[] {1});
        Phone.open("E:/");
        Phone.select("lost/");
        Phone.press("Compress Folder");
        // A name under a folder that is not on the card makes creating the archive fail.
        Form form = (Form) Phone.current();
        ((TextField) form.get(0)).setString("missing/lost.zip");
        Phone.press("OK");
        assertTrue(result(form).startsWith("Compression failed! java.io.IOException"));
        assertFalse(new File(Phone.card, "new_lost/missing/lost.zip").exists());
    }

    @Test
    public void compressOnAFileShowsAHint() throws Exception {
        write(new File(Phone.card, "single.txt"), new byte[] {1});
        Phone.open("E:/");
        Phone.select("single.txt");
        Phone.press("Compress Folder");
        // A selected file brings up an alert instead of the form.
        assertEquals("Compression only can be used to compress the folder!", ((Alert) Phone.current()).getString());
    }
}
