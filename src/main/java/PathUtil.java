import java.io.IOException;

public final class PathUtil {
    private static String[] files = new String[0];

    /**
     * For each separator, the path up to and including it: "/E:/docs/" gives "/", "/E:/" and
     * "/E:/docs/".
     */
    public static String[] split(String path, String separator) {
        StringList parts = new StringList();
        int i = -1;
        while ((i = path.indexOf(separator, i + 1)) >= 0)
            parts.addElement(path.substring(0, i + separator.length()));
        return ArchiveListing.toArray(parts.elements());
    }

    /**
     * Keeps every file in the tree of directoryPath + sourcePath, as its path under directoryPath,
     * for getFiles(). Errors are only printed, and the files found so far are kept.
     */
    public static void collectFiles(String directoryPath, String sourcePath) {
        StringList found = new StringList();
        try {
            collect(directoryPath, sourcePath, found);
        } catch (IOException e) {
            e.printStackTrace();
        }
        files = ArchiveListing.toArray(found.elements());
    }

    private static void collect(String directoryPath, String sourcePath, StringList found) throws IOException {
        String[] names = ArchiveListing.listDirectoriesFirst(new StringBuffer().append(directoryPath).append(sourcePath).toString());
        for (int i = 0; i < names.length; i++) {
            String name = new StringBuffer().append(sourcePath).append(names[i]).toString();
            if (name.endsWith("/"))
                collect(directoryPath, name, found);
            else
                found.addElement(name);
        }
    }

    public static String[] getFiles() {
        return files;
    }
}
