import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws every state from the canvas's images, moves on what moves by itself (title timer, deal,
 * computer seats, result, game over) once a frame, and holds the table actions the canvas calls.
 * Positions are screen ratios -1..1, +y up.
 */
public final class TableScreen {
  static final int CENTER = Graphics.HCENTER | Graphics.VCENTER;
  /**
   * Heights of the main menu items 1..5, as the canvas's own hit tests place them.
   */
  static final float[] MENU_Y = {0.25F, 0.1F, -0.1F, -0.2F, -0.4F};

  private TeenPattiCanvas canvas;
  private HandEvaluator evaluator;
  boolean upPressed;
  boolean downPressed;
  int raiseSteps;
  int dialogType;

  private int frame;
  private int shownState = -1;
  /**
   * Frames a computer seat has waited on its turn, and frames left of a hand's result.
   */
  private int turnWait;
  private int resultTimer;
  private int winner;
  /**
   * The turn held back while the boot is collected and the cards dealt.
   */
  private int heldSeat = -1;
  /**
   * The seat whose turn passed without a stake, and the chaal before this turn's raise.
   */
  private int passer = -1;
  private int chaal;
  private int pressed;

  public TableScreen(TeenPattiCanvas canvas) {
    this.canvas = canvas;
    evaluator = new HandEvaluator(canvas);
  }

  final int xAt(float ratio) {
    return (int) (canvas.screenWidth * (1 + ratio) / 2);
  }

  final int yAt(float ratio) {
    return (int) (canvas.screenHeight * (1 - ratio) / 2);
  }

  /**
   * True when (x, y) lies within r + margin of (cx, cy).
   */
  static boolean hit(int cx, int cy, int r, int x, int y, double margin) {
    double dx = x - cx;
    double dy = y - cy;
    return Math.sqrt(dx * dx + dy * dy) <= r + margin;
  }

  final synchronized void draw(Graphics g) {
    tick();
    switch (Game.state) {
    case 0:
    case 1:
      g.drawImage(canvas.splashImage, xAt(0), yAt(0), CENTER);
      break;
    case 2:
      g.drawImage(canvas.logoImage, xAt(0), yAt(0), CENTER);
      break;
    case 3:
      g.drawImage(canvas.uiBgImage, xAt(0), yAt(0), CENTER);
      drawItems(g);
      break;
    case 5:
    case 6:
      g.drawImage(Game.state == 5 ? canvas.helpImage : canvas.aboutImage, xAt(0), yAt(0), CENTER);
      g.drawImage(canvas.backButtonImage, xAt(0.8F), yAt(-0.85F), CENTER);
      break;
    case 4:
    case 10:
      drawTable(g);
      break;
    case 8:
    case 11:
      g.drawImage(canvas.uiBgImage, xAt(0), yAt(0), CENTER);
      drawNumber(g, canvas.font, (int) canvas.chips[0], xAt(0), yAt(0.6F));
      drawNumber(g, canvas.font, (int) canvas.chips[1], xAt(0), yAt(0.45F));
      if (Game.state == 11) {
        g.setColor(0x404040);
        g.fillRect(xAt(-0.6F), yAt(0.2F), xAt(0.6F) - xAt(-0.6F), yAt(-0.5F) - yAt(0.2F));
      } else {
        g.drawImage(canvas.backButtonImage, xAt(0.8F), yAt(-0.85F), CENTER);
      }
      drawItems(g);
      break;
    case 9:
      g.drawImage(canvas.bgImage, xAt(0), yAt(0), CENTER);
      g.drawImage(canvas.gamePausedImage, xAt(0), yAt(0), CENTER);
      drawItems(g);
      break;
    case 12:
      g.drawImage(canvas.bgImage, xAt(0), yAt(0), CENTER);
      g.drawImage(canvas.wonFlag ? canvas.wonGameImage : canvas.lostGameImage, xAt(0), yAt(0), CENTER);
      break;
    default:
      break;
    }
  }

