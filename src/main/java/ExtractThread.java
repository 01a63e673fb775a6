/*
 * Unpacks the selected archive on a worker thread. run reads the whole file into memory and hands
 * it to extract, which walks the ZIP central directory and writes each entry under the new folder,
 * inflating deflated entries through Inflater and BitInput. When that ends, the list is reloaded
 * and a hint reports the result. Every offset comes from the ZIP format's little-endian headers,
 * read by readShort and readInt.
 */
import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.AlertType;

/**
 * Unpacks the selected ZIP archive into a new folder beside it, named after the archive less its
 * extension. Files that exist are replaced.
 */
final class ExtractThread extends Thread {
    private FileBrowser browser;

    ExtractThread(FileBrowser browser) {
        this.browser = browser;
    }

    public final void run() {
        String name = FileBrowser.getSelectedName(browser);
        int dot = name.lastIndexOf('.');
        // For "docs.zip" the folder is currentPath + "docs/"; a name with no dot, or whose only
        // dot is its first character, is used whole.
        String folder = new StringBuffer().append(BaseBrowser.currentPath).append(dot > 0 ? name.substring(0, dot) : name).append("/").toString();
        String message = "Extraction completed";
        try {
            extract(ArchiveOpener.read(new StringBuffer().append(BaseBrowser.currentPath).append(name).toString()), folder);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, ArchiveException included, stops the run at that entry, and the files
            // already written stay on the card.
            message = new StringBuffer().append("Can not unpack this file! ").append(e.toString()).toString();
        }
        // The list is shown first, so the alert comes back to it.
        browser.refresh();
        AppNavigator.showAlert("Hints", message, AlertType.INFO);
    }

    /**
     * Reads the entries from the central directory, which holds the sizes of every entry, also of
     * those whose local header leaves them to a data descriptor.
     */
    private static void extract(byte[] zip, String folder) throws IOException {
        // The end record is at least 22 bytes, so the search for its signature starts 22 bytes
        // before the end and steps back over any trailing comment.
        int end = zip.length - 22;
        while (end >= 0 && readInt(zip, end) != 0x06054b50)
            end--;
        if (end < 0)
            throw new ArchiveException("Not a ZIP archive");
        // Offset 10 of the end record holds the total entry count, and offset 16 the start of the
        // central directory.
        int count = readShort(zip, end + 10);
        int entry = readInt(zip, end + 16);
        for (int i = 0; i < count; i++) {
            if (readInt(zip, entry) != 0x02014b50)
                throw new ArchiveException("Bad central directory");
            int method = readShort(zip, entry + 10);
            int size = readInt(zip, entry + 20);
            int nameLength = readShort(zip, entry + 28);
            String path = new StringBuffer().append(folder).append(new String(zip, entry + 46, nameLength, "UTF-8")).toString();
            int local = readInt(zip, entry + 42);
            // The data starts after the local header's own name and extra field, whose lengths can
            // differ from those in the central entry.
            int data = local + 30 + readShort(zip, local + 26) + readShort(zip, local + 28);
            // Moves to the next central entry, past this one's name, extra field and comment.
            entry += 46 + nameLength + readShort(zip, entry + 30) + readShort(zip, entry + 32);
            // The folders are made before the check below, so an entry that names a folder still
            // creates it.
            makeFolders(path.substring(0, path.lastIndexOf('/') + 1));
            if (path.endsWith("/"))
                continue;
            FileConnection file = ArchiveOpener.connect(path);
            try {
                if (file.exists())
                    file.delete();
                file.create();
                OutputStream out = file.openOutputStream();
                try {
                    // Method 0 is stored, so the size read at offset 20 is also the byte count to
                    // copy; method 8 is deflate.
                    if (method == 0)
                        out.write(zip, data, size);
                    else if (method == 8)
                        new Inflater(new BitInput(zip, data, size), out).inflate();
                    else
                        throw new ArchiveException(new StringBuffer().append("Unsupported method ").append(method).toString());
                } finally {
                    out.close();
                }
            } finally {
                file.close();
            }
        }
    }

    /**
     * Makes each missing folder of the path below its root.
     */
    private static void makeFolders(String path) throws IOException {
        String[] levels = PathUtil.split(path, "/");
        // Index 0 is "/" and index 1 the root, so for "/E:/a/b/" this makes "/E:/a/" and then
        // "/E:/a/b/", parents first.
        for (int i = 2; i < levels.length; i++) {
            FileConnection folder = ArchiveOpener.connect(levels[i]);
            try {
                if (!folder.exists())
                    folder.mkdir();
            } finally {
                folder.close();
            }
        }
    }

    private static int readShort(byte[] b, int i) {
        return (b[i] & 0xff) | (b[i + 1] & 0xff) << 8;
    }

    private static int readInt(byte[] b, int i) {
        return readShort(b, i) | readShort(b, i + 2) << 16;
    }
}
