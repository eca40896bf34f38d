/*
 * Builds the application window around one mercuryFinderPanel and runs a first search as soon as
 * the window is shown. main only constructs the frame. The constructor adds the panel, sets size
 * and icon, packs, makes the window visible, then calls fire_search.
 */
import java.awt.Dimension;
import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class mercuryFinderFrame extends JFrame{
	private mercuryFinderPanel fpanel;

	/**
	 * Loads FinderIcon.ico from the classpath beside this class. Returns null when the resource is
	 * not found.
	 */
	protected static Image getFDImage() {
		Image result = null;
		URL imgURL = mercuryFinderFrame.class.getResource("FinderIcon.ico");
		if(imgURL != null) {
			result = new ImageIcon(imgURL).getImage();
		}

		return result;
	}


	public mercuryFinderFrame() {
		setDefaultLookAndFeelDecorated(true);
		//init frame with panel
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		fpanel = new mercuryFinderPanel();
		this.add(fpanel);

		this.setSize(300,600);
		this.setResizable(false);
		this.setIconImage(getFDImage());

		this.setMaximumSize(new Dimension(320,500));
		this.setTitle("Sensaphone locator");

		// pack resizes the window to the layout's preferred size, replacing the 300x600 set above.
		this.pack();
		this.setVisible(true);
		
		// The search runs after the window is visible, so replies fill a table that is already on
		// screen.
		fpanel.fire_search();
	}	

	public static void main(String[] args) {
		new mercuryFinderFrame();
	}
}
