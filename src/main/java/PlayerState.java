/**
 * Per-player betting totals; reset seeds bet, pot and balance with one starting amount, clears
 * losses and both flags, and keeps wins.
 */
public final class PlayerState {
  int turn = 0;
  int bet = 0;
  int pot = 0;
  int minBet = 2;
  int maxBet = 2;
  int wins = 0;
  int losses;
  int balance = 0;
  boolean folded = false;
  boolean ended = false;

  final void reset(int bet, int minBet, int maxBet) {
    this.turn = 0;
    this.bet = bet;
    this.pot = bet;
    this.balance = bet;
    this.minBet = minBet;
    this.maxBet = maxBet;
    losses = 0;
    folded = false;
    ended = false;
  }  
}
