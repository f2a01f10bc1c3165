/**
 * Holds one dealt card's value with its rank, start position and speed; init refills every field
 * and clears done.
 */
public final class Card {
  int value;
  float rank;
  float startX;
  float startY;
  float speed;
  boolean done;

  public final void init(int value, float rank, float startX, float startY, float speed) {
    this.value = value;
    this.rank = rank;
    this.startX = startX;
    this.startY = startY;
    this.speed = speed;
    done = false;
  }
  
}