  /**
   * One frame of what moves by itself.
   */
  private void tick() {
    frame++;
    if (Game.state != shownState) {
      if (Game.state == 9) {
        canvas.stopMusic();
      } else if (Game.state == 3 || Game.state == 4 && shownState == 9) {
        music();
      }
      shownState = Game.state;
      frame = 0;
    }
    // The menu's sound item zeroes soundOff.
    if (canvas.soundOff == 0) {
      canvas.soundOff = 70;
      music();
    }
    switch (Game.state) {
    case 0:
      if (frame > 60) {
        Game.state = 1;
      }
      break;
    case 4:
    case 10:
      play();
      break;
    case 12:
      if (frame > 60) {
        if (canvas.wonFlag) {
          Game.state = 11;
          showDialog(0);
        } else {
          Game.state = 8;
          canvas.menuSel = 3;
        }
      }
      break;
    default:
      break;
    }
  }

  private void music() {
    if (Game.musicOn) {
      canvas.startMusic(0);
    } else {
      canvas.stopMusic();
    }
  }

  /**
   * The boot message, the deal, the computer seats' turns and the result, in that order.
   */
  private void play() {
    GameState gs = canvas.gameState;
    if (canvas.messageTimer < 30) {
      if (canvas.messageTimer++ == 0) {
        heldSeat = gs.currentSeat;
        gs.currentSeat = -1;
      }
      if (canvas.messageTimer == 30) {
        canvas.pot = canvas.totalBet;
      }
      return;
    }
    canvas.dealing = !canvas.dealer.deal();
    if (canvas.dealing) {
      return;
    }
    if (heldSeat >= 0) {
      gs.currentSeat = heldSeat;
      heldSeat = -1;
    }
    if (resultTimer > 0) {
      if (--resultTimer == 0) {
        canvas.startNextRound(winner);
      }
      return;
    }
    // At the show the hand waits for the player's FIRE; on the player's turn, for the keys.
    if (gs.phase >= 5 || gs.currentSeat < 0 || gs.currentSeat == 0 && in(0)) {
      return;
    }
    if (!in(gs.currentSeat)) {
      advance();
    } else if (++turnWait > 15) {
      turnWait = 0;
      act(gs.currentSeat);
    }
  }

  /**
   * A computer seat's move, from its hand's rank and Game.random: pack, raise, blind or call.
   */
  private void act(int s) {
    Seat seat = canvas.seats[s];
    GameState gs = canvas.gameState;
    evaluator.rankHand(s, 0);
    int r = Game.random.nextInt(10);
    if (seat.stack < gs.minBet || seat.hand.status < 5 && r < 2 && !seat.faceDown) {
      passTurn(s);
    } else if (seat.hand.status + r > 14 && seat.stack > 8 * gs.minBet && !canvas.showdown) {
      commitBet(123456);
    } else if (seat.faceDown && !canvas.showdown) {
      commitBet(0);
    } else {
      if (canvas.showdown) {
        commitBet(999);
      }
      passTurn(s);
      gs.betPlaced = true;
    }
    nextTurn();
  }

  private boolean in(int s) {
    return canvas.seats[s].seatNumber >= 0 && !canvas.seats[s].hand.folded;
  }

  private void stake(Seat seat, int amount) {
    if (amount > seat.stack) {
      amount = seat.stack;
    }
    seat.stack -= amount;
    seat.bet = amount;
    seat.totalBet += amount;
    canvas.pot += amount;
    canvas.totalBet += amount;
  }

  /**
   * The seat on turn stakes: 0 the chaal, 999 the show's stake (the chaal), 123456 a raise
   * (roundBet once set, else twice the chaal) that becomes the new chaal and replaces a raise
   * already staked this turn.
   */
  final void commitBet(int code) {
    GameState gs = canvas.gameState;
    Seat seat = canvas.seats[gs.currentSeat];
    int amount = gs.minBet;
    if (code == 123456) {
      if (seat.lastRaise > 0) {
        stake(seat, -seat.lastRaise);
        gs.minBet = chaal;
      }
      chaal = gs.minBet;
      amount = canvas.roundBet > 0 ? canvas.roundBet : 2 * chaal;
      if (amount >= seat.stack) {
        amount = seat.stack;
        canvas.allIn = true;
      }
      seat.lastRaise = amount;
      if (amount > gs.minBet) {
        gs.minBet = amount;
      }
    }
    stake(seat, amount);
  }

