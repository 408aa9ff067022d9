/*
 * Builds 24-byte frames: each builder fills a constant header template, then copies a body to
 * offset 10, a source address to offset 6, or both. writeIdField places an int's bytes at offset
 * 18. writeChecksum stores at offset 3 the XOR of every byte from offset 4 on, so it should run
 * after every other field is written. The builders themselves leave byte 3 at zero.
 */
package talvifen.core.net.soket.packet;

import talvifen.core.util.ByteUtils;

public class PacketBuilder {
    /**
     * Holds the most recent frame; each builder assigns a new array here and returns that same
     * array.
     */
    private static byte[] buffer;
    private static byte[] emptyBytes = new byte[0];
    /**
     * Public and not final; every builder sizes its array from it, and the fixed offsets up to 23
     * assume at least 24 bytes.
     */
    public static int packetLength = 24;

    /**
     * Copies starting at offset 18, so in a 24-byte frame an int encoding longer than 6 bytes
     * throws ArrayIndexOutOfBoundsException.
     */
    public static byte[] writeIdField(int i, byte[] via) {
        byte[] bs = ByteUtils.intToBytes(i);
        System.arraycopy(bs, 0, via, 18, bs.length);
        return via;
    }

    /**
     * An address longer than 4 bytes runs past offset 9 into the area where the body is written.
     */
    public static byte[] writeSourceAddress(byte[] bs, byte[] via) {
        System.arraycopy(bs, 0, via, 6, bs.length);
        return via;
    }

    // XOR of every byte from offset 4 on, stored at offset 3
    public static byte[] writeChecksum(byte[] via) {
        byte checksum = 0;
        int length = via.length;

        // Example: if bytes 4 and 5 are 0xA1 and 0x11 and the rest are zero, the result is 0xA1 ^
        // 0x11 = 0xB0; byte 3 is excluded, so running it again gives the same value.
        for (int i = 4; i < length; i++) {
            checksum ^= via[i];
        }

        return writeChecksumByte(checksum, via);
    }

    public static byte[] writeChecksumByte(byte checksum, byte[] via) {
        byte[] checksumBuffer = new byte[]{checksum};
        System.arraycopy(checksumBuffer, 0, via, 3, checksumBuffer.length);
        return via;
    }

    /**
     * A body longer than 14 bytes throws; a body of any length overwrites the template bytes from
     * offset 10 on, including the id field area.
     */
    private static byte[] writeBody(byte[] bs, byte[] via) {
        System.arraycopy(bs, 0, via, 10, bs.length);
        return via;
    }

    /**
     * In this template bytes 10 and 11 are zero, and the body then overwrites them along with the
     * bytes that follow.
     */
    public static byte[] buildFrameWithBody(byte[] bodyBuffer) {
        buffer = new byte[packetLength];
        buffer[0] = (byte) 0x87;
        buffer[1] = (byte) 0xC6;
        buffer[2] = (byte) 0xBE;
        buffer[3] = (byte) 0x00;
        buffer[4] = (byte) 0xA1;
        buffer[5] = (byte) 0x11;
        buffer[6] = (byte) 0x00;
        buffer[7] = (byte) 0x00;
        buffer[8] = (byte) 0x00;
        buffer[9] = (byte) 0x00;
        buffer[10] = (byte) 0x00;
        buffer[11] = (byte) 0x00;
        buffer[12] = (byte) 0x11;
        buffer[13] = (byte) 0x11;
        buffer[14] = (byte) 0x11;
        buffer[15] = (byte) 0x11;
        buffer[16] = (byte) 0x01;
        buffer[17] = (byte) 0x01;
        buffer[18] = (byte) 0x00;
        buffer[19] = (byte) 0x00;
        buffer[20] = (byte) 0x00;
        buffer[21] = (byte) 0x00;
        buffer[22] = (byte) 0x00;
        buffer[23] = (byte) 0x00;
        buffer = writeBody(bodyBuffer, buffer);
        return buffer;
    }

    /**
     * Same template except that byte 10 is 0x03; only the address is copied in, starting at offset
     * 6.
     */
    public static byte[] buildFrameWithSource(byte[] addressBuffer) {
        buffer = new byte[packetLength];
        buffer[0] = (byte) 0x87;
        buffer[1] = (byte) 0xC6;
        buffer[2] = (byte) 0xBE;
        buffer[3] = (byte) 0x00;
        buffer[4] = (byte) 0xA1;
        buffer[5] = (byte) 0x11;
        buffer[6] = (byte) 0x00;
        buffer[7] = (byte) 0x00;
        buffer[8] = (byte) 0x00;
        buffer[9] = (byte) 0x00;
        buffer[10] = (byte) 0x03;
        buffer[11] = (byte) 0x00;
        buffer[12] = (byte) 0x11;
        buffer[13] = (byte) 0x11;
        buffer[14] = (byte) 0x11;
        buffer[15] = (byte) 0x11;
        buffer[16] = (byte) 0x01;
        buffer[17] = (byte) 0x01;
        buffer[18] = (byte) 0x00;
        buffer[19] = (byte) 0x00;
        buffer[20] = (byte) 0x00;
        buffer[21] = (byte) 0x00;
        buffer[22] = (byte) 0x00;
        buffer[23] = (byte) 0x00;
        buffer = writeSourceAddress(addressBuffer, buffer);
        return buffer;
    }

    /**
     * Here byte 11 is 0x80; the address is written before the body, so where the two overlap the
     * body's bytes remain.
     */
    public static byte[] buildFrameWithSourceAndBody(byte[] addressBuffer, byte[] bodyBuffer) {
        buffer = new byte[packetLength];
        buffer[0] = (byte) 0x87;
        buffer[1] = (byte) 0xC6;
        buffer[2] = (byte) 0xBE;
        buffer[3] = (byte) 0x00;
        buffer[4] = (byte) 0xA1;
        buffer[5] = (byte) 0x11;
        buffer[6] = (byte) 0x00;
        buffer[7] = (byte) 0x00;
        buffer[8] = (byte) 0x00;
        buffer[9] = (byte) 0x00;
        buffer[10] = (byte) 0x00;
        buffer[11] = (byte) 0x80;
        buffer[12] = (byte) 0x11;
        buffer[13] = (byte) 0x11;
        buffer[14] = (byte) 0x11;
        buffer[15] = (byte) 0x11;
        buffer[16] = (byte) 0x01;
        buffer[17] = (byte) 0x01;
        buffer[18] = (byte) 0x00;
        buffer[19] = (byte) 0x00;
        buffer[20] = (byte) 0x00;
        buffer[21] = (byte) 0x00;
        buffer[22] = (byte) 0x00;
        buffer[23] = (byte) 0x00;
        buffer = writeSourceAddress(addressBuffer, buffer);
        buffer = writeBody(bodyBuffer, buffer);
        return buffer;
    }
}
