/*
 * Serializes one message frame into bytes: an 8-byte big-endian id, a 4-byte payload length from
 * ByteUtil.intToBytes, then the payload itself. A payload of n bytes therefore becomes n + 12
 * bytes, and Packet.getPayload concatenates these frames for PacketWriter.
 */
package com.qihoo.gamecenter.sdk.plugin;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class Frame {

    private long id;
    public byte[] payload;

    public Frame(long frameId, byte[] framePayload) {
        this.id = frameId;
        this.payload = framePayload;
    }

    public final byte[] toBytes() {

        ByteBuffer idBuffer = ByteBuffer.allocate(8);
        idBuffer.order(ByteOrder.BIG_ENDIAN);
        idBuffer.putLong(this.id);
        ((Buffer) idBuffer).flip();
        byte[] idArray = idBuffer.array();

        byte[] payLoadLengthArray = ByteUtil.intToBytes(payload.length);

        // The header takes 12 bytes; e.g. a 5-byte payload gives a 17-byte array, with the id at
        // 0-7, the length at 8-11 and the payload starting at index 12.
        byte[] bytes = new byte[payload.length + 12];
        for (int i = 0; i < idArray.length; i++) {
            bytes[8 - idArray.length + i] = idArray[i];
        }

        int pos = 8;
        for (int i = 0; i < 4; i++) {
            bytes[pos] = payLoadLengthArray[i];
            pos++;
        }

        for (int i = 0; i < payload.length; i++) {
            bytes[pos] = this.payload[i];
            pos++;
        }

        return bytes;
    }
}