  /**
   * The seat's turn passes without a stake of its own; nextTurn packs it unless it called.
   */
  final void passTurn(int seat) {
    passer = seat;
  }

  /**
   * Ends the turn: a seat that passed packs, or calls the chaal, or at a show calls the result.
   * One seat left in takes the pot; else the turn moves to the next seat in.
   */
  final void nextTurn() {
    GameState gs = canvas.gameState;
    Seat seat = canvas.seats[gs.currentSeat];
    seat.lastRaise = 0;
    if (passer == gs.currentSeat) {
      if (!gs.betPlaced) {
        seat.hand.folded = true;
        if (gs.currentSeat == 0) {
          canvas.folded = true;
        }
      } else if (canvas.showdown) {
        passer = -1;
        gs.betPlaced = false;
        showResult();
        return;
      } else {
        stake(seat, gs.minBet);
      }
    }
    passer = -1;
    gs.betPlaced = false;
    resetRaise();
    int left = 0;
    for (int i = 0; i < canvas.seats.length; i++) {
      if (in(i)) {
        left++;
      }
    }
    if (left < 2) {
      showResult();
      return;
    }
    canvas.showdown = left == 2;
    advance();
  }

  /**
   * Moves the turn to the next seat in, counting a round at lastSeat; after five rounds the turn
   * stays at lastSeat for the show.
   */
  private void advance() {
    GameState gs = canvas.gameState;
    int k = gs.currentSeat;
    do {
      k = (k + 1) % canvas.seats.length;
      if (k == gs.lastSeat) {
        gs.phase++;
      }
    } while (!in(k));
    gs.currentSeat = gs.phase < 5 ? k : gs.lastSeat;
  }

  final void resetRaise() {
    canvas.roundBet = 0;
    raiseSteps = 0;
    upPressed = false;
    downPressed = false;
  }

  /**
   * Up or Down changes the raise being set by one boot, between the chaal and the seat's stack.
   */
  final void adjustRaise(int up, int down) {
    Seat seat = canvas.seats[canvas.gameState.currentSeat];
    canvas.roundBet += (up > 0 ? canvas.bet : 0) - (down > 0 ? canvas.bet : 0);
    if (canvas.roundBet > seat.stack + seat.lastRaise) {
      canvas.roundBet = seat.stack + seat.lastRaise;
    }
    if (canvas.roundBet < canvas.gameState.minBet) {
      canvas.roundBet = canvas.gameState.minBet;
    }
  }

  /**
   * Ranks the seats still in, pays the pot to the best hand (a tie to the higher cards) and shows
   * the hands for a while before the next hand.
   */
  final void showResult() {
    winner = -1;
    for (int i = 0; i < canvas.seats.length; i++) {
      if (in(i)) {
        evaluator.rankHand(i, 0);
        if (winner < 0 || score(canvas.seats[i].hand) > score(canvas.seats[winner].hand)) {
          winner = i;
        }
      }
    }
    canvas.seats[winner].stack += (int) canvas.pot;
    canvas.pot = 0;
    canvas.gameState.currentSeat = -1;
    resultTimer = 60;
  }

  private static int score(Deal hand) {
    int[] ranks = {hand.card1.value % 13, hand.card2.value % 13, hand.card3.value % 13};
    HandEvaluator.sortAscending(ranks);
    return hand.status * 2197 + ranks[2] * 169 + ranks[1] * 13 + ranks[0];
  }

  /**
   * Opens dialog type 0..5 with the selection on a button that answers it: Yes (2) for 0..2,
   * the button back (3) for the dialogs that only inform.
   */
  final void showDialog(int type) {
    dialogType = type;
    canvas.menuSel = type < 3 ? 2 : 3;
  }

