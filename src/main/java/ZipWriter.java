import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import com.jcraft.jzlib.CRC32;
import com.jcraft.jzlib.Deflater;
import com.jcraft.jzlib.DeflaterOutputStream;

/**
 * Writes a ZIP archive. Each entry is deflated, and its CRC and sizes follow it in a data
 * descriptor, so the stream is written once, front to back.
 */
public final class ZipWriter {
    // Bit 3: sizes in the data descriptor. Bit 11: names in UTF-8.
    private static final int FLAGS = 0x0808;
    private OutputStream out;
    private int level = 6;
    private Vector entries = new Vector();
    private ZipEntry entry;
    private DeflaterOutputStream deflater;
    private CRC32 crc;
    private int written;

    public ZipWriter(OutputStream out) {
        this.out = out;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Ends the entry before, if any, and starts this one.
     */
    public void putNextEntry(ZipEntry zipEntry) throws IOException {
        closeEntry();
        zipEntry.offset = written;
        writeHeader(0x04034b50, zipEntry);
        deflater = new DeflaterOutputStream(out, new Deflater(level, true), 512, false);
        crc = new CRC32();
        entry = zipEntry;
        entries.addElement(zipEntry);
    }

    public void write(byte[] b, int off, int len) throws IOException {
        crc.update(b, off, len);
        entry.size += len;
        deflater.write(b, off, len);
    }

    /**
     * Ends the last entry and writes the central directory.
     */
    public void finish() throws IOException {
        closeEntry();
        int start = written;
        for (int i = 0; i < entries.size(); i++)
            writeHeader(0x02014b50, (ZipEntry) entries.elementAt(i));
        int size = written - start;
        writeInt(0x06054b50);
        writeInt(0);
        writeShort(entries.size());
        writeShort(entries.size());
        writeInt(size);
        writeInt(start);
        writeShort(0);
    }

    public void close() throws IOException {
        out.close();
    }

    private void closeEntry() throws IOException {
        if (entry == null)
            return;
        deflater.finish();
        entry.crc = (int) crc.getValue();
        entry.compressedSize = (int) deflater.getTotalOut();
        written += entry.compressedSize;
        writeInt(0x08074b50);
        writeInt(entry.crc);
        writeInt(entry.compressedSize);
        writeInt(entry.size);
        entry = null;
    }

    /**
     * A local header, whose CRC and sizes are still 0, or a central directory header.
     */
    private void writeHeader(int signature, ZipEntry zipEntry) throws IOException {
        boolean central = signature == 0x02014b50;
        byte[] name = zipEntry.name.getBytes("UTF-8");
        writeInt(signature);
        if (central)
            writeShort(20);
        writeShort(20);
        writeShort(FLAGS);
        writeShort(8);
        writeInt(0);
        writeInt(zipEntry.crc);
        writeInt(zipEntry.compressedSize);
        writeInt(zipEntry.size);
        writeShort(name.length);
        writeShort(0);
        if (central) {
            // Comment length, disk, internal and external attributes, then the local header's offset.
            writeInt(0);
            writeShort(0);
            writeInt(0);
            writeInt(zipEntry.offset);
        }
        out.write(name);
        written += name.length;
    }

    private void writeShort(int value) throws IOException {
        out.write(value);
        out.write(value >> 8);
        written += 2;
    }

    private void writeInt(int value) throws IOException {
        writeShort(value);
        writeShort(value >> 16);
    }
}
