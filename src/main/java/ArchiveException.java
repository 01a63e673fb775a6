/*
 * Checked IOException subtype for malformed archive data. InflaterHuffmanTree, for example, throws
 * it on bad code lengths.
 */
import java.io.IOException;

public final class ArchiveException extends IOException
{
    public ArchiveException() { }
    public ArchiveException(String message) { super(message); }
}
