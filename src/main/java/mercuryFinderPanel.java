/*
 * Shows discovered units in a sortable, read-only table with Search and Connect buttons, and opens
 * a browser on the chosen unit's address. The panel owns a mercuryTableModel and hands it to a
 * networkFinder, which listens for UDP replies and adds rows. Search clears the table and sends a
 * broadcast through the finder, off the event thread. Connect stays disabled until a row is
 * clicked once; a double click or Connect opens the selected unit.
 */
import edu.stanford.ejalbert.BrowserLauncher;
import edu.stanford.ejalbert.exception.BrowserLaunchingExecutionException;
import edu.stanford.ejalbert.exception.BrowserLaunchingInitializingException;
import edu.stanford.ejalbert.exception.UnsupportedOperatingSystemException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class mercuryFinderPanel extends JPanel {

	private BrowserLauncher browser;

	/** Table for holding and displaying the module information. */
	private JTable mercuryTable;
	/** Model for holding the current set of modules. */
	private mercuryTableModel model;
	private JScrollPane scroller;
	private networkFinder net;

	/**
	 * Centers cell text. It returns itself after the superclass has applied the value and the
	 * selection colours.
	 */
	private class CenterRenderer extends DefaultTableCellRenderer {
		public CenterRenderer() {
			super();
			setHorizontalAlignment(JLabel.CENTER);
		}

		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			return this;
		}
	}

	private JPanel buttons = new JPanel();
	private JButton search = new JButton("Search");
	private JButton open = new JButton("Connect");


	public mercuryFinderPanel(){

		TableCellRenderer centerRenderer = new CenterRenderer();
		// No row is selected yet, so there is nothing to connect to.
		open.setEnabled(false);

		model = new mercuryTableModel();
		mercuryTable = new JTable(model);
		 

		//update model
		
		//center first column
		TableColumn column = mercuryTable.getColumnModel().getColumn(0);
		column.setCellRenderer(centerRenderer);
		mercuryTable.setAutoCreateRowSorter(true);
		// With three columns this toggles column 2 (Model), so rows start sorted by model in
		// ascending order.
		mercuryTable.getRowSorter().toggleSortOrder(mercuryTable.getColumnCount()-1);
		// AbstractTableModel reports Object.class for every column, so this centers all columns,
		// not only the first.
		mercuryTable.setDefaultRenderer(Object.class, centerRenderer);
		scroller = new JScrollPane(mercuryTable);

		// The finder's constructor starts its listening worker at once, so replies can arrive
		// before any search is sent.
		net = new networkFinder(model,this);


		add_actionlisteners();

		buttons.add(search);
		buttons.add(open);
		//set up properties

		this.setSize(300,500);

		TitledBorder titledborder = BorderFactory.createTitledBorder("Locate an available Sensaphone");
		this.setLayout(new BorderLayout());
		this.add(scroller,BorderLayout.NORTH);
		this.add(buttons,BorderLayout.SOUTH);

		this.setBorder(titledborder);
		this.setSize(300,500);

	}

	/**
	 * Clears the table and sends the broadcast on the caller's thread. Failures are printed and
	 * not rethrown.
	 */
	public void fire_search(){
		try{
			model.clear_table();
			net.sendpacket();
		
		} catch(Exception e){
			e.printStackTrace();
			
		}
	}
	/**
	 * Fires the search action.
	 */
	public ActionListener searchAction = new ActionListener(){
		public void actionPerformed(ActionEvent e){
			//don't allow a search and connect.
			open.setEnabled(false);

			// Sending runs off the event thread; the table is cleared on it, before the replies are
			// added. Connect stays disabled until a row is clicked again.
			SwingWorker dummy = new SwingWorker(){
				public Object construct() {
					try{
						SwingUtilities.invokeLater(new Runnable(){
							public void run(){
								model.clear_table();
							}
						});
						net.sendpacket();
					} catch(Exception e){
						e.printStackTrace();
						

					}
					// The listener never reads the worker's result, so any object will do.
					return new Object();
				}
			};
			dummy.start();
		}
	};

	/**
	 * Launches the default browser with the web page of the selected unit.
	 */
	private void browse()
	{
		// Does nothing on an empty table or when no row is selected; getSelectedRow returns -1 in
		// that case.
		if (model.getRowCount() == 0 || mercuryTable.getSelectedRow() < 0) {
			return;
		}

		// The row sorter can reorder the view, so the view row must be mapped to a model row.
		// Without this, a sorted table would open the wrong unit.
		Sensaphone selected = model.getSelectedModule(mercuryTable.convertRowIndexToModel(mercuryTable.getSelectedRow()));
		try {
			// stopSearch only clears the finder's broadcasting flag. Its receive loop checks
			// keep_listening, so replies keep arriving.
			net.stopSearch();
			if(selected.getModel().equals("IMS 1000")) {

				BrowserLauncher.openURL("http://"+selected.getIp()+"/config.asp");
			}
			else if(selected.getModel().equals("Web600")) {

				BrowserLauncher.openURL("http://"+selected.getIp()+"/");
			}
			else {
				BrowserLauncher.openURL("http://"+selected.getIp()+"/");
			}

		} catch (BrowserLaunchingExecutionException x) {
			// Browser launch failures are only printed, and the selection and buttons stay as they
			// are.
			x.printStackTrace();
			
		}
		catch(UnsupportedOperatingSystemException x) {
			x.printStackTrace();
			
		}
		catch(BrowserLaunchingInitializingException x) {
			x.printStackTrace();

		}


	}

	private void add_actionlisteners() {
		search.addActionListener(searchAction);
		open.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				browse();
			}
		});
		mercuryTable.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// The first click of a double click arrives with a count of 1, so it also enables
				// Connect.
				if(e.getClickCount()==2)
					browse();
				else if(e.getClickCount() == 1)
					open.setEnabled(true);
			}
		});


	}
}
