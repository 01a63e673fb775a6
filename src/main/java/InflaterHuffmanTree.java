/**
 * Decoding table for one canonical Huffman code, built from per-symbol code lengths and used to
 * read symbols from a BitInput. buildTree fills codeTable with a 512-entry primary table indexed
 * by the next 9 input bits, followed by sub tables for codes longer than 9 bits. decodeSymbol
 * looks up the primary entry and, when that entry points to a sub table, peeks more bits. Two
 * shared trees for deflate's fixed codes are built once in the static block.
 */
final class InflaterHuffmanTree
{
    // Hufman tree for Inflater
    private short[] codeTable;
    // Constructs Huffman tree core codeTable from code lengths
    InflaterHuffmanTree(byte[] blData) throws ArchiveException
    {
        buildTree(blData);
    }

    private void buildTree(byte[] blData) throws ArchiveException
    {
        // Both arrays are indexed by code length 1 to 15, and a length of 0 marks an unused
        // symbol.
        int rankCount[] = new int[16];
        int nextCode[] = new int[16];
        int treeSize;
        int rest;
        int codeLen;
        int bits;
        int code;
        // Count the codes of each length.
        for (int i = 0; i < blData.length; i++)
        {
            if ((codeLen = blData[i]) > 0)
                rankCount[codeLen]++;
        }
        code = 0;
        treeSize = 512; // 1 << 9
        // Find out encoded codes
        for (bits = 1; bits <= 15; bits++)
        {
            nextCode[bits] = code;
            // Codes are left-aligned in 16 bits, so a length-n code takes 2^(16 - n) of the 65536
            // space. For example, 32 five-bit codes take 32 × 2048 = 65536.
            code += rankCount[bits] << (16 - bits);
            if (bits >= 10)
            {
                // Codes longer than 9 bits need room in a sub table.
                rest = (code & 0x1ff80) - (nextCode[bits] & 0x1ff80);
                // rest counts the new 9-bit prefixes in steps of 128, and the shift gives each one
                // a sub table of 2^(bits - 9) entries, for example 64 for 15 bits.
                treeSize += rest >> 16 - bits;
            }
        }
        if (code != 65536)
            throw new ArchiveException("Code lengths don't add up properly.");
        codeTable = new short[treeSize];
        // Set up the sub table pointers for bit lengths 15 down to 10.
        treeSize = 512; // 1 << 9
        // Going from the longest length down, each shared 9-bit prefix is claimed by its longest
        // code, so its sub table is large enough.
        for (bits = 15; bits >= 10; bits--)
        {
            int cur = code & 0x1ff80;
            code -= rankCount[bits] << (16 - bits);
            rest = (code & 0x1ff80);
            for (; rest < cur; rest += 1 << 7)
            {
                codeTable[DeflateTrees.bitReverse(rest)]
                    = (short) ((-treeSize << 4) | bits);
                // Sub table sizes shrink as powers of two from offset 512, so each starts at a
                // multiple of its own size and offset | index equals offset + index.
                treeSize += 1 << (bits - 9);
            }
        }
        for (int i = 0; i < blData.length; i++)
        {
            if ((bits = blData[i]) == 0)
                continue;
            code = nextCode[bits];

            rest = DeflateTrees.bitReverse(code);
            // A short code fills each primary slot whose low bits match it. A 7-bit code, for
            // example, fills 4 of the 512 slots.
            if (bits <= 9)
            {
                do
                {
                    codeTable[rest] = (short) ((i << 4) | bits);
                    rest += 1 << bits;
                } while (rest < 512);
            }
            else
            {
                int j = codeTable[rest & 511];
                int limit = 1 << (j & 15);
                int offset = -(j >> 4);
                do
                {
                    codeTable[offset | (rest >> 9)] = (short) ((i << 4) | bits);
                    rest += 1 << bits;
                } while (rest < limit);
            }
            nextCode[bits] = code + (1 << (16 - bits));
        }
    }

/**
 * Returns -1 without dropping any bits when too few are buffered to finish a code.
 */
final int decodeSymbol(BitInput input)
    {
        int lookahead, symbol;
        if ((lookahead = input.peekBits(9)) >= 0)
        {
            if ((symbol = codeTable[lookahead]) >= 0)
            {
                input.dropBits(symbol & 15);
                return symbol >> 4;
            }
            int subtree = -(symbol >> 4);
            int bitlen = symbol & 15;
            if ((lookahead = input.peekBits(bitlen)) >= 0)
            {
                symbol = codeTable[subtree | (lookahead >> 9)];
                input.dropBits(symbol & 15);
                return symbol >> 4;
            }
            else
            {
                int bits = input.getAvailableBits();
                lookahead = input.peekBits(bits);
                if (((symbol = codeTable[subtree | (lookahead >> 9)]) & 15) <= bits)
                {
                    input.dropBits(symbol & 15);
                    return symbol >> 4;
                }
                else
                    return -1;
            }
        }
        else
        {
            int bits = input.getAvailableBits();
            lookahead = input.peekBits(bits);
            if ((symbol = codeTable[lookahead]) >= 0 && (symbol & 15) <= bits)
            {
                input.dropBits(symbol & 15);
                return symbol >> 4;
            }
            else
                return -1;
        }
    }

    static InflaterHuffmanTree fixedLiteralTree;
    static InflaterHuffmanTree fixedDistanceTree;

    static
    {
        try
        {
            // The fixed deflate lengths 8, 9, 7 and 8 over symbols 0–143, 144–255, 256–279 and
            // 280–287 sum to exactly 65536, so the Error isn't reached.
            byte[] codeLengths = new byte[288];
            int i = 0;
            while (i < 144)
                codeLengths[i++] = 8;
            while (i < 256)
                codeLengths[i++] = 9;
            while (i < 280)
                codeLengths[i++] = 7;
            while (i < 288)
                codeLengths[i++] = 8;
                fixedLiteralTree = new InflaterHuffmanTree(codeLengths);
            codeLengths = new byte[32];
            i = 0;
            while (i < 32)
                codeLengths[i++] = 5;
            fixedDistanceTree = new InflaterHuffmanTree(codeLengths);
        }
        catch (ArchiveException e)
        {
            throw new Error("InflaterHuffmanTree: static tree length illegal");
        }
    }
}
