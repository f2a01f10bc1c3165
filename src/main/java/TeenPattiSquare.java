import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class TeenPattiSquare extends MIDlet {

  private TeenPattiCanvas canvas;
  private Timer timer;
  public boolean gamestart;

  public void startApp() {
    try { 
      // Runs on every startApp call; first run after 4 seconds, then every 20 seconds. The timer of
      // an earlier start is cancelled, so one refresh task runs at a time.
      if (timer != null) {
        timer.cancel();
      }
      timer = new Timer();
      timer.schedule(new RefreshTask(this, Display.getDisplay(this)), 4000L,
                            20000L);


      // startApp also runs on resume, so the canvas and its thread are built only once.
      if (!gamestart) {
        canvas = new TeenPattiCanvas(this);
        Display.getDisplay(this).setCurrent(canvas);
        Thread t = new Thread(canvas);
        t.start();
        gamestart = true;
      }
    } catch (Exception e) {
    }
  }

  protected void pauseApp() {
    try {
      // Only state 4 moves to 9 on pause; other states are left unchanged.
      if (Game.state == 4) {

        Game.state = 9;
        canvas.menuSel = 8;
        canvas.stopMusic();
      }
    } catch (Exception er) {
    }
  }

  protected void destroyApp(boolean flag) {
    if (timer != null) {
      timer.cancel();
    }
  }


}
