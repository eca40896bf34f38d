/*
 * Starts the locator once with a user.props whose only entry maps IMS1K to "Custom 1K". It checks
 * the window's title, its three columns, the initial sort, the button states and that UDP 3300 is
 * held. A second test sends two unit replies from different loopback addresses and checks which
 * model names the edited file yields.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SortOrder;

import org.junit.BeforeClass;
import org.junit.Test;

public class mercuryFinderFrameTest {

	private static mercuryFinderFrame frame;
	private static JTable table;

	@BeforeClass
	public static void start() throws Exception {
		// The string is the whole file, so IMS1K is the only prefix it maps.
		frame = finderTestSupport.start("IMS1K=Custom 1K\n");
		table = finderTestSupport.find(frame, JTable.class, null);
	}

	@Test
	public void windowOpensAndListenerHoldsPort() throws Exception {
		assertEquals("Sensaphone locator", frame.getTitle());
		assertTrue(frame.isShowing());
		assertEquals("IP", table.getColumnName(0));
		assertEquals("MAC Address", table.getColumnName(1));
		assertEquals("Model", table.getColumnName(2));
		// Only the first sort key is checked: column 2, Model, ascending.
		RowSorter.SortKey key = table.getRowSorter().getSortKeys().get(0);
		assertEquals(2, key.getColumn());
		assertEquals(SortOrder.ASCENDING, key.getSortOrder());
		assertTrue(finderTestSupport.find(frame, JButton.class, "Search").isEnabled());
		assertFalse(finderTestSupport.find(frame, JButton.class, "Connect").isEnabled());
		assertTrue(finderTestSupport.portHeld());
	}

	@Test
	public void editedUserPropsIsUsed() throws Exception {
		finderTestSupport.reply("127.0.0.2", "IMS1K:00-11-22-33-44-55");
		finderTestSupport.reply("127.0.0.3", "NODE:00-20-4A-10-20-30");
		// Polls every 100 ms for up to about 10 seconds until both replies have become rows.
		assertTrue(finderTestSupport.waitFor(() -> table.getModel().getRowCount() == 2));
		// Rows are read through the model, not the view, so the sort on Model does not change
		// which reply sits at index 0.
		assertEquals("Custom 1K", table.getModel().getValueAt(0, 2));
		// the edited file has no NODE, so the raw prefix shows
		assertEquals("NODE", table.getModel().getValueAt(1, 2));
	}
}
