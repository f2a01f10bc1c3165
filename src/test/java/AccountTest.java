/*
 * Drives one running game through its menus and chips balances: pause and resume, quitting a hand,
 * winning a game, the account screen's daily collection and return items, a tap on a hand button,
 * and exit. The tests share that game and run in name order, each starting from the screen and
 * balances the one before leaves, so chips[0] goes 150, 50, 0, 200, 300, 200 from b to e.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AccountTest extends GameHarness {
  @BeforeClass
  public static void setUp() throws Exception {
    start();
    toMenu();
  }

  @Test
  public void a_pauseStopsTheHandAndTheMusicAndResumes() throws Exception {
    MIDletAccess access = MIDletBridge.getMIDletAccess(midlet);
    // Counts the timer threads before three pause and resume cycles; the loop below gives stopped
    // timers up to two seconds to end, so the resumes must leave no extra timer running.
    long timers = timerThreads();
    for (int i = 0; i < 3; i++) {
      access.pauseApp();
      access.startApp();
    }
    for (int i = 0; i < 100 && timerThreads() > timers; i++) {
      Thread.sleep(20);
    }
    assertEquals(timers, timerThreads());
    key(Canvas.FIRE);
    until(() -> dealt());
    assertEquals(Player.STARTED, canvas.players[0].getState());
    canvas.keyPressed(-7);
    assertEquals(9, Game.state);
    // Two frames let tick see state 9 and stop the music; back in state 4 it starts the music
    // again because the state came from 9.
    frames(2);
    assertNotEquals(Player.STARTED, canvas.players[0].getState());
    key(Canvas.FIRE);
    assertEquals(4, Game.state);
    frames(2);
    assertEquals(Player.STARTED, canvas.players[0].getState());
  }

  @Test
  public void b_quittingAHandCosts100AndNeverGoesBelowZero() {
    float[] left = {150, 50, 0};
    for (float chips : left) {
      if (Game.state == 3) {
        key(Canvas.FIRE);
      }
      canvas.keyPressed(-7);
      key(Canvas.DOWN);
      key(Canvas.DOWN);
      key(Canvas.FIRE);
      assertEquals(3, Game.state);
      // Each quit takes 100: from 150 to 50, and the third leaves 0 rather than -50.
      assertEquals(chips, canvas.chips[0], 0);
    }
  }

  @Test
  public void c_aWonGameOffersDialogZeroWhoseYesAdds200() {
    key(Canvas.FIRE);
    until(() -> playerMayAct());
    for (int i = 1; i < 5; i++) {
      // With every computer seat packed and left one chip, the call wins the hand and the game;
      // after state 12's 60 frames, tick opens dialog 0 with Yes selected.
      canvas.seats[i].hand.folded = true;
      canvas.seats[i].stack = 1;
    }
    press(3);
    until(() -> Game.state == 11);
    assertTrue(canvas.wonFlag);
    key(Canvas.FIRE);
    assertEquals(8, Game.state);
    assertEquals(200, canvas.chips[0], 0);
  }

  @Test
  public void d_theDailyCollectionPaysOnceADay() {
    press(5);
    key(Canvas.FIRE);
    assertEquals(300, canvas.chips[0], 0);
    assertEquals(100, canvas.chips[1], 0);
    // A second collection on the same day opens a dialog in state 11 instead and pays nothing.
    press(5);
    assertEquals(11, Game.state);
    key(Canvas.FIRE);
    assertEquals(8, Game.state);
    assertEquals(300, canvas.chips[0], 0);
  }

  @Test
  public void e_theReturnDialogTakes100FromBothOrTellsWhichIsShort() {
    press(4);
    key(Canvas.FIRE);
    assertEquals(200, canvas.chips[0], 0);
    assertEquals(0, canvas.chips[1], 0);
    press(4);
    assertEquals(11, Game.state);
    key(Canvas.FIRE);
    assertEquals(8, Game.state);
    assertEquals(200, canvas.chips[0], 0);
  }

  @Test
  public void f_aTapOnAHandButtonActsAsFire() {
    press(3);
    until(() -> playerMayAct() && canvas.gameState.currentSeat == 0);
    // x = xAt(-0.25) and y = yAt(-0.85), the centre of hand button 3 (call), so the press selects
    // it and the release on it fires.
    int x = canvas.getWidth() * 3 / 8;
    int y = canvas.getHeight() * 185 / 200;
    canvas.pointerPressed(x, y);
    assertEquals(3, canvas.menuSel);
    canvas.pointerReleased(x, y);
    assertFalse(canvas.gameState.currentSeat == 0);
    assertEquals(canvas.gameState.minBet, canvas.seats[0].bet);
  }

  @Test
  public void g_exitSavesTheBalanceThatTheNextStartReads() {
    canvas.chips[0] = 345;
    canvas.keyPressed(-7);
    key(Canvas.DOWN);
    key(Canvas.FIRE);
    assertEquals(3, Game.state);
    key(Canvas.UP);
    key(Canvas.FIRE);
    // A fresh canvas reads the balance the exit saved.
    assertEquals(345, new TeenPattiCanvas(midlet).chips[0], 0);
  }

  /**
   * java.util.Timer names its threads Timer-n, so this counts the live timers.
   */
  private static long timerThreads() {
    return Thread.getAllStackTraces().keySet().stream()
        .filter(t -> t.getName().startsWith("Timer-")).count();
  }
}
