import java.io.IOException;

import javax.microedition.io.file.FileConnection;

/**
 * A file or folder on the card, opened by ArchiveOpener.
 */
public final class ArchiveFile {
    private FileConnection connection;

    ArchiveFile(FileConnection connection) {
        this.connection = connection;
    }

    /**
     * The folder's entries. Folder names end in "/".
     */
    public String[] list() throws IOException {
        return ArchiveListing.toArray(connection.list());
    }

    public boolean exists() {
        return connection.exists();
    }

    public void delete() throws IOException {
        connection.delete();
    }

    public void rename(String newName) throws IOException {
        connection.rename(newName);
    }

    public void close() throws IOException {
        connection.close();
    }
}
