/*
 * Holds one socket to the message server. connect must run first: it opens the socket and sends
 * the login packet, and receive and sendHeartBeat use the streams it sets up. close ends the
 * session. An incoming packet is read as a type, then a params block of name:value lines, then a
 * payload of frames.
 */
package com.qihoo.gamecenter.sdk.plugin;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * One connection to the message server (setting qihoo.msgServer, host:port): a login packet (type 1) with the
 * user and app, then packets in PacketWriter's format both ways; heartbeats are type 2.
 */
final class MessageSession {
    private final String user;
    private final String appId;
    private Socket socket;
    private DataInputStream in;
    private PacketWriter writer;

    MessageSession(String user, String appId) {
        this.user = user;
        this.appId = appId;
    }

    void connect() throws IOException {
        // The setting must have the form host:port; a missing or non-numeric port makes connect
        // throw.
        String[] server = System.getProperty("qihoo.msgServer", "msg.gamecenter.example:5222").split(":");
        socket = new Socket();
        // Connecting waits at most 20 s. Afterwards a read waits up to 5 minutes, and if nothing
        // arrives receive throws SocketTimeoutException.
        socket.connect(new InetSocketAddress(server[0], Integer.parseInt(server[1])), 20000);
        socket.setSoTimeout(5 * 60 * 1000);
        in = new DataInputStream(socket.getInputStream());
        writer = new PacketWriter(socket.getOutputStream());
        Packet login = new Packet((short) 1);
        login.put("user", user);
        login.put("app", appId);
        writer.write(login);
    }

    /** Waits for the next packet and reads it with its frames. */
    Packet receive() throws IOException {
        // The header is read in this order: type (short), params length (unsigned short), payload
        // length (int). A stream closed by the server throws EOFException.
        Packet packet = new Packet(in.readShort());
        int paramsLength = in.readUnsignedShort();
        int payloadLength = in.readInt();
        byte[] params = new byte[paramsLength];
        in.readFully(params);
        for (String line : new String(params, "UTF-8").split("\n")) {
            int colon = line.indexOf(':');
            // Lines with no colon, or with a colon at the start, are skipped. The value keeps any
            // later colons.
            if (colon > 0) {
                packet.put(line.substring(0, colon), line.substring(colon + 1));
            }
        }
        // Each frame takes 12 header bytes (8 for the id, 4 for the length) plus its data.
        // Example: frames of 10 and 6 bytes give a payload length of 40; 40 - 22 leaves 18, 18 -
        // 18 leaves 0, and the loop ends.
        while (payloadLength > 0) {
            long id = in.readLong();
            byte[] payload = new byte[in.readInt()];
            in.readFully(payload);
            packet.frames.add(new Frame(id, payload));
            payloadLength -= 12 + payload.length;
        }
        return packet;
    }

    void sendHeartBeat() throws IOException {
        // A heartbeat is a type-2 packet with nothing put into it.
        writer.write(new Packet((short) 2));
    }

    void close() throws IOException {
        // socket is null if connect never ran, and close then does nothing.
        if (socket != null) {
            socket.close();
        }
    }
}
