/*
 * Stand-in for the station's servers, used by the tests and the start command. It listens on this
 * machine only (127.0.0.1, ports 8092 and 443, HTTPS with a self-made certificate) and answers for
 * the three hosts the app names, which stubs/hosts maps to 127.0.0.1:
 *   https://stream.example:8092/stream         endless silent MP3 (Shoutcast/ICY, 128 kbps, real time)
 *   https://tv.example/m3u8/live-stream.m3u8   live HLS playlist of 2 s MPEG-TS segments (silent AAC)
 *   https://images.example/station/logo1.png, /station/Fondo.jpg, /art/*.png   placeholder images
 * The key store (javax.net.ssl.trustStore, default target/station.p12, password changeit) is made
 * with keytool when missing; the same file serves as the client JVM's trust store.
 * Only the JDK is used. HTTP is answered by hand over SSLServerSocket, one request per connection,
 * because com.sun.net.httpserver rewrites header names ("Icy-metaint") while the JDK's
 * HttpURLConnection, which ExoPlayer uses under Robolectric, looks them up case-sensitively.
 */
package com.example.station;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StationServer {
    private static final char[] PASS = "changeit".toCharArray();
    private static final int[] PORTS = {8092, 443};
    private static final int META_INT = 16000, FRAME_BYTES = 417, BURST_FRAMES = 77; // ~2 s on connect
    private static final double FRAMES_PER_SEC = 44100.0 / 1152;
    private static final int SEG_MS = 2000, AUDIO_PID = 0x100, PMT_PID = 0x1000;
    // ADTS payload: one AAC-LC raw_data_block with a silent channel pair element, then ID_END.
    private static final byte[] SILENT_CPE = {0x21, 0x10, 0x04, 0x60, (byte) 0x8C, 0x1C};

    private static final List<ServerSocket> listeners = new ArrayList<>();
    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "station-server");
        t.setDaemon(true);
        return t;
    });
    private static volatile String[] titles = {"Morning Show|/art/1.png",
            "Noticias de la manana", "Exitos del momento|/art/2.png"};
    private static volatile boolean down;
    private static long startMillis;

    private StationServer() {
    }

    /** Starts both listeners once; later calls do nothing. */
    public static synchronized void start() {
        if (!listeners.isEmpty()) return;
        try {
            File ks = new File(System.getProperty("javax.net.ssl.trustStore", "target/station.p12"));
            if (!ks.exists()) makeKeyStore(ks);
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(ks)) {
                store.load(in, PASS);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(store, PASS);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            startMillis = System.currentTimeMillis();
            for (int port : PORTS) {
                ServerSocket server = ssl.getServerSocketFactory().createServerSocket(port, 50,
                        InetAddress.getLoopbackAddress());
                listeners.add(server);
                POOL.execute(() -> {
                    while (!server.isClosed()) {
                        try {
                            Socket s = server.accept();
                            POOL.execute(() -> serve(s));
                        } catch (IOException e) {
                            // keep accepting
                        }
                    }
                });
            }
        } catch (Exception e) {
            for (ServerSocket s : listeners) {
                try {
                    s.close();
                } catch (IOException ignored) {
                    // already closed
                }
            }
            listeners.clear();
            throw new IllegalStateException("station stand-in could not start", e);
        }
    }

    /** Entries "Title" or "Title|/art/1.png"; the stream cycles through them. */
    public static void setTitles(String... entries) {
        if (entries.length > 0) titles = entries.clone();
    }

    /** While down, the stream, the playlist and its segments answer 503 (a playing stream ends). */
    public static void setDown(boolean isDown) {
        down = isDown;
    }

    public static void main(String[] args) throws InterruptedException {
        setTitles(args);
        start();
        System.out.println("Station stand-in listening on 127.0.0.1:" + PORTS[0] + " and :" + PORTS[1]);
        Thread.currentThread().join();
    }

    private static void makeKeyStore(File ks) throws IOException, InterruptedException {
        File dir = ks.getAbsoluteFile().getParentFile();
        if (dir != null) dir.mkdirs();
        Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-keyalg", "RSA", "-keysize", "2048", "-storetype", "PKCS12",
                "-storepass", "changeit", "-keypass", "changeit", "-alias", "station", "-dname", "CN=stream.example",
                "-ext", "SAN=dns:stream.example,dns:tv.example,dns:images.example,dns:localhost",
                "-validity", "3650", "-keystore", ks.getAbsolutePath())
                .redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IOException("keytool failed: " + out);
    }

    /** One request per connection: read the head, answer, close. */
    private static void serve(Socket socket) {
        try (socket) {
            socket.setSoTimeout(15000);
            InputStream in = new BufferedInputStream(socket.getInputStream());
            String[] request = line(in).split(" ");
            boolean icy = false;
            for (String h = line(in); !h.isEmpty(); h = line(in)) {
                icy |= h.replace(" ", "").equalsIgnoreCase("Icy-MetaData:1");
            }
            String path = URI.create(request[1]).getPath();
            OutputStream out = new BufferedOutputStream(socket.getOutputStream());
            boolean head = request[0].equals("HEAD");
            if ((path.equals("/stream") || path.startsWith("/m3u8/")) && down) {
                reply(out, 503, "text/plain", "station down".getBytes(StandardCharsets.US_ASCII), head);
            } else if (path.equals("/stream")) {
                stream(out, icy, head);
            } else if (path.equals("/m3u8/live-stream.m3u8")) {
                reply(out, 200, "application/vnd.apple.mpegurl", playlist().getBytes(StandardCharsets.US_ASCII), head);
            } else if (path.matches("/m3u8/seg\\d{1,9}\\.ts")) {
                reply(out, 200, "video/mp2t", segment(Long.parseLong(path.substring(9, path.length() - 3))), head);
            } else if (path.equals("/station/logo1.png")) {
                reply(out, 200, "image/png", image(0xFFC8102E, 0, 100, "png"), head);
            } else if (path.equals("/station/Fondo.jpg")) {
                reply(out, 200, "image/jpeg", image(0xFF1E3A8A, 0xFF1E3A8A, 100, "jpg"), head);
            } else if (path.matches("/art/[^/]+\\.png")) {
                reply(out, 200, "image/png", image(0xFF6B21A8, 0xFFF59E0B, 70, "png"), head);
            } else {
                reply(out, 404, "text/plain", "not found".getBytes(StandardCharsets.US_ASCII), head);
            }
        } catch (IOException | InterruptedException e) {
            // The client went away; nothing to report.
        } catch (RuntimeException e) {
            System.err.println("StationServer: " + e);
        }
    }

    private static String line(InputStream in) throws IOException {
        StringBuilder b = new StringBuilder();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0 || b.length() > 8192) throw new EOFException();
            if (c != '\r') b.append((char) c);
        }
        return b.toString();
    }

    /** Writes the status and header lines as given (lowercase icy-*); body null = until close. */
    private static void reply(OutputStream out, int code, String type, byte[] body, boolean head, String... extra)
            throws IOException {
        StringBuilder h = new StringBuilder("HTTP/1.1 ").append(code)
                .append(code == 200 ? " OK" : code == 404 ? " Not Found" : " Service Unavailable")
                .append("\r\nContent-Type: ").append(type).append("\r\nConnection: close\r\n");
        if (body != null) h.append("Content-Length: ").append(body.length).append("\r\n");
        for (String e : extra) h.append(e).append("\r\n");
        out.write(h.append("\r\n").toString().getBytes(StandardCharsets.UTF_8));
        if (body != null && !head) out.write(body);
        out.flush();
    }

    /** Silent MP3 frames in real time, with an ICY metadata block every META_INT bytes when asked. */
    private static void stream(OutputStream out, boolean meta, boolean head) throws IOException, InterruptedException {
        reply(out, 200, "audio/mpeg", null, head, "icy-name: Station stand-in", "icy-br: 128",
                meta ? "icy-metaint: " + META_INT : "icy-pub: 0");
        if (head) return;
        byte[] frame = new byte[FRAME_BYTES]; // MPEG-1 Layer III, 128 kbps, 44.1 kHz, joint stereo, silent
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x90;
        frame[3] = (byte) 0x64;
        long t0 = System.nanoTime(), sent = 0;
        int untilMeta = META_INT, blocks = 0;
        while (!down) {
            long due = BURST_FRAMES + (long) ((System.nanoTime() - t0) / 1e9 * FRAMES_PER_SEC);
            for (; sent < due; sent++) {
                for (int off = 0; off < FRAME_BYTES; ) {
                    int n = meta ? Math.min(untilMeta, FRAME_BYTES - off) : FRAME_BYTES - off;
                    out.write(frame, off, n);
                    off += n;
                    if (meta && (untilMeta -= n) == 0) {
                        String[] list = titles;
                        out.write(metadata(list[(blocks++ / 3) % list.length]));
                        untilMeta = META_INT;
                    }
                }
            }
            out.flush();
            Thread.sleep(100);
        }
    }

    private static byte[] metadata(String entry) {
        String[] parts = entry.split("\\|", 2);
        String text = "StreamTitle='" + parts[0] + "';";
        if (parts.length > 1) {
            String art = parts[1].startsWith("http") ? parts[1] : "https://images.example" + parts[1];
            text += "StreamUrl='" + art + "';";
        }
        byte[] t = text.getBytes(StandardCharsets.UTF_8);
        int n = Math.min(255, (t.length + 15) / 16);
        byte[] block = new byte[1 + n * 16];
        block[0] = (byte) n;
        System.arraycopy(t, 0, block, 1, Math.min(t.length, n * 16));
        return block;
    }

    /** A live media playlist: three 2 s segments, the window moving with wall-clock time. */
    private static String playlist() {
        long seq = (System.currentTimeMillis() - startMillis) / SEG_MS;
        StringBuilder b = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n")
                .append("#EXT-X-MEDIA-SEQUENCE:").append(seq).append('\n');
        for (long i = seq; i < seq + 3; i++) b.append("#EXTINF:2.0,\nseg").append(i).append(".ts\n");
        return b.toString();
    }

    /**
     * Segment n: PAT, PMT (program 1, AAC ADTS on pid 0x100, which carries the PCR) and one PES per
     * silent AAC-LC frame (44.1 kHz stereo). Frames are numbered from stream start, so timestamps
     * and continuity counters run on across segments.
     */
    private static byte[] segment(long n) {
        long first = (n * SEG_MS * 441 / 10 + 1023) / 1024, end = ((n + 1) * SEG_MS * 441 / 10 + 1023) / 1024;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        packets(out, 0, (int) n, -1, section(new byte[]{0x00, (byte) 0xB0, 13, 0x00, 0x01, (byte) 0xC1, 0, 0,
                0x00, 0x01, (byte) (0xE0 | PMT_PID >> 8), (byte) PMT_PID}));
        packets(out, PMT_PID, (int) n, -1, section(new byte[]{0x02, (byte) 0xB0, 18, 0x00, 0x01, (byte) 0xC1, 0, 0,
                (byte) (0xE0 | AUDIO_PID >> 8), (byte) AUDIO_PID, (byte) 0xF0, 0x00,
                0x0F, (byte) (0xE0 | AUDIO_PID >> 8), (byte) AUDIO_PID, (byte) 0xF0, 0x00}));
        int cc = (int) first;
        for (long f = first; f < end; f++) {
            long pts = 90000 + f * 1024 * 90000 / 44100; // 1 s ahead of the PCR
            cc = packets(out, AUDIO_PID, cc, f == first ? pts - 90000 : -1, pes(pts));
        }
        return out.toByteArray();
    }

    private static byte[] pes(long pts) {
        int len = 7 + SILENT_CPE.length, pesLen = 8 + len;
        byte[] p = new byte[6 + pesLen];
        byte[] h = {0, 0, 1, (byte) 0xC0, (byte) (pesLen >> 8), (byte) pesLen, (byte) 0x80, (byte) 0x80, 5,
                (byte) (0x21 | (pts >> 29 & 0x0E)), (byte) (pts >> 22), (byte) (pts >> 14 | 1), (byte) (pts >> 7),
                (byte) (pts << 1 | 1),
                // ADTS: MPEG-4, no CRC, AAC LC, 44.1 kHz, 2 channels, frame length, VBR fullness, 1 block
                (byte) 0xFF, (byte) 0xF1, 0x50, (byte) (0x80 | len >> 11), (byte) (len >> 3),
                (byte) ((len & 7) << 5 | 0x1F), (byte) 0xFC};
        System.arraycopy(h, 0, p, 0, h.length);
        System.arraycopy(SILENT_CPE, 0, p, h.length, SILENT_CPE.length);
        return p;
    }

    /** PSI payload: pointer field, the section, and its CRC-32/MPEG-2. */
    private static byte[] section(byte[] s) {
        int crc = 0xFFFFFFFF;
        for (byte b : s) {
            crc ^= (b & 0xFF) << 24;
            for (int i = 0; i < 8; i++) crc = crc < 0 ? crc << 1 ^ 0x04C11DB7 : crc << 1;
        }
        byte[] p = new byte[s.length + 5];
        System.arraycopy(s, 0, p, 1, s.length);
        for (int i = 0; i < 4; i++) p[s.length + 1 + i] = (byte) (crc >>> 24 - 8 * i);
        return p;
    }

    /** Splits one payload unit into 188-byte packets; stuffing goes in the adaptation field. */
    private static int packets(ByteArrayOutputStream out, int pid, int cc, long pcr, byte[] data) {
        int off = 0;
        do {
            byte[] p = new byte[188];
            boolean start = off == 0, withPcr = start && pcr >= 0;
            int n = Math.min(184 - (withPcr ? 8 : 0), data.length - off), af = 184 - n;
            p[0] = 0x47;
            p[1] = (byte) ((start ? 0x40 : 0) | pid >> 8);
            p[2] = (byte) pid;
            p[3] = (byte) ((af > 0 ? 0x30 : 0x10) | cc++ & 0x0F);
            if (af > 0) {
                p[4] = (byte) (af - 1);
                Arrays.fill(p, 5, 4 + af, (byte) 0xFF);
                if (af > 1) p[5] = (byte) (withPcr ? 0x10 : 0x00);
                if (withPcr) {
                    byte[] c = {(byte) (pcr >> 25), (byte) (pcr >> 17), (byte) (pcr >> 9), (byte) (pcr >> 1),
                            (byte) ((pcr & 1) << 7 | 0x7E), 0};
                    System.arraycopy(c, 0, p, 6, 6);
                }
            }
            System.arraycopy(data, off, p, 4 + af, n);
            out.write(p, 0, 188);
            off += n;
        } while (off < data.length);
        return cc;
    }

    /** A 200x200 placeholder: a disc of the given radius on a field of another colour (0: transparent). */
    private static byte[] image(int argb, int field, int radius, String format) throws IOException {
        boolean jpeg = format.equals("jpg");
        BufferedImage img = new BufferedImage(200, 200, jpeg ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                boolean in = (x - 100) * (x - 100) + (y - 100) * (y - 100) < radius * radius;
                img.setRGB(x, y, in ? argb : field);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, jpeg ? "jpeg" : "png", out);
        return out.toByteArray();
    }
}
