// Stand-in for the terminal's device service: the terminal's own program that drives the printer,
// cash box, card readers, scanner and serial port. It only lets the library's jobs run on a machine
// without that service. Not built by Maven.
// Run: java stubs/DeviceService.java [port]   (127.0.0.1 only; port 7070 when none is given)
// Each line typed on standard input goes to the connected client as it is, e.g. @2300,1,1,1$

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

public class DeviceService {

    private static final List<String> BAUDRATES = Arrays.asList("1200", "2400", "4800", "9600", "19200", "38400", "57600", "115200");

    private static Socket client;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 7070;
        ServerSocket server = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
        System.out.println("device service stand-in on 127.0.0.1:" + port);

        Thread console = new Thread(() -> {
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
                String line;
                while ((line = reader.readLine()) != null) {
                    send(line);
                }
            } catch (IOException e) {
            }
        });
        console.setDaemon(true);
        console.start();

        while (true) {
            Socket socket = server.accept();
            // 新连接替换旧连接（客户端重连）
            synchronized (DeviceService.class) {
                if (client != null) {
                    client.close();
                }
                client = socket;
            }
            System.out.println("client connected");
            new Thread(() -> serve(socket)).start();
        }
    }

    private static synchronized void send(String frame) {
        try {
            OutputStream out = client.getOutputStream();
            out.write(frame.getBytes());
            out.flush();
            System.out.println("<< " + frame);
        } catch (Exception e) {
            System.out.println("not sent, no client: " + frame);
        }
    }

    private static void serve(Socket socket) {
        // A frame runs from '@' to the next '$'; text outside frames is skipped.
        try {
            InputStream in = socket.getInputStream();
            ByteArrayOutputStream frame = null;
            int c;
            while ((c = in.read()) != -1) {
                if (c == '@') {
                    frame = new ByteArrayOutputStream();
                }
                if (frame == null) {
                    continue;
                }
                frame.write(c);
                if (c == '$') {
                    answer(new String(frame.toByteArray()));
                    frame = null;
                }
            }
        } catch (IOException e) {
        }
        System.out.println("client gone");
    }

    private static void answer(String frame) {
        System.out.println(">> " + frame);
        String[] fields = frame.substring(1, frame.length() - 1).split(",", 4);
        if (fields.length < 4) {
            return;
        }
        String content = fields[3];
        switch (fields[0]) {
            case "1100":
                send("@1200,1,1,1," + (BAUDRATES.contains(content) ? "0" : "1") + "$");
                break;
            case "1101":
                // a looped-back serial line
                send("@1201,1,1,0$");
                send("@1202,1,1," + content + "$");
                break;
            case "1104":
                send("@1204,1,1,1,Y,36$");
                break;
            case "2100":
                Path path = Paths.get(content);
                send("@2200,1,1," + (Files.isRegularFile(path) && Files.isReadable(path) ? "0" : "1") + "$");
                break;
            case "1106":
                send("@2302,1,1," + content + "$");
                break;
            case "1107":
                send("@2304,1,1," + content + "$");
                break;
            case "1108":
                send("@2306,1,1," + content + "$");
                break;
            default:
                // 1103, 1105, 1109, 1110 and the rest: printed only
                break;
        }
    }
}
