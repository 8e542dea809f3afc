/*
 * Message container holding a short type, string parameters and an ordered list of Frames.
 * PacketWriter writes the type and parameters as a header and uses getPayload for the body; the
 * no-argument constructor sets type 3.
 */
package com.qihoo.gamecenter.sdk.plugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Packet {

    short type;
    Map params;
    public List frames;

    public Packet() {
        this.type = 3;
        this.params = new HashMap();
        this.frames = new ArrayList();
    }

    public Packet(short msgType) {
        this.type = msgType;
        this.params = new HashMap();
        this.frames = new ArrayList();
    }

    public final void put(String key, String value) {
        params.put(key, value);
    }

    /**
     * Two passes: the first sums each frame's serialized size to allocate the array, the second
     * copies the bytes in list order; an empty frame list gives an empty array.
     */
    final byte[] getPayload() {
        int payloadLength = 0;
        for (int i = 0; i < this.frames.size(); i++) {
            payloadLength += ((Frame) this.frames.get(i)).toBytes().length;
        }
        byte[] payload = new byte[payloadLength];
        int pos = 0;
        for (int i = 0; i < this.frames.size(); i++) {
            for (int j = 0; j < ((Frame) this.frames.get(i)).toBytes().length; j++) {
                payload[pos] = ((Frame) this.frames.get(i)).toBytes()[j];
                pos++;
            }
        }
        return payload;
    }
}
