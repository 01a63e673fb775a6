/**
 * Helpers for deflate's Huffman codes.
 */
final class DeflateTrees
{
    /**
     * Reverses the 16 bits of a code that is left-aligned in 16 bits, so that its first bit is bit
     * 0, as the bits come in.
     */
    static int bitReverse(int code)
    {
        int reversed = 0;
        for (int i = 0; i < 16; i++)
        {
            reversed = (reversed << 1) | (code & 1);
            code >>= 1;
        }
        return reversed;
    }
}
