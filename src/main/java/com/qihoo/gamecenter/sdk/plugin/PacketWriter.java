/*
 * Serializes a Packet into one byte array and writes it to the stream in a single call: an 8-byte
 * header, then the parameter text, then the concatenated frame payload.
 */
package com.qihoo.gamecenter.sdk.plugin;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Set;

public final class PacketWriter {

    private OutputStream out;

    public PacketWriter(OutputStream os) {
        out = os;
    }

    public final void write(Packet packet) throws IOException {
        int offset;
        String parmsString = "";
        String itemString;
        // Parameters are joined as key:value lines separated by newlines, in the HashMap's
        // iteration order.
        for (String key : (Set<String>) packet.params.keySet()) {
            itemString = parmsString;
            if (itemString != "") {
                itemString += "\n";
            }
            parmsString = itemString + key + ":" + packet.params.get(key);
        }
        byte[] paramsBytes = parmsString == "" ? new byte[0] : parmsString.getBytes();
        byte[] payload = packet.getPayload();
        // Header layout: bytes 0-1 hold the type, 2-3 the parameter text length as a short, 4-7
        // the payload length; e.g. 10 parameter bytes and 30 payload bytes give 48 bytes in total.
        byte[] bytes = new byte[(payload.length + paramsBytes.length + 8)];
        byte[] typeBytes = ByteUtil.shortToBytes(packet.type);
        for (int i = 0; i < 2; i++) {
            bytes[i + 0] = typeBytes[i];
        }
        int length = paramsBytes.length;
        byte[] lengthBytes = ByteUtil.shortToBytes((short) length);
        for (int i = 0; i < 2; i++) {
            bytes[i + 2] = lengthBytes[i];
        }
        byte[] payloadLengthBytes = ByteUtil.intToBytes(payload.length);
        for (int i = 0; i < 4; i++) {
            bytes[i + 4] = payloadLengthBytes[i];
        }
        offset = 8;
        for (int i = 0; i < paramsBytes.length; i++) {
            bytes[offset+i] = paramsBytes[i];
        }
        offset += paramsBytes.length;
        for (int i = 0; i < payload.length; i++) {
            bytes[offset+i] = payload[i];
        }
        out.write(bytes);
    }
}
