package com.qihoo.gamecenter.sdk.plugin;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Set;

public final class PacketWriter {

    private OutputStream out;

    public PacketWriter(OutputStream os) {
        out = os;
    }

    public final void write(Packet p) throws IOException {
        int packetLength;
        String parmsString = "";
        String itemString;
        for (String key : (Set<String>) p.params.keySet()) {
            itemString = parmsString;
            if (itemString != "") {
                itemString += "\n";
            }
            parmsString = itemString + key + ":" + p.params.get(key);
        }
        byte[] byts = parmsString == "" ? new byte[0] : parmsString.getBytes();
        byte[] payload = p.getPayload();
        byte[] packet = new byte[(payload.length + byts.length + 8)];
        byte[] typeBytes = ByteUtil.shortToBytes(p.type);
        for (int i = 0; i < 2; i++) {
            packet[i + 0] = typeBytes[i];
        }
        int length = byts.length;
        byte[] lengthBytes = ByteUtil.shortToBytes((short) length);
        for (int i = 0; i < 2; i++) {
            packet[i + 2] = lengthBytes[i];
        }
        byte[] payloadLengthBytes = ByteUtil.intToBytes(payload.length);
        for (int i = 0; i < 4; i++) {
            packet[i + 4] = payloadLengthBytes[i];
        }
        packetLength = 8;
        for (int i = 0; i < byts.length; i++) {
            packet[packetLength+i] = byts[i];
        }
        packetLength += byts.length;
        for (int i = 0; i < payload.length; i++) {
            packet[packetLength+i] = payload[i];
        }
        out.write(packet);
    }
}
