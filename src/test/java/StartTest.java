/*
 * Drives one game instance, started once before every test, through its opening screens, main menu
 * and sound toggle, checking Game.state, the menu selection and the first music player. Tests run
 * in name order and each continues from the screen the previous one left, so renaming or running
 * one alone breaks the sequence.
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

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest extends GameHarness {
  @BeforeClass
  public static void setUp() throws Exception {
    start();
  }

  @Test
  public void a_splashAndTitleLeadToTheMenu() {
    assertEquals(250, (int) canvas.chips[0]);
    // Waits for state 1 without sending any key first.
    until(() -> Game.state == 1);
    canvas.keyPressed(-7);
    assertEquals(2, Game.state);
    key(Canvas.LEFT);
    assertEquals(3, Game.state);
    assertEquals(1, canvas.menuSel);
  }

  @Test
  public void b_menuWrapsAndOpensHelpAndAbout() {
    // Selection is 1 from test a; UP wraps it to 5 and DOWN wraps back to 1.
    key(Canvas.UP);
    assertEquals(5, canvas.menuSel);
    key(Canvas.DOWN);
    assertEquals(1, canvas.menuSel);
    key(Canvas.DOWN);
    // Two DOWN steps from 1 select 3 before FIRE.
    key(Canvas.DOWN);
    key(Canvas.FIRE);
    assertEquals(5, Game.state);
    canvas.keyPressed(-7);
    assertEquals(3, Game.state);
    key(Canvas.DOWN);
    key(Canvas.DOWN);
    key(Canvas.DOWN);
    key(Canvas.FIRE);
    assertEquals(6, Game.state);
    canvas.keyPressed(-7);
    assertEquals(3, Game.state);
  }

  @Test
  public void c_soundItemStopsAndRestartsTheMusic() {
    // Frames advance so the player state reflects the latest toggle before asserting.
    frames(2);
    assertEquals(Player.STARTED, canvas.players[0].getState());
    key(Canvas.DOWN);
    key(Canvas.FIRE);
    frames(2);
    assertFalse(Game.musicOn);
    assertNotEquals(Player.STARTED, canvas.players[0].getState());
    key(Canvas.FIRE);
    frames(2);
    assertTrue(Game.musicOn);
    assertEquals(Player.STARTED, canvas.players[0].getState());
  }
}
