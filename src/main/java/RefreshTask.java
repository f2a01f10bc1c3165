/*
 * Timer task that asks whichever Canvas the display currently shows to repaint; the midlet
 * argument is not stored.
 */
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

public final class RefreshTask extends TimerTask {

	private final Display display;

	public RefreshTask(TeenPattiSquare midlet, Display display) {
		this.display = display;
	}

	/**
	 * Repaints the screen the display shows.
	 */
	public final void run() {
		// Forms and other non-Canvas screens are skipped.
		if (display.getCurrent() instanceof Canvas) {
			((Canvas) display.getCurrent()).repaint();
		}
	}

}
