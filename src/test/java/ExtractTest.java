/*
 * Checks ZIP extraction from the file browser: archives made with java.util.zip or by the app's
 * own compression must unpack byte for byte on the emulated card, while a folder, a non-ZIP file
 * and a broken deflate stream must each end in an error alert. The last test builds Huffman trees
 * directly.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.microedition.lcdui.Alert;

import org.junit.Before;
import org.junit.Test;

public class ExtractTest {
    @Before
    public void start() throws Exception {
        Phone.start();
        Phone.press("File Browser");
    }

    /**
     * Files whose deflated forms hold fixed-code, dynamic-code and stored blocks, in a sub-folder
     * and beside it, one of them stored.
     */
    private static Map<String, byte[]> sample() throws Exception {
        Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
        files.put("hello.txt", "hello".getBytes("UTF-8"));
        StringBuilder text = new StringBuilder();
        // A fixed seed makes every call return the same bytes, so the tests can call sample()
        // again to get the expected contents after extraction.
        Random random = new Random(2);
        while (text.length() < 30000)
            text.append(new String[] {"card ", "folder ", "archive ", "phone ", "key\n"}[random.nextInt(5)]);
        files.put("dir/long.txt", text.toString().getBytes("UTF-8"));
        byte[] noise = new byte[70000];
        random.nextBytes(noise);
        files.put("dir/sub/noise.bin", noise);
        files.put("stored.txt", "kept as it is".getBytes("UTF-8"));
        return files;
    }

    /**
     * Writes the files as another tool does: deflated entries with their sizes in data
     * descriptors, "stored.txt" stored, and an entry for the sub-folder.
     */
    private static void zip(File zip, Map<String, byte[]> files) throws Exception {
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        // Only "dir/" gets a folder entry; "dir/sub/" has none, so the extractor must create it
        // from the path of noise.bin.
        out.putNextEntry(new ZipEntry("dir/"));
        for (Map.Entry<String, byte[]> file : files.entrySet()) {
            ZipEntry entry = new ZipEntry(file.getKey());
            // ZipOutputStream needs a stored entry's size and CRC before putNextEntry; deflated
            // entries get theirs in data descriptors after the data.
            if (file.getKey().equals("stored.txt")) {
                CRC32 crc = new CRC32();
                crc.update(file.getValue());
                entry.setMethod(ZipEntry.STORED);
                entry.setSize(file.getValue().length);
                entry.setCrc(crc.getValue());
            }
            out.putNextEntry(entry);
            out.write(file.getValue());
        }
        out.close();
    }

    private static void extract(String name, String hint) throws Exception {
        Phone.select(name);
        Phone.press("Extract ZIP");
        // Polls until an Alert appears; its full text is the failure message when it lacks the
        // hint.
        Phone.waitFor(new Phone.Condition() { public boolean holds() { return Phone.current() instanceof Alert; } });
        assertTrue(((Alert) Phone.current()).getString(), ((Alert) Phone.current()).getString().startsWith(hint));
        Phone.press("OK");
    }

    private static void assertSame(File folder, Map<String, byte[]> files) throws Exception {
        for (Map.Entry<String, byte[]> file : files.entrySet())
            assertArrayEquals(file.getKey(), file.getValue(), Files.readAllBytes(new File(folder, file.getKey()).toPath()));
    }

    @Test
    public void extractsAZipOfAnotherTool() throws Exception {
        new File(Phone.card, "zips").mkdirs();
        zip(new File(Phone.card, "zips/sample.zip"), sample());
        Phone.open("E:/", "zips/");
        extract("sample.zip", "Extraction completed");
        assertTrue(Arrays.asList(Phone.listed()).contains("sample/"));
        assertSame(new File(Phone.card, "zips/sample"), sample());
    }

    @Test
    public void extractsAZipOfCompressFolder() throws Exception {
        for (Map.Entry<String, byte[]> file : sample().entrySet())
            CompressTest.write(new File(Phone.card, "pack/" + file.getKey()), file.getValue());
        Phone.open("E:/");
        assertEquals("Compression completed", CompressTest.compress("pack/"));
        Phone.press("Back");
        // Back returns the browser to the card root, where the compression is expected to have
        // made new_pack/ holding pack.zip.
        Phone.open("new_pack/");
        extract("pack.zip", "Extraction completed");
        assertSame(new File(Phone.card, "new_pack/pack"), sample());
    }

    @Test
    public void refusesAFolderAndWhatIsNoZip() throws Exception {
        new File(Phone.card, "bad/folder.zip").mkdirs();
        Files.write(new File(Phone.card, "bad/text.zip").toPath(), "no archive".getBytes("UTF-8"));
        File damaged = new File(Phone.card, "bad/damaged.zip");
        zip(damaged, sample());
        byte[] data = Files.readAllBytes(damaged.toPath());
        // ISO-8859-1 maps each byte to one char, so the index is the byte offset of the first
        // "hello.txt", the one in its local header.
        int name = new String(data, "ISO-8859-1").indexOf("hello.txt");
        // The first bits of the deflated "hello.txt" say: last block, of the type 3 that does not exist.
        data[name + 9 + (data[name - 30 + 28] & 0xff)] = 7;
        Files.write(damaged.toPath(), data);
        Phone.open("E:/", "bad/");
        extract("folder.zip/", "This is a folder, \n not able to unpack!");
        extract("text.zip", "Can not unpack this file! ArchiveException: Not a ZIP archive");
        extract("damaged.zip", "Can not unpack this file! ArchiveException: Bad deflate block type");
        Phone.open("folder.zip/");
        assertEquals("/E:/bad/folder.zip/", BaseBrowser.currentPath);
    }

    @Test
    public void huffmanCodesMustFillTheirSpaceExactly() throws Exception {
        // Lengths 1, 2, 2 fill the code space exactly: 1/2 + 1/4 + 1/4 = 1.
        new InflaterHuffmanTree(new byte[] {1, 2, 2});
        // Each must throw: 1, 1, 1 sums to 3/2 and overflows, 1, 2 sums to 3/4 and leaves gaps,
        // and 0, 0 defines no code at all.
        for (byte[] lengths : new byte[][] {{1, 1, 1}, {1, 2}, {0, 0}}) {
            try {
                new InflaterHuffmanTree(lengths);
                fail(Arrays.toString(lengths));
            } catch (ArchiveException e) {
            }
        }
    }
}
