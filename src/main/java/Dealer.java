/**
 * Deals each new hand on screen: card by card, round by round over the seats in play, each card
 * leaving the pack and landing on its seat (Card.done) after a few frames.
 */
public final class Dealer {
  static final int FRAMES = 4;
  private TeenPattiCanvas canvas;
  /**
   * The card in flight: its seat, which of the seat's three cards, and the frames it has flown.
   */
  int seat;
  int card;
  int step;

  public Dealer(TeenPattiCanvas canvas) {
    this.canvas = canvas;
  }

  static Card cardOf(Deal hand, int card) {
    return card == 0 ? hand.card1 : card == 1 ? hand.card2 : hand.card3;
  }

  /**
   * Moves the card in flight one frame on; true once every card of the seats in play is down.
   */
  final boolean deal() {
    for (card = 0; card < 3; card++) {
      for (seat = 0; seat < canvas.seats.length; seat++) {
        Card c = cardOf(canvas.seats[seat].hand, card);
        if (canvas.seats[seat].seatNumber >= 0 && !c.done) {
          if (++step == FRAMES) {
            c.done = true;
            step = 0;
          }
          return false;
        }
      }
    }
    return true;
  }
}
