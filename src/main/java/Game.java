/*
 * Static state shared across the game: current state, music switch, and one Random.
 */
import java.util.Random;

public final class Game {
  public static int state = 0;
  public static boolean musicOn = true;
  public static Random random = new Random();
}
