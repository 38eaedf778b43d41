/*
 * Stand-in for the line server at SIP_IP:SIP_PORT, which is outside this project and can't be
 * had here. It does that server's work for the app on one UDP socket:
 *   BPC,<line>,<ip>,<port>,START,  registers <line> for <ip>:<port>, answered BPC,...,START,OK
 *   BPC,<line>,<ip>,<port>,END,    drops that registration, answered BPC,...,END,OK
 *   anything else is a SIP packet, relayed to every <ip>:<port> registered for the user part of
 *   its From: or To: header.
 * Run: java stubs/LineServer.java <bind address> <port>   (e.g. 127.0.0.2 7010)
 */

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class LineServer {
	// line number -> the ip:port of each app that registered it
	private static final Map<String, Set<InetSocketAddress>> lines = new LinkedHashMap<>();

	public static void main(String[] args) throws Exception {
		DatagramSocket socket = new DatagramSocket(Integer.parseInt(args[1]), InetAddress.getByName(args[0]));
		System.out.println("line server on " + args[0] + ":" + args[1]);
		byte[] buf = new byte[4096];
		while (true) {
			DatagramPacket packet = new DatagramPacket(buf, buf.length);
			socket.receive(packet);
			String message = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
			if (message.startsWith("BPC,")) {
				request(socket, message);
			} else {
				relay(socket, message);
			}
		}
	}

	private static void request(DatagramSocket socket, String message) throws Exception {
		// BPC,<line>,<ip>,<port>,START|END,
		String[] fields = message.trim().split(",", -1);
		System.out.println("request: " + message.trim());
		if (fields.length != 6 || !(fields[4].equals("START") || fields[4].equals("END"))) {
			System.out.println("  not a registration, ignored");
			return;
		}
		InetSocketAddress app = new InetSocketAddress(fields[2], Integer.parseInt(fields[3]));
		if (fields[4].equals("START")) {
			lines.computeIfAbsent(fields[1], k -> new LinkedHashSet<>()).add(app);
		} else if (lines.containsKey(fields[1])) {
			lines.get(fields[1]).remove(app);
			if (lines.get(fields[1]).isEmpty()) lines.remove(fields[1]);
		}
		String answer = String.join(",", fields[0], fields[1], fields[2], fields[3], fields[4], "OK");
		send(socket, answer, app);
		System.out.println("answer to " + app + ": " + answer);
	}

	private static void relay(DatagramSocket socket, String message) throws Exception {
		Set<InetSocketAddress> targets = new LinkedHashSet<>();
		for (String line : message.split("\r?\n")) {
			if (line.startsWith("From:") || line.startsWith("To:")) {
				Set<InetSocketAddress> apps = lines.get(userPart(line));
				if (apps != null) targets.addAll(apps);
			}
		}
		String first = message.split("\r?\n", 2)[0];
		if (targets.isEmpty()) System.out.println("sip: " + first + " (no registered line)");
		for (InetSocketAddress app : targets) {
			send(socket, message, app);
			System.out.println("relay to " + app + ": " + first);
		}
	}

	/** The user part of a From:/To: header: "Bob" <sip:101@host:5060>;tag=x gives 101. */
	private static String userPart(String header) {
		String uri = header.substring(header.indexOf(':') + 1);
		if (uri.contains("<")) uri = uri.substring(uri.indexOf('<') + 1);
		uri = uri.trim().replaceFirst("^(sip|sips|tel):", "");
		return uri.split("[@;>:]", 2)[0];
	}

	private static void send(DatagramSocket socket, String text, InetSocketAddress to) throws Exception {
		byte[] data = text.getBytes(StandardCharsets.UTF_8);
		socket.send(new DatagramPacket(data, data.length, to));
	}
}