  /**
   * Pointer press (0), drag (1) or release (2) outside the main menu: a press selects the item
   * under it, a release on that item does what FIRE does; the back button and the pause button do
   * what the right soft key does; in states 1 and 2 a tap moves on; the raise bar's halves do Up
   * and Down.
   */
  final void onPointer(int action, int x, int y) {
    int state = Game.state;
    if (state == 1 || state == 2) {
      if (action == 2) {
        canvas.keyPressed(-7);
      }
      return;
    }
    if (state == 3) {
      return;
    }
    boolean table = state == 4 || state == 10;
    if (action == 2 && (table ? hit(xAt(0), yAt(0.85F), canvas.pauseDeImage.getWidth() / 2, x, y, 5.0D)
        : hit(xAt(0.8F), yAt(-0.85F), canvas.backButtonImage.getWidth() / 2, x, y, 5.0D))) {
      canvas.keyPressed(-7);
      return;
    }
    if (state == 10 && action == 0
        && hit(xAt(0.85F), yAt(0), canvas.raiseBar1Image.getHeight() / 2, x, y, 0.0D)) {
      canvas.keyPressed(canvas.getKeyCode(y < yAt(0) ? Canvas.UP : Canvas.DOWN));
      return;
    }
    int item = 0;
    for (int k = first(); k > 0 && k <= last(); k++) {
      if (hit(itemX(k), itemY(k), itemImage(k).getWidth() / 2, x, y, 0.0D)) {
        item = k;
      }
    }
    if (action != 2 && item > 0) {
      canvas.menuSel = item;
      pressed = item;
    }
    if (action == 2) {
      if (item > 0 && item == pressed) {
        canvas.keyPressed(canvas.getKeyCode(Canvas.FIRE));
      }
      pressed = 0;
    }
  }

  /**
   * The items of the current state's list: menu 1..5, hand buttons 2..5, account 3..5, pause
   * 8..11, dialog buttons 2..3 (3 alone when the dialog only informs).
   */
  private int first() {
    switch (Game.state) {
    case 3:
      return 1;
    case 4:
    case 10:
      return 2;
    case 8:
      return 3;
    case 9:
      return 8;
    case 11:
      return dialogType < 3 ? 2 : 3;
    default:
      return 0;
    }
  }

  private int last() {
    return Game.state == 9 ? 11 : Game.state == 11 ? 3 : 5;
  }

  private int itemX(int k) {
    switch (Game.state) {
    case 3:
      return xAt(-0.7F);
    case 4:
    case 10:
      return xAt(-0.75F + 0.5F * (k - 2));
    case 11:
      return xAt(k == 2 ? -0.3F : 0.3F);
    default:
      return xAt(0);
    }
  }

  private int itemY(int k) {
    switch (Game.state) {
    case 3:
      return yAt(MENU_Y[k - 1]);
    case 8:
      return yAt(0.1F - 0.2F * (k - 3));
    case 9:
      return yAt(0.3F - 0.2F * (k - 8));
    case 11:
      return yAt(-0.3F);
    default:
      return yAt(-0.85F);
    }
  }

  private Image itemImage(int k) {
    int i = k == canvas.menuSel ? 1 : 0;
    switch (Game.state) {
    case 4:
    case 10:
      switch (k) {
      case 2:
        return canvas.blindImages[i];
      case 3:
        return canvas.callImages[i];
      case 4:
        return canvas.folded ? canvas.foldSkipImages[i] : canvas.foldImages[i];
      default:
        return canvas.raiseImages[i];
      }
    case 3:
      return k == 2 ? canvas.soundToggleImages[Game.musicOn ? 0 : 1] : canvas.tabImage;
    case 9:
      return k == 11 ? canvas.soundImages[Game.musicOn ? 0 : 1] : canvas.tabImage;
    default:
      return canvas.tabImage;
    }
  }

  /**
   * The current list's items, the selected one marked on its left (the hand buttons have their
   * own selected images).
   */
  private void drawItems(Graphics g) {
    for (int k = first(); k > 0 && k <= last(); k++) {
      Image image = itemImage(k);
      g.drawImage(image, itemX(k), itemY(k), CENTER);
      if (k == canvas.menuSel && Game.state != 4 && Game.state != 10) {
        g.drawImage(canvas.selectImage, itemX(k) - image.getWidth() / 2, itemY(k),
                    Graphics.RIGHT | Graphics.VCENTER);
      }
    }
  }

