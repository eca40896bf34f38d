/*
 * Keeps discovered units in a list and shows them as a read-only table with three columns: IP, MAC
 * address and model. add rejects a unit whose hardware address and IP both equal an existing
 * row's, so repeated replies from one unit appear once. add, both removes and clear_table each
 * fire a full data-changed event, so the table and its sorter rebuild.
 */
import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class mercuryTableModel extends AbstractTableModel {

	//Column constants
	private static final int UNIT_LABEL = -1;
	/**
	 * These indices follow the order of columnNames. UNIT_LABEL (-1) reaches the name, which no
	 * visible column shows.
	 */
	private static final int UNIT_IP = 0;
	private static final int UNIT_HWADDR = 1;
	private static final int UNIT_MODEL = 2;

	
	protected final static String columnNames[] =   {"IP", "MAC Address", "Model"};
	
	private ArrayList<Sensaphone> modules = new ArrayList<Sensaphone>();

	public int getColumnCount() {
		return columnNames.length;
	}

	public int getRowCount() {
		return modules.size();
	}

	public String getColumnName(int column) {
		return columnNames[column];
	}

	//don't allow edit
	public boolean isCellEditable(int row, int column) {
		return false;
	}

	/**
	 * Only the model case breaks out to fireTableCellUpdated; the other cases return before it.
	 */
	public void setValueAt(Object value, int row, int column) {
		Sensaphone current = modules.get(row);
		switch (column) {
		case UNIT_LABEL:
			current.setName(value.toString());
			return;
		case UNIT_MODEL:
			current.setModel(value.toString());
			break;
		case UNIT_HWADDR:
			current.setHwAddr(value.toString());
			return;
		case UNIT_IP:
			current.setIp(value.toString());
			return;
		}
		fireTableCellUpdated(row,column);
	}

	public Object getValueAt(int row, int column) {
		Sensaphone current = modules.get(row);
		switch (column) {
		case UNIT_LABEL:
			return current.getName();
		case UNIT_IP:
			return current.getIp();
		case UNIT_HWADDR:
			return current.getHwAddr();
		case UNIT_MODEL:
			return current.getModel();
		}
		// A column index outside 0..2 yields the text "error" instead of throwing.
		return "error";
	}

	//using the index returned from the table model
	public Sensaphone getSelectedModule(int row){
		
		// Expects a model index, not a view index. An out-of-range row throws
		// IndexOutOfBoundsException.
		return modules.get(row);
	}

	public void addEmptyRow() {}

	public boolean add(Sensaphone newModule) {

		for(int i = 0; i < modules.size() ; i++) {
			
			if(modules.get(i).getHwAddr().equals(newModule.getHwAddr()) && modules.get(i).getIp().equals(newModule.getIp())) {
				return false;
			}
		}
		
		modules.add(newModule);
		this.fireTableDataChanged();
		return true;
	}

	public boolean remove(Sensaphone target) {
		modules.remove(target);
		this.fireTableDataChanged();
		return true;
	}
	/**
	 * Looks up the unit by row and removes it by equality, which for Sensaphone is object
	 * identity.
	 */
	public boolean remove(int row) {
		Sensaphone target = modules.get(row);
		modules.remove(target);
		this.fireTableDataChanged();
		return true;
	}

	public void clear_table(){
		modules.clear();
		this.fireTableDataChanged();
	}

}
