/*
 * Turns a BitInput of deflate data into bytes on an OutputStream. inflate reads each block header
 * and dispatches it: stored blocks are copied, while fixed and dynamic blocks go through
 * decodeCodes, which reads symbols with InflaterHuffmanTree. Every output byte passes through put,
 * which keeps the last 32 KB for back-references and counts the bytes in written so that distances
 * can be checked.
 */
import java.io.IOException;
import java.io.OutputStream;

/**
 * Decodes raw deflate data (RFC 1951): stored, fixed-code and dynamic-code blocks. The output goes
 * through a 32 KB window, which is written out each time it fills.
 */
final class Inflater
{
    /**
     * Indexed by length symbol minus 257: symbol 266 gives base 13 plus one extra bit, so 13 or
     * 14, and symbol 285 gives 258 with no extra bits.
     */
    private static final int[] LENGTH_BASE = {3, 4, 5, 6, 7, 8, 9, 10, 11, 13, 15, 17, 19, 23, 27, 31,
        35, 43, 51, 59, 67, 83, 99, 115, 131, 163, 195, 227, 258};
    private static final int[] LENGTH_EXTRA = {0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2,
        3, 3, 3, 3, 4, 4, 4, 4, 5, 5, 5, 5, 0};
    /**
     * Indexed by distance symbol: symbol 4 gives 5 plus one extra bit, and the largest, 24577 plus
     * 13 bits, reaches 32768, the window's size.
     */
    private static final int[] DISTANCE_BASE = {1, 2, 3, 4, 5, 7, 9, 13, 17, 25, 33, 49, 65, 97, 129, 193,
        257, 385, 513, 769, 1025, 1537, 2049, 3073, 4097, 6145, 8193, 12289, 16385, 24577};
    private static final int[] DISTANCE_EXTRA = {0, 0, 0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6,
        7, 7, 8, 8, 9, 9, 10, 10, 11, 11, 12, 12, 13, 13};
    // The order in which a dynamic block gives the lengths of the code length code.
    private static final int[] CODE_LENGTH_ORDER = {16, 17, 18, 0, 8, 7, 9, 6, 10, 5, 11, 4, 12, 3, 13, 2, 14, 1, 15};

    private BitInput input;
    private OutputStream out;
    private byte[] window = new byte[32768];
    private int windowPosition;
    private int written;

    Inflater(BitInput input, OutputStream out)
    {
        this.input = input;
        this.out = out;
    }

    /**
     * Decodes blocks up to the last one. Bad or missing data throws ArchiveException.
     */
    void inflate() throws IOException
    {
        boolean last;
        do
        {
            // The first bit marks the last block, and the next two give its type.
            last = getBits(1) == 1;
            int type = getBits(2);
            if (type == 0)
                copyStored();
            else if (type == 1)
                decodeCodes(InflaterHuffmanTree.fixedLiteralTree, InflaterHuffmanTree.fixedDistanceTree);
            else if (type == 2)
                decodeDynamic();
            else
                throw new ArchiveException("Bad deflate block type");
        } while (!last);
        // Writes out the bytes that put has not yet flushed.
        out.write(window, 0, windowPosition);
    }

    private void copyStored() throws IOException
    {
        // After this the buffered bits are whole bytes, so the 16-bit reads take LEN and its one's
        // complement as little-endian values; LEN 5 must come with 0xFFFA.
        input.skipToByteBoundary();
        int length = getBits(16);
        if (length != (~getBits(16) & 0xffff))
            throw new ArchiveException("Bad stored block length");
        while (length-- > 0)
            put((byte) getBits(8));
    }

    private void decodeDynamic() throws IOException
    {
        // The literal/length count runs from 257 to 288, the distance count from 1 to 32, and the
        // code length count from 4 to 19; lengths not given stay 0.
        int literals = getBits(5) + 257;
        int distances = getBits(5) + 1;
        int codeLengthCodes = getBits(4) + 4;
        byte[] lengths = new byte[19];
        for (int i = 0; i < codeLengthCodes; i++)
            lengths[CODE_LENGTH_ORDER[i]] = (byte) getBits(3);
        InflaterHuffmanTree codeLengthTree = new InflaterHuffmanTree(lengths);
        // Literal and distance lengths share one array, because a repeat may run from one part
        // into the other.
        lengths = new byte[literals + distances];
        int i = 0;
        while (i < lengths.length)
        {
            int symbol = getSymbol(codeLengthTree);
            if (symbol < 16)
            {
                lengths[i++] = (byte) symbol;
                continue;
            }
            // 16 repeats the last length 3 to 6 times, 17 and 18 give 3 to 10 and 11 to 138 zeros.
            if (symbol == 16 && i == 0)
                throw new ArchiveException("Nothing to repeat");
            byte value = symbol == 16 ? lengths[i - 1] : 0;
            // For example, symbol 18 followed by seven zero bits writes 11 zeros.
            int repeat = symbol == 16 ? 3 + getBits(2) : symbol == 17 ? 3 + getBits(3) : 11 + getBits(7);
            if (i + repeat > lengths.length)
                throw new ArchiveException("Too many code lengths");
            while (repeat-- > 0)
                lengths[i++] = value;
        }
        byte[] literalLengths = new byte[literals];
        byte[] distanceLengths = new byte[distances];
        System.arraycopy(lengths, 0, literalLengths, 0, literals);
        System.arraycopy(lengths, literals, distanceLengths, 0, distances);
        decodeCodes(new InflaterHuffmanTree(literalLengths), new InflaterHuffmanTree(distanceLengths));
    }

    private void decodeCodes(InflaterHuffmanTree literalTree, InflaterHuffmanTree distanceTree) throws IOException
    {
        int symbol;
        while ((symbol = getSymbol(literalTree)) != 256)
        {
            if (symbol < 256)
            {
                put((byte) symbol);
                continue;
            }
            symbol -= 257;
            // Symbols 286 and 287 map past the table.
            if (symbol >= LENGTH_BASE.length)
                throw new ArchiveException("Bad length code");
            int length = LENGTH_BASE[symbol] + getBits(LENGTH_EXTRA[symbol]);
            symbol = getSymbol(distanceTree);
            if (symbol >= DISTANCE_BASE.length)
                throw new ArchiveException("Bad distance code");
            int distance = DISTANCE_BASE[symbol] + getBits(DISTANCE_EXTRA[symbol]);
            if (distance > written)
                throw new ArchiveException("Distance too far back");
            // Each put lands before the next read, so an overlapping copy repeats itself: distance
            // 1 with length 4 writes the last byte four times. The mask wraps the index back past
            // the window's start.
            while (length-- > 0)
                put(window[(windowPosition - distance) & 32767]);
        }
    }

    private void put(byte b) throws IOException
    {
        window[windowPosition++] = b;
        written++;
        // The window is not cleared on flush, so its bytes remain for later copies.
        if (windowPosition == window.length)
        {
            out.write(window, 0, windowPosition);
            windowPosition = 0;
        }
    }

    /**
     * With n of 0, as for codes that have no extra bits, this reads nothing and returns 0.
     */
    private int getBits(int n) throws ArchiveException
    {
        int bits = input.peekBits(n);
        if (bits < 0)
            throw new ArchiveException("Unexpected end of deflate data");
        input.dropBits(n);
        return bits;
    }

    private int getSymbol(InflaterHuffmanTree tree) throws ArchiveException
    {
        // A negative symbol is taken to mean the input ran out.
        int symbol = tree.decodeSymbol(input);
        if (symbol < 0)
            throw new ArchiveException("Unexpected end of deflate data");
        return symbol;
    }
}
