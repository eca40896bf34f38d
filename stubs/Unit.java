/*
 * Stand-in for one unit on the LAN, not a rebuilt device: it answers each "sensaphone"
 * datagram on UDP 3300 with the reply it was given, sent to the sender's address on port 3300.
 * Run it as: java stubs/Unit.java <model prefix>:<hardware address>
 */

import java.net.DatagramPacket;
import java.net.DatagramSocket;

public class Unit {

	public static void main(String[] args) throws Exception {
		byte[] reply = args[0].getBytes();
		DatagramSocket ds = new DatagramSocket(3300);
		byte[] buf = new byte[64];
		while(true) {
			DatagramPacket in = new DatagramPacket(buf, buf.length);
			ds.receive(in);
			String got = new String(buf, 0, in.getLength());
			System.out.print("got \"" + got + "\" from " + in.getAddress().getHostAddress() + "\n");
			if(got.equals("sensaphone")) {
				ds.send(new DatagramPacket(reply, reply.length, in.getAddress(), 3300));
				System.out.print("sent \"" + args[0] + "\" to " + in.getAddress().getHostAddress() + ":3300\n");
			}
		}
	}
}
