/**
 * Where a seat sits, in the screen-ratio units of TableScreen.xAt and yAt, and which player
 * (0..7) sits there.
 */
public final class SeatPosition {
  float x;
  float y;
  int player;

  public SeatPosition(float x, float y) {
    this.x = x;
    this.y = y;
  }

  final void assign(int player) {
    this.player = player;
  }
}
