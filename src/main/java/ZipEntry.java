/**
 * One file of a ZipWriter archive. The writer fills in all but the name.
 */
public final class ZipEntry {
    String name;
    int crc;
    int compressedSize;
    int size;
    int offset;

    public ZipEntry(String name) {
        this.name = name;
    }
}
