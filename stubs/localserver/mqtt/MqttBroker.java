// Stand-in for the apps' MQTT broker: a minimal MQTT 3.1.1 broker on 127.0.0.1 (connect, subscribe, publish QoS 0/1, ping, disconnect).
package localserver.mqtt;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Forwards every PUBLISH to the clients whose subscriptions match; grants at most QoS 1. */
public final class MqttBroker {
    private ServerSocket server;
    private final List<Client> clients = new CopyOnWriteArrayList<>();

    public synchronized MqttBroker start() throws IOException {
        if (server == null) {
            server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            daemon(this::accept, "localserver-mqtt");
        }
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            close(server);
            server = null;
        }
        for (Client c : clients) {
            close(c.socket);
        }
        clients.clear();
    }

    public synchronized int port() {
        return server == null ? -1 : server.getLocalPort();
    }

    public String uri() {
        return "tcp://127.0.0.1:" + port();
    }

    /** Sends a message to the subscribers of a topic, as the apps' servers push them. */
    public void publish(String topic, byte[] payload, int qos) {
        for (Client c : clients) {
            c.deliver(topic, payload, qos);
        }
    }

    private void accept() {
        ServerSocket s = server;
        try {
            while (true) {
                Client c = new Client(s.accept());
                clients.add(c);
                daemon(c::run, "localserver-mqtt-client");
            }
        } catch (IOException stopped) {
            // the server socket was closed
        }
    }

    private static void daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    private static void close(java.io.Closeable c) {
        try {
            c.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    /** MQTT topic filter match with the "+" and "#" wildcards. */
    static boolean matches(String filter, String topic) {
        String[] f = filter.split("/", -1);
        String[] t = topic.split("/", -1);
        for (int i = 0; i < f.length; i++) {
            // A filter that starts with "#" or "+" here also matches topics beginning with "$".
            // MQTT 3.1.1 leaves such topics out of those filters.
            if (f[i].equals("#")) {
                return true;
            }
            if (i >= t.length || !(f[i].equals("+") || f[i].equals(t[i]))) {
                return false;
            }
        }
        return f.length == t.length;
    }

    private final class Client {
        final Socket socket;
        final Map<String, Integer> filters = new ConcurrentHashMap<>();
        OutputStream out;
        String clientId = "";
        int nextId;

        Client(Socket socket) {
            this.socket = socket;
        }

        void run() {
            try (Socket s = socket) {
                DataInputStream in = new DataInputStream(s.getInputStream());
                out = s.getOutputStream();
                int header;
                while ((header = in.read()) >= 0) {
                    int length = 0;
                    for (int shift = 0, b = 0x80; (b & 0x80) != 0; shift += 7) {
                        b = in.readUnsignedByte();
                        length |= (b & 0x7f) << shift;
                    }
                    byte[] body = new byte[length];
                    in.readFully(body);
                    if (!handle(header, body)) {
                        break;
                    }
                }
            } catch (IOException gone) {
                // client went away
            } finally {
                clients.remove(this);
            }
        }

        /** Returns false on DISCONNECT. */
        boolean handle(int header, byte[] b) throws IOException {
            switch (header >>> 4) {
                case 1: // CONNECT: protocol name, level, flags, keep alive, client id
                    int at = 2 + u16(b, 0) + 4;
                    clientId = str(b, at);
                    for (Client other : clients) {
                        if (other != this && other.clientId.equals(clientId)) {
                            close(other.socket);
                        }
                    }
                    // CONNACK always accepts, with session present 0. Unlike an MQTT 3.1.1 broker,
                    // this stub never reads the protocol level, username, password, will or
                    // clean-session flag, and never enforces the keep-alive.
                    send(0x20, 0, 0);
                    return true;
                case 3: // PUBLISH
                    // Only the QoS bits of the header are read. The retain flag is ignored, so no
                    // retained message is stored and sent to later subscribers, as an MQTT 3.1.1
                    // broker would do.
                    int qos = (header >> 1) & 3;
                    String topic = str(b, 0);
                    int pos = 2 + u16(b, 0);
                    if (qos > 0) {
                        send(qos == 1 ? 0x40 : 0x50, b[pos], b[pos + 1]);
                        pos += 2;
                    }
                    byte[] payload = new byte[b.length - pos];
                    System.arraycopy(b, pos, payload, 0, payload.length);
                    publish(topic, payload, qos);
                    return true;
                case 6: // PUBREL -> PUBCOMP
                    send(0x70, b[0], b[1]);
                    return true;
                case 8: // SUBSCRIBE -> SUBACK with the granted QoS of each filter
                    ByteArrayOutputStream granted = new ByteArrayOutputStream();
                    granted.write(b[0]);
                    granted.write(b[1]);
                    for (int p = 2; p < b.length; ) {
                        String filter = str(b, p);
                        p += 2 + u16(b, p);
                        int q = Math.min(b[p++] & 3, 1);
                        filters.put(filter, q);
                        granted.write(q);
                    }
                    send(0x90, granted.toByteArray());
                    return true;
                case 10: // UNSUBSCRIBE -> UNSUBACK
                    for (int p = 2; p < b.length; p += 2 + u16(b, p)) {
                        filters.remove(str(b, p));
                    }
                    send(0xb0, b[0], b[1]);
                    return true;
                case 12: // PINGREQ -> PINGRESP
                    send(0xd0);
                    return true;
                case 14: // DISCONNECT
                    return false;
                // PUBACKs are not awaited, and QoS 1 messages this stub delivers are never resent.
                // An MQTT broker holding a session would redeliver unacknowledged ones.
                default: // PUBACK, PUBREC, PUBCOMP from the client need no answer
                    return true;
            }
        }

        void deliver(String topic, byte[] payload, int qos) {
            int granted = -1;
            for (Map.Entry<String, Integer> f : filters.entrySet()) {
                if (matches(f.getKey(), topic)) {
                    granted = Math.max(granted, f.getValue());
                }
            }
            if (granted < 0 || out == null) {
                return;
            }
            int q = Math.min(qos, granted);
            byte[] name = topic.getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            body.write(name.length >> 8);
            body.write(name.length);
            body.write(name, 0, name.length);
            if (q > 0) {
                int id;
                synchronized (this) {
                    nextId = nextId % 65535 + 1;
                    id = nextId;
                }
                body.write(id >> 8);
                body.write(id);
            }
            body.write(payload, 0, payload.length);
            try {
                send(0x30 | q << 1, body.toByteArray());
            } catch (IOException e) {
                close(socket);
            }
        }

        void send(int type, int... bytes) throws IOException {
            byte[] body = new byte[bytes.length];
            for (int i = 0; i < bytes.length; i++) {
                body[i] = (byte) bytes[i];
            }
            send(type, body);
        }

        synchronized void send(int type, byte[] body) throws IOException {
            ByteArrayOutputStream packet = new ByteArrayOutputStream();
            packet.write(type);
            int length = body.length;
            do {
                int digit = length & 0x7f;
                length >>>= 7;
                packet.write(length > 0 ? digit | 0x80 : digit);
            } while (length > 0);
            packet.write(body, 0, body.length);
            out.write(packet.toByteArray());
            out.flush();
        }

        private int u16(byte[] b, int at) {
            return (b[at] & 0xff) << 8 | (b[at + 1] & 0xff);
        }

        private String str(byte[] b, int at) {
            return new String(b, at + 2, u16(b, at), StandardCharsets.UTF_8);
        }
    }
}
