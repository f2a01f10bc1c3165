import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the game as MicroEmulator's Headless does and drives the canvas the program built by
 * keys, pointer and painted frames.
 */
abstract class GameHarness {
  static MIDlet midlet;
  static TeenPattiCanvas canvas;
  static Graphics screen;

  static void start() throws Exception {
    Headless.main(new String[] {"--appclassloader", "system", "TeenPattiSquare"});
    for (int i = 0; i < 200 && !(current() instanceof TeenPattiCanvas); i++) {
      Thread.sleep(50);
    }
    canvas = (TeenPattiCanvas) current();
    screen = Image.createImage(canvas.getWidth(), canvas.getHeight()).getGraphics();
  }

  private static Object current() {
    midlet = MIDletBridge.getCurrentMIDlet();
    return midlet == null ? null : Display.getDisplay(midlet).getCurrent();
  }

  static void frames(int n) {
    for (int i = 0; i < n; i++) {
      canvas.paint(screen);
    }
  }

  /**
   * Paints frames until the condition holds, and fails if it never does.
   */
  static void until(BooleanSupplier condition) {
    for (int i = 0; i < 20000 && !condition.getAsBoolean(); i++) {
      canvas.paint(screen);
    }
    assertTrue(condition.getAsBoolean());
  }

  static void toMenu() {
    until(() -> Game.state == 1);
    canvas.keyPressed(-7);
    key(Canvas.LEFT);
    frames(1);
  }

  /**
   * The player's turn, or the show waiting for the player's FIRE.
   */
  static boolean playerMayAct() {
    GameState gs = canvas.gameState;
    return Game.state == 4 && gs.currentSeat >= 0
        && (gs.currentSeat == 0 || gs.phase == 5 && gs.currentSeat == gs.lastSeat);
  }

  static void press(int button) {
    canvas.menuSel = button;
    key(Canvas.FIRE);
  }

  static boolean dealt() {
    for (Seat seat : canvas.seats) {
      if (seat.seatNumber >= 0 && !seat.hand.card3.done) {
        return false;
      }
    }
    return canvas.messageTimer >= 30;
  }

  /**
   * A hand's result on show: the pot paid out and no seat on turn.
   */
  static boolean resultShown() {
    return canvas.messageTimer >= 30 && canvas.pot == 0 && canvas.gameState.currentSeat < 0;
  }

  static void key(int gameAction) {
    canvas.keyPressed(canvas.getKeyCode(gameAction));
  }
}
