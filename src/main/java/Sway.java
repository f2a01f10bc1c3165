/**
 * A simple sway animation utility.
 */
public final class Sway {
  float position;
  float extent;
  float origin;
  private float step;
  private int tick;
  /**
   * Static, so every Sway instance shares one phase.
   */
  static int phase = 0;

  /**
   * Creates a new {@link Sway} instance.
   * @param pos the initial position.
   * @param swayExtent the maximum extent of the sway.
   */
  public Sway(float  pos, float  swayExtent) {
    position = pos;
    origin = pos;
    extent = swayExtent;
    step = 0.002f;
  }
  
  final void resetPhase(int i) {
    phase = 0;
  }

  /**
   * One cycle is 40 ticks: 9 steps up, 20 down, 10 up, then a snap back.
   */
  final void animate() {
    tick++;

    if (tick < 10) {
      position += step;
    } else if (tick < 30) {
      position -= step;
    } else if (tick < 40) {
      position += step;
    } else if (tick == 40) {
      // Those steps net one step below origin, so snapping back removes the drift.
      position = origin;
      tick = 0;
// pick a random 'phase' at the end of each cycle.
      phase = Math.abs((int) System.currentTimeMillis() % 5);
    }
  }
}
