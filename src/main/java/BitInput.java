/**
 * Reads bits from a part of a byte array, the first bit of each byte first, as deflate stores them.
 */
final class BitInput
{
    private byte[] data;
    private int position;
    private int end;
    // The bits taken from data and not yet dropped, the next one in bit 0.
    private int buffer;
    private int bufferedBits;

    BitInput(byte[] data, int offset, int length)
    {
        this.data = data;
        position = offset;
        end = offset + length;
    }

    /**
     * The next n bits (at most 16), or -1 when fewer are left. Nothing is dropped.
     */
    int peekBits(int n)
    {
        while (bufferedBits < n)
        {
            if (position == end)
                return -1;
            buffer |= (data[position++] & 0xff) << bufferedBits;
            bufferedBits += 8;
        }
        return buffer & ((1 << n) - 1);
    }

    void dropBits(int n)
    {
        buffer >>>= n;
        bufferedBits -= n;
    }

    int getAvailableBits()
    {
        return bufferedBits + (end - position) * 8;
    }

    /**
     * Drops the rest of the byte that is partly read.
     */
    void skipToByteBoundary()
    {
        dropBits(bufferedBits & 7);
    }
}
