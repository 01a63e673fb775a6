/*
 * Builds String arrays of archive entry names. toArray drains an Enumeration, and
 * listDirectoriesFirst opens an archive through ArchiveOpener and reorders its list.
 */
import java.io.IOException;
import java.util.Enumeration;

public final class ArchiveListing {
    /**
     * Elements are added in enumeration order and read back with getString, so the array keeps
     * that order. The enumeration is left exhausted.
     */
    public static String[] toArray(Enumeration e) {
        StringList list = new StringList();
        while (e.hasMoreElements()) {
            list.addElement(e.nextElement());
        }
        String[] names = new String[list.size()];
        for (int i = 0; i < list.size(); i++)
            names[i] = list.getString(i);
        return names;
    }

    /**
     * Entries ending in "/" come first, then all others, each group in archive order. The file
     * is always closed, and close errors are only printed.
     */
    public static String[] listDirectoriesFirst(String archivePath) throws IOException {
        ArchiveFile archiveFile = null;
        StringList dirList = new StringList();
        StringList fileList = new StringList();
        try {
            String[] result = (archiveFile = ArchiveOpener.open(archivePath)).list();
            // names has the raw list's length, so directories followed by files fill it exactly.
            // For example, [a.txt, d/, b] gives [d/, a.txt, b].
            String[] names = new String[result.length];
            for (int i = 0; i < names.length; i++)
                if (result[i].endsWith("/"))
                    dirList.addElement(result[i]);
                else
                    fileList.addElement(result[i]);
            for (int i = 0; i < dirList.size(); i++)
                names[i] = dirList.getString(i);
            for (int i = 0; i < fileList.size(); i++)
                names[i + dirList.size()] = fileList.getString(i);
            return names;
        } finally {
            try {
                if (archiveFile != null)
                    archiveFile.close();
            } catch (Exception e) {
            	e.printStackTrace();
            }
        }
    }
}
