import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

public final class ArchiveOpener {
    /**
     * Opens the card path, such as "/E:/docs/a.txt", as "file:///E:/docs/a.txt".
     */
    public static ArchiveFile open(String path) throws IOException {
        return new ArchiveFile((FileConnection) Connector.open(new StringBuffer().append("file://").append(path).toString()));
    }
}
