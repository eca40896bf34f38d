/*
 * Holds UDP 3300 before starting the locator, so the locator cannot bind the port. The test checks
 * that an error dialog appears and that search datagrams still reach the port, both the first one
 * sent at start and one sent by pressing Search.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.net.DatagramPacket;
import java.net.DatagramSocket;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class portInUseTest {

	/**
	 * Blocks until a datagram arrives or the socket timeout throws; text beyond 64 bytes is cut
	 * off.
	 */
	private static String receive(DatagramSocket held) throws Exception {
		DatagramPacket in = new DatagramPacket(new byte[64], 64);
		held.receive(in);
		return new String(in.getData(), 0, in.getLength());
	}

	/**
	 * Scans every showing JDialog for a JOptionPane whose message equals the text exactly.
	 */
	private static boolean dialogShows(String message) {
		for(Window w : Window.getWindows()) {
			JOptionPane pane = w instanceof JDialog && w.isShowing() ? finderTestSupport.find((JDialog)w, JOptionPane.class, null) : null;
			if(pane != null && message.equals(pane.getMessage()))
				return true;
		}
		return false;
	}

	/** Holding UDP 3300 here, this test also gets what the locator sends. */
	@Test
	public void portInUseShowsDialogAndSearchesStillGoOut() throws Exception {
		// Binding here first makes the locator's own bind fail, and try-with-resources frees the
		// port when the test ends.
		try(DatagramSocket held = new DatagramSocket(3300)) {
			// With a 10-second timeout, a missing datagram fails the test instead of hanging it.
			held.setSoTimeout(10000);
			mercuryFinderFrame frame = finderTestSupport.start(null);
			// the first search goes out without pressing Search
			assertEquals("sensaphone", receive(held));
			assertTrue(finderTestSupport.waitFor(() -> dialogShows("Error: cannot bind port... is another instance running?")));
			SwingUtilities.invokeAndWait(() -> finderTestSupport.find(frame, JButton.class, "Search").doClick());
			assertEquals("sensaphone", receive(held));
		}
	}
}
