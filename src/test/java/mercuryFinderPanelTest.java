/*
 * Drives the locator's table and buttons with synthetic mouse events and button clicks. It checks
 * that Search empties the table and disables Connect, that replies refill the table with every
 * model event on the event thread, and that Connect or a double click opens a unit's page. Opened
 * URLs are read back, one per line, from opened.txt. Before each test the table is cleared and
 * that file is deleted.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class mercuryFinderPanelTest {

	private static JTable table;
	private static JButton search;
	private static JButton connect;
	/** Written by the recording xdg-open in src/test/bin. */
	private static File opened = new File("opened.txt");

	@BeforeClass
	public static void start() throws Exception {
		// Passing null deletes user.props, so the default model names apply.
		mercuryFinderFrame frame = finderTestSupport.start(null);
		table = finderTestSupport.find(frame, JTable.class, null);
		search = finderTestSupport.find(frame, JButton.class, "Search");
		connect = finderTestSupport.find(frame, JButton.class, "Connect");
	}

	@Before
	public void clear() {
		((mercuryTableModel)table.getModel()).clear_table();
		// With the file gone, opened() returns an empty list until a new page is opened.
		opened.delete();
	}

	/**
	 * Sends press, release and click at one pixel inside the cell's corner in column 0, inside
	 * invokeAndWait so the selection is already set when this returns; count is the click count, 2
	 * making a double click.
	 */
	private static void click(int viewRow, int count) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			Rectangle cell = table.getCellRect(viewRow, 0, true);
			for(int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED})
				table.dispatchEvent(new MouseEvent(table, id, System.currentTimeMillis(), 0, cell.x + 1, cell.y + 1, count, false, MouseEvent.BUTTON1));
		});
	}

	/**
	 * A missing or unreadable file gives an empty list, so waitFor keeps polling until the file
	 * appears.
	 */
	private static List<String> opened() {
		try {
			return Files.readAllLines(opened.toPath());
		} catch(Exception e) {
			return List.of();
		}
	}

	@Test
	public void searchEmptiesTableAndRepliesFillItAgain() throws Exception {
		AtomicBoolean offEventThread = new AtomicBoolean();
		// compareAndSet from false latches true on the first model event seen off the event
		// thread, and later on-thread events cannot reset it.
		table.getModel().addTableModelListener(e -> offEventThread.compareAndSet(false, !SwingUtilities.isEventDispatchThread()));
		finderTestSupport.reply("127.0.0.2", "IMS1K:00-11-22-33-44-55");
		assertTrue(finderTestSupport.waitFor(() -> table.getRowCount() == 1));
		click(0, 1);
		assertTrue(connect.isEnabled());
		// Clicking on the event thread runs the button's action there, so Connect's state can be
		// asserted right after.
		SwingUtilities.invokeAndWait(() -> search.doClick());
		assertFalse(connect.isEnabled());
		assertTrue(finderTestSupport.waitFor(() -> table.getRowCount() == 0));
		finderTestSupport.reply("127.0.0.2", "IMS1K:00-11-22-33-44-55");
		assertTrue(finderTestSupport.waitFor(() -> table.getRowCount() == 1));
		// the listener and the search change the table on the event thread only
		assertFalse(offEventThread.get());
	}

	@Test
	public void connectOpensSelectedUnitsPage() throws Exception {
		finderTestSupport.reply("127.0.0.2", "SP600:00-20-4A-AA-BB-CC");
		finderTestSupport.reply("127.0.0.3", "IMS1K:00-11-22-33-44-55");
		assertTrue(finderTestSupport.waitFor(() -> table.getRowCount() == 2));
		// with no row selected Connect opens nothing
		click(0, 1);
		// Clearing the selection and clicking Connect run in one event-thread task, so no
		// selection can arrive in between. The exact one-entry list checked below shows that this
		// click opened nothing.
		SwingUtilities.invokeAndWait(() -> {
			table.clearSelection();
			connect.doClick();
		});
		// sorted by Model, the IMS 1000 that came second is the first row
		click(0, 1);
		SwingUtilities.invokeAndWait(() -> connect.doClick());
		assertTrue(finderTestSupport.waitFor(() -> opened().size() > 0));
		assertEquals(List.of("http://127.0.0.3/config.asp"), opened());
		click(1, 2);
		assertTrue(finderTestSupport.waitFor(() -> opened().size() > 1));
		// The pause lets any extra, late write to the file show up in the exact comparison that
		// follows.
		Thread.sleep(500);
		assertEquals(List.of("http://127.0.0.3/config.asp", "http://127.0.0.2/"), opened());
	}
}