  private void drawNumber(Graphics g, Image[] digits, int value, int x, int y) {
    String text = String.valueOf(value);
    int w = digits[0].getWidth();
    x -= text.length() * w / 2;
    for (int i = 0; i < text.length(); i++) {
      g.drawImage(digits[text.charAt(i) - '0'], x + i * w, y, Graphics.LEFT | Graphics.VCENTER);
    }
  }

  private int cardX(int seat, int card) {
    return xAt(canvas.seatPositions[seat].x) + (card - 1) * (canvas.cardBackImage.getWidth() + 2);
  }

  private int cardY(int seat) {
    int y = yAt(canvas.seatPositions[seat].y);
    return canvas.seatPositions[seat].y > 0 ? y + 20 : y - 20;
  }

  /**
   * The table: seats with their stacks and cards, the pot, the boot message or the card in flight,
   * the result, the buttons and, in state 10, the raise bar with the stake being set.
   */
  private void drawTable(Graphics g) {
    GameState gs = canvas.gameState;
    g.drawImage(canvas.bgImage, xAt(0), yAt(0), CENTER);
    g.drawImage(canvas.pauseDeImage, xAt(0), yAt(0.85F), CENTER);
    for (int i = 0; i < canvas.seats.length; i++) {
      Seat seat = canvas.seats[i];
      if (seat.seatNumber < 0) {
        continue;
      }
      int x = xAt(canvas.seatPositions[i].x);
      int y = yAt(canvas.seatPositions[i].y);
      g.drawImage(canvas.playerInfoImages[i == gs.currentSeat ? 1 : 0], x, y, CENTER);
      drawNumber(g, canvas.fontStrips[0], seat.stack, x, y);
      for (int c = 0; c < 3 && !seat.hand.folded; c++) {
        Card card = Dealer.cardOf(seat.hand, c);
        boolean shown = resultTimer > 0 || i == 0 && !seat.faceDown;
        if (card.done) {
          g.drawImage(shown ? canvas.cardImages[card.value] : canvas.cardBackImage, cardX(i, c), cardY(i), CENTER);
        }
      }
    }
    g.drawImage(canvas.potValueImage, xAt(0), yAt(0.3F), CENTER);
    drawNumber(g, canvas.fontStrips[1], (int) canvas.pot, xAt(0), yAt(0.3F));
    if (canvas.messageTimer < 30) {
      g.drawImage(canvas.collectingBootImage, xAt(0), yAt(0), CENTER);
    } else if (canvas.dealing) {
      Dealer d = canvas.dealer;
      g.drawImage(canvas.cardBundleImage, xAt(0), yAt(0), CENTER);
      g.drawImage(canvas.cardBackImage, xAt(0) + (cardX(d.seat, d.card) - xAt(0)) * d.step / Dealer.FRAMES,
                  yAt(0) + (cardY(d.seat) - yAt(0)) * d.step / Dealer.FRAMES, CENTER);
    } else if (resultTimer > 0) {
      int status = canvas.seats[winner].hand.status;
      g.drawImage(status == 9 ? canvas.trailImage : status == 8 ? canvas.straightFlushImage
                  : status == 7 ? canvas.straightImage : status == 6 ? canvas.flushImage
                  : status == 5 ? canvas.pairImage : canvas.highCardImage, xAt(0), yAt(0), CENTER);
    }
    drawItems(g);
    if (Game.state == 10) {
      g.drawImage(upPressed ? canvas.raiseBar2Image : downPressed ? canvas.raiseBar3Image : canvas.raiseBar1Image,
                  xAt(0.85F), yAt(0), CENTER);
      drawNumber(g, canvas.fontStrips[2], canvas.roundBet > 0 ? canvas.roundBet : gs.minBet, xAt(0.5F), yAt(0));
    }
  }
}
