import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

public final class ArchiveOpener {
    /**
     * Opens the card path, such as "/E:/docs/a.txt", as "file:///E:/docs/a.txt".
     */
    public static ArchiveFile open(String path) throws IOException {
        return new ArchiveFile(connect(path));
    }

    /**
     * The whole file at the card path.
     */
    public static byte[] read(String path) throws IOException {
        FileConnection connection = connect(path);
        try {
            byte[] data = new byte[(int) connection.fileSize()];
            DataInputStream in = connection.openDataInputStream();
            try {
                in.readFully(data);
            } finally {
                in.close();
            }
            return data;
        } finally {
            connection.close();
        }
    }

    /**
     * The connection to the card path, for the callers that need more than ArchiveFile offers.
     */
    static FileConnection connect(String path) throws IOException {
        return (FileConnection) Connector.open(new StringBuffer().append("file://").append(path).toString());
    }
}
