import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;

/**
 * Starts the locator and plays the units on loopback.
 */
public class finderTestSupport {

	/** Writes user.props (or removes it when null), then starts the locator as a user does, broadcasting to loopback. */
	static mercuryFinderFrame start(String userProps) throws Exception {
		File props = new File("user.props");
		props.delete();
		if(userProps != null)
			Files.writeString(props.toPath(), userProps);
		System.setProperty("broadcastIP", "127.0.0.1");
		mercuryFinderFrame.main(new String[0]);
		waitFor(() -> portHeld());
		return (mercuryFinderFrame)Frame.getFrames()[0];
	}

	/** True once a socket on this machine holds UDP 3300. */
	static boolean portHeld() {
		for(String table : new String[] {"/proc/net/udp", "/proc/net/udp6"}) {
			try {
				for(String line : Files.readAllLines(Path.of(table)))
					if(line.trim().split("\\s+")[1].endsWith(":0CE4"))
						return true;
			} catch(IOException e) {
				// no such table
			}
		}
		return false;
	}

	/** Sends a unit's reply from the given loopback address to the locator. */
	static void reply(String from, String packet) throws Exception {
		try(DatagramSocket unit = new DatagramSocket(0, InetAddress.getByName(from))) {
			unit.send(new DatagramPacket(packet.getBytes(), packet.length(), InetAddress.getByName("127.0.0.1"), 3300));
		}
	}

	static <T extends Component> T find(Container in, Class<T> type, String text) {
		for(Component c : in.getComponents()) {
			if(type.isInstance(c) && (text == null || text.equals(((AbstractButton)c).getText())))
				return type.cast(c);
			if(c instanceof Container) {
				T found = find((Container)c, type, text);
				if(found != null)
					return found;
			}
		}
		return null;
	}

	static boolean waitFor(BooleanSupplier done) throws InterruptedException {
		for(int i = 0; i < 100 && !done.getAsBoolean(); i++)
			Thread.sleep(100);
		return done.getAsBoolean();
	}
}
