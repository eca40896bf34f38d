/*
 * Runs construct() on a background thread of its own.
 */

public abstract class SwingWorker {

	public abstract Object construct();

	/**
	 * Every call starts a new thread.
	 */
	public void start() {
		new Thread(new Runnable() {
			public void run() {
				construct();
			}
		}).start();
	}
}
