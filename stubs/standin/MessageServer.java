// Stand-in for the game-center message server the plugin's MessageCenter keeps a session with: one TCP server on
// 127.0.0.1 in the wire format [type u16][paramsLen u16][payloadLen u32]["k:v\n…"][id u64, len u32, bytes]*.
// It reads the login packet (type 1), greets the user with a frame, and answers each heartbeat (type 2) with the
// next packet after a beat.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MessageServer {
    /** Every packet received, oldest first: "login USER app APP" or "heartbeat USER". */
    public static final List<String> packets = Collections.synchronizedList(new ArrayList<String>());
    private static final int BEAT_MILLIS = 100;
    private final ServerSocket server;

    MessageServer() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(new Runnable() {
            public void run() {
                while (true) {
                    try {
                        final Socket socket = server.accept();
                        Thread session = new Thread(new Runnable() {
                            public void run() {
                                serve(socket);
                            }
                        });
                        session.setDaemon(true);
                        session.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
    }

    /** host:port, the form of the setting qihoo.msgServer. */
    String address() {
        return "127.0.0.1:" + server.getLocalPort();
    }

    private void serve(Socket socket) {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            Map<String, String> login = read(in);
            if (!"1".equals(login.get("type"))) {
                return;
            }
            String user = login.get("user");
            packets.add("login " + user + " app " + login.get("app"));
            write(out, 1, "welcome " + user);
            for (long id = 2; "2".equals(read(in).get("type")); id++) {
                packets.add("heartbeat " + user);
                Thread.sleep(BEAT_MILLIS);
                write(out, id, "heartbeat " + (id - 1) + " of " + user + " received");
            }
        } catch (IOException e) {
            // the client went away
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** One packet: its type and its parameters (the frames a client sends are skipped). */
    private static Map<String, String> read(DataInputStream in) throws IOException {
        Map<String, String> packet = new LinkedHashMap<String, String>();
        packet.put("type", String.valueOf(in.readUnsignedShort()));
        byte[] params = new byte[in.readUnsignedShort()];
        byte[] payload = new byte[in.readInt()];
        in.readFully(params);
        in.readFully(payload);
        for (String line : new String(params, "UTF-8").split("\n")) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                packet.put(line.substring(0, colon), line.substring(colon + 1));
            }
        }
        return packet;
    }

    /** A message packet (type 3) with no parameters and one frame. */
    private static void write(DataOutputStream out, long id, String text) throws IOException {
        byte[] bytes = text.getBytes("UTF-8");
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        DataOutputStream frameOut = new DataOutputStream(frame);
        frameOut.writeLong(id);
        frameOut.writeInt(bytes.length);
        frameOut.write(bytes);
        out.writeShort(3);
        out.writeShort(0);
        out.writeInt(frame.size());
        frame.writeTo(out);
        out.flush();
    }
}
