/*
 * Starts the locator with no user.props and feeds it replies through the real UDP path, checking
 * how a reply becomes a row. The IP comes from the sender's address, the MAC has its dashes turned
 * into colons, and the model prefix is mapped to a display name. It also checks that malformed,
 * repeated and self-sent replies add no row, and that the default names are written to user.props.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.FileInputStream;
import java.util.Properties;

import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class networkFinderTest {

	private static TableModel model;

	@BeforeClass
	public static void start() throws Exception {
		model = finderTestSupport.find(finderTestSupport.start(null), JTable.class, null).getModel();
	}

	@Before
	public void clear() {
		((mercuryTableModel)model).clear_table();
	}

	@Test
	public void replyAddsUnit() throws Exception {
		finderTestSupport.reply("127.0.0.2", "IMS1K:00-11-22-33-44-55");
		assertTrue(finderTestSupport.waitFor(() -> model.getRowCount() == 1));
		assertEquals("127.0.0.2", model.getValueAt(0, 0));
		assertEquals("00:11:22:33:44:55", model.getValueAt(0, 1));
		assertEquals("IMS 1000", model.getValueAt(0, 2));
	}

	@Test
	public void malformedRepeatedAndOwnRepliesAddNothing() throws Exception {
		finderTestSupport.reply("127.0.0.2", "IMS1K:00-11-22-33-44-55");
		// This reply and the next two are malformed: no colon, an empty prefix, and a long prefix
		// with a short address.
		finderTestSupport.reply("127.0.0.4", "hello");
		finderTestSupport.reply("127.0.0.4", ":00-11-22-33-44-55");
		finderTestSupport.reply("127.0.0.4", "TOOLONG:00-11-22-33");
		finderTestSupport.reply("127.0.0.2", "IMS1K:00-11-22-33-44-55");
		finderTestSupport.reply("127.0.0.1", "SP600:00-20-4A-AA-BB-CC");
		// the same MAC from another address is another row, and comes last
		finderTestSupport.reply("127.0.0.3", "IMS1K:00-11-22-33-44-55");
		assertTrue(finderTestSupport.waitFor(() -> model.getRowCount() > 1 && "127.0.0.3".equals(model.getValueAt(model.getRowCount() - 1, 0))));
		assertEquals(2, model.getRowCount());
	}

	@Test
	public void defaultModelNamesAreWrittenAndUsed() throws Exception {
		Properties written = new Properties();
		// The file exists because start(null) deleted it and the locator wrote its defaults on
		// start.
		try(FileInputStream in = new FileInputStream("user.props")) {
			written.load(in);
		}
		assertEquals("IMS 4000 Node", written.getProperty("NODE"));
		// a 22-byte reply
		finderTestSupport.reply("127.0.0.2", "NODE:00-20-4A-10-20-30");
		assertTrue(finderTestSupport.waitFor(() -> model.getRowCount() == 1));
		// This is the same dash-to-colon conversion as for the 23-byte IMS1K reply.
		assertEquals("00:20:4A:10:20:30", model.getValueAt(0, 1));
		assertEquals("IMS 4000 Node", model.getValueAt(0, 2));
	}
}
