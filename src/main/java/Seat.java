/**
 * One of the five seats at the table: its chips, its stakes and its hand. A negative seatNumber
 * marks a seat that is out of the game.
 */
public final class Seat {
  int stack;
  /**
   * The seat's latest stake; totalBet adds up its stakes in this hand.
   */
  int bet;
  int totalBet;
  /**
   * What a raise staked this turn, so a second raise in the same turn can replace it.
   */
  int lastRaise;
  int seatNumber;
  boolean faceDown;
  boolean flipped;
  Deal hand = new Deal();

  public final void placeCards(int value1, int value2, int value3, int bet, float rank1,
                   float startX1, float startY1, float speed1, float rank2,
                   float startX2, float startY2, float speed2, float rank3,
                   float startX3, float startY3, float speed3) {
    hand.deal(value1, value2, value3, bet, rank1, startX1, startY1, speed1, rank2, startX2,
              startY2, speed2, rank3, startX3, startY3, speed3);
  }

  /**
   * Back in play with a fresh stack of 250 and no bets.
   */
  final void reset() {
    seatNumber = 0;
    stack = 250;
    bet = 0;
    totalBet = 0;
    lastRaise = 0;
  }
}
