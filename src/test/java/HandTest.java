/*
 * Plays whole hands against the four computer seats, checking the deal, raise, call, pack, hand
 * ranks, the tie-break and losing the game. The tests share one running game and run in name
 * order, so b runs second though declared after d, and each picks up the table the one before
 * left. Chips only move between stacks and pot, so the five stacks of 250 keep 1250 in all.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HandTest extends GameHarness {
  @BeforeClass
  public static void setUp() throws Exception {
    start();
    toMenu();
  }

  @Test
  public void a_playDealsFifteenCardsAndTakesTheBoot() {
    key(Canvas.FIRE);
    assertEquals(4, Game.state);
    // play holds the turn at -1 during the boot message and the deal, so a seat on turn means both
    // are over.
    until(() -> dealt() && canvas.gameState.currentSeat >= 0);
    for (Seat seat : canvas.seats) {
      assertEquals(250 - canvas.bet, seat.stack);
    }
    assertFifteenCards();
    // Each of the five seats paid one boot.
    assertEquals(5 * canvas.bet, (int) canvas.pot);
  }

  @Test
  public void c_callingToTheShowPaysTheWinnerAndDealsTheNextHand() {
    playUntil(3, () -> resultShown());
    // With the pot paid out, the stacks alone hold all 1250 chips.
    assertEquals(1250, stacks());
    until(() -> dealt() && canvas.gameState.currentSeat >= 0);
    assertFifteenCards();
    assertEquals((int) canvas.pot, canvas.totalBet);
    assertEquals(1250, stacks() + canvas.totalBet);
  }

  @Test
  public void d_foldPacksThePlayerAndTheHandPlaysOn() {
    until(() -> playerMayAct() && canvas.gameState.phase < 5);
    // Button 4 packs; playUntil keeps pressing it whenever the player may act, to the hand's end.
    press(4);
    assertTrue(canvas.seats[0].hand.folded);
    assertTrue(canvas.folded);
    assertFalse(canvas.gameState.currentSeat == 0);
    playUntil(4, () -> resultShown());
    assertEquals(1250, stacks());
    until(() -> dealt() && canvas.gameState.currentSeat >= 0);
    assertFalse(canvas.seats[0].hand.folded);
  }

  @Test
  public void b_raiseRaisesTheChaalAndUpDownChangeIt() {
    // High cards that never raise, so calling this hand to the show cannot cost the game.
    for (int i = 1; i < 5; i++) {
      deal(canvas.seats[i], new int[] {i, 15 + i, 30 + i});
    }
    until(() -> playerMayAct() && canvas.gameState.phase < 5);
    Seat player = canvas.seats[0];
    int chaal = canvas.gameState.minBet;
    int stack = player.stack;
    // Button 5 raises by twice the chaal, since roundBet is 0 until Up or Down sets it, and opens
    // the raise bar in state 10.
    press(5);
    assertEquals(10, Game.state);
    assertEquals(2 * chaal, canvas.gameState.minBet);
    assertEquals(stack - 2 * chaal, player.stack);
    key(Canvas.UP);
    key(Canvas.UP);
    key(Canvas.DOWN);
    // Two Ups and a Down leave the stake one boot above the doubled chaal.
    assertEquals(2 * chaal + canvas.bet, canvas.roundBet);
    key(Canvas.FIRE);
    assertEquals(4, Game.state);
    assertEquals(2 * chaal + canvas.bet, canvas.gameState.minBet);
    // commitBet hands back the first raise before staking the second, so the stack drops by 2 ×
    // chaal + bet in all, not by both raises.
    assertEquals(stack - 2 * chaal - canvas.bet, player.stack);
    assertFalse(canvas.gameState.currentSeat == 0);
  }

  @Test
  public void e_rankHandGivesEachRank() {
    HandEvaluator evaluator = new HandEvaluator(canvas);
    int[][] hands = {{0, 13, 26}, {3, 5, 4}, {3, 17, 31}, {0, 5, 9}, {4, 17, 9}, {0, 15, 30},
        {1, 12, 0}, {12, 14, 26}, {25, 0, 1}};
    // Statuses 9 trail, 8 straight flush, 7 straight, 6 flush, 5 pair, 1 high card, as drawTable's
    // result images name them. The last three hands hold ranks 0, 1 and 12 (value % 13), which
    // count as a run.
    int[] ranks = {9, 8, 7, 6, 5, 1, 8, 7, 7};
    for (int h = 0; h < hands.length; h++) {
      deal(canvas.seats[4], hands[h]);
      evaluator.rankHand(4, 0);
      assertEquals(ranks[h], canvas.seats[4].hand.status);
    }
  }

  @Test
  public void f_aTieAtTheShowGoesToTheHigherCard() {
    until(() -> playerMayAct() && canvas.gameState.phase < 5);
    for (int i = 2; i < 5; i++) {
      canvas.seats[i].hand.folded = true;
    }
    deal(canvas.seats[0], new int[] {0, 15, 30});
    deal(canvas.seats[1], new int[] {1, 16, 31});
    // With equal statuses, score compares the ranks high to low: seat 1's 5, 3, 1 beat seat 0's 4,
    // 2, 0.
    int stack = canvas.seats[1].stack;
    int pot = (int) canvas.pot;
    // Phase 5 with lastSeat 0 puts the hand at the show waiting on the player's FIRE, so the call
    // shows both hands.
    canvas.gameState.phase = 5;
    canvas.gameState.lastSeat = 0;
    press(3);
    assertEquals(stack + pot, canvas.seats[1].stack);
  }

  @Test
  public void g_aPlayerShortOfTheBootLosesTheGame() {
    until(() -> dealt() && canvas.gameState.currentSeat >= 0);
    // Packing at every turn plays hands on until the one-chip stack ends the game in state 12.
    canvas.seats[0].stack = 1;
    playUntil(4, () -> Game.state == 12);
    assertTrue(canvas.lostFlag);
  }

  /**
   * Paints frames, pressing the button whenever the player may act, until the condition holds.
   */
  private static void playUntil(int button, BooleanSupplier condition) {
    until(() -> {
      if (playerMayAct()) {
        press(button);
      }
      return condition.getAsBoolean();
    });
  }

  private static void deal(Seat seat, int[] cards) {
    // Puts the three cards straight into the seat's hand with a bet of 250 and every position and
    // speed zero.
    seat.placeCards(cards[0], cards[1], cards[2], 250, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
  }

  private static void assertFifteenCards() {
    Set<Integer> cards = new HashSet<>();
    for (Seat seat : canvas.seats) {
      for (int c = 0; c < 3; c++) {
        assertTrue(Dealer.cardOf(seat.hand, c).done);
        cards.add(Dealer.cardOf(seat.hand, c).value);
      }
    }
    // Fifteen distinct values mean no card was dealt twice.
    assertEquals(15, cards.size());
  }

  private static int stacks() {
    int sum = 0;
    for (Seat seat : canvas.seats) {
      sum += seat.stack;
    }
    return sum;
  }
}
