/**
 * Groups three reusable cards with one hand's betting state; the constructor builds the cards once
 * and resets, and deal re-initialises them for each new hand.
 */
public final class Deal {
  Card card1;
  Card card2;
  Card card3;
  int bet;
  int round;
  boolean folded = false;
  int status;
  int chips;
  boolean shown;
  boolean ready;
  int turns;
  public Deal() {
    card1 = new Card();
    card2 = new Card();
    card3 = new Card();
    reset();
  }

  public final void deal(int value1, int value2, int value3, int bet, float rank1,
                   float startX1, float startY1, float speed1, float rank2,
                   float startX2, float startY2, float speed2, float rank3,
                   float startX3, float startY3, float speed3) {
    card1.init(value1, rank1, startX1, startY1, speed1);
    card2.init(value2, rank2, startX2, startY2, speed2);
    card3.init(value3, rank3, startX3, startY3, speed3);
    folded = false;
    status = 1;
    this.bet = bet;
    // A bet of zero or less replaces the normal status 1 with -2 and sets chips to 50000, e.g. bet
    // 0 gives status -2.
    if (this.bet <= 0) {
      status = -2;
      chips = 50000;
    }
    round = 0;
    turns = 0;
  }

  final void reset() {
    round = 0;
    status = 0;
    chips = 0;
    // Reset leaves status 0 with a default bet of 250.
    bet = 250;
    turns = 0;
  }

}
