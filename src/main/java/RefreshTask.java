import java.util.TimerTask;

import javax.microedition.lcdui.Display;

/**
 * Scheduled from startApp: first run after 4 seconds, then every 20 seconds.
 */
public final class RefreshTask extends TimerTask {

	public RefreshTask(TeenPattiSquare midlet, Display display) {
	}

	public final void run() {
	}

}
