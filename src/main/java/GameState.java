/**
 * Whose turn it is and how far the betting of the hand has gone.
 */
public final class GameState {
  boolean replay;
  int currentSeat;
  int dealerSeat;
  /**
   * The current chaal: what a seat stakes to stay in.
   */
  int minBet;
  /**
   * Betting rounds done, 0..5; a round is counted each time the turn reaches or passes lastSeat.
   */
  int phase;
  int lastSeat;
  /**
   * Set when a seat that passed its turn called; nextTurn then stakes the chaal for it.
   */
  boolean betPlaced;
  int roundType;

  /**
   * Starts the betting at the given seat, which also closes each round.
   */
  final void startTurn(int seat, int minBet, int maxBet) {
    currentSeat = seat;
    lastSeat = seat;
    this.minBet = minBet;
    betPlaced = false;
  }
}
