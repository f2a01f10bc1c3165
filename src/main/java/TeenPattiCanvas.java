/*
 * Holds the table state for a five-seat card game and drives it from input events. The constructor
 * loads every image and the background MIDI player. startGame and startNextRound shuffle the
 * 52-card deck, deal three cards to each seat, take a boot bet from each stack and open the first
 * turn through GameState. keyPressed, handleAccountKey and handlePointer move Game.state and
 * menuSel between the splash, menu, account, pause, dialog and play screens, and hand betting
 * actions to TableScreen. All of this is plain field state changed on the event thread, while
 * run() only triggers a repaint every 50 ms and paint delegates drawing to the screen object.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

/**
 * Game canvas that holds the table state, loads every image, routes keys and pointer events by
 * Game.state, and is repainted from run() every 50 ms.
 */
public final class TeenPattiCanvas extends Canvas
  implements Runnable
{
  /**
   * Single-slot array for the background MIDI player; startMusic replaces slot 0 with a fresh
   * player when it finds it prefetched.
   */
  protected Player[] players;
  private MIDlet midlet;
  private TableScreen screen = null;
  int stakeCache;
  private ScoreStore store = new ScoreStore();
  boolean ready;
  /**
   * One flag per seat, reset to false at the start of every deal by both startGame and
   * startNextRound.
   */
  private boolean[] playerFolded = new boolean[5];

  float pot;
  float cardSpacing;
  long lastCollectTime;
  Seat[] seats;
  GameState gameState = new GameState();
  Dealer dealer;
  SeatPosition[] seatPositions;

  /**
   * chips[0] is the balance read from and written to ScoreStore slot 0. chips[1] is a second
   * balance that the account dialogs change together with chips[0]. Both are clamped at zero
   * whenever they are reduced.
   */
  float[] chips = new float[2];
  private PlayerPanel[] chipStacks;
  Image aboutImage;
  Image bchipImage;
  Image bgImage;
  Image cardBackImage;
  Image cardBundleImage;
  Image[] cardImages;
  Image[] playerInfoImages;
  Image splashImage;
  Image logoImage;
  Image uiBgImage;
  Image backButtonImage;
  Image backButtonImage2;
  Image gamePausedImage;
  Image selectImage;
  Image pauseSelImage;
  Image[] soundImages;
  Image[] chipImages;
  Image[] callImages;
  Image[] cardImages0;
  Image[] foldImages;
  Image[] foldSkipImages;
  Image pauseDeImage;
  Image[] raiseImages;
  Image[][] fontStrips;

  int[] dealOrder = new int[7];
  /**
   * Card values 0 to 51, filled in order by loadResources and permuted in place by shuffleDeck.
   * Each deal reads only the first 15 entries, three per seat.
   */
  private byte[] deck = new byte[52];

  /**
   * Set back to 9 whenever keyPressed ends a raise turn.
   */
  int tickCounter = 9;
  int actionCount = 0;

  /**
   * Permutes deck in place before every deal, and sets seat 0 face-up first.
   */
  private void shuffleDeck()
  {
    seats[0].faceDown = false;
    // Runs 52 × 52 = 2704 swaps. Each step draws two indices from a pair of Random methods chosen
    // by j % 5, scales the value, takes its absolute value and reduces it modulo 52 before the
    // byte cast.
    for (byte i = 0; i < deck.length; i++) {
      for (byte j = 0; j < deck.length; j++)
      {
        byte first;
        byte second;
        if (j % 5 == 0) {
          first = (byte)(Math.abs(Game.random.nextDouble() * 1e+007D) % 52.0D);
          second = (byte)(Math.abs(Game.random.nextFloat() * 1e+007F) % 52.0F);
        }
        else if (j % 5 == 1)
        {
          first = (byte)(Math.abs(Game.random.nextFloat() * 1e+007F) % 52.0F);
          second = (byte)(Math.abs(Game.random.nextLong() * 10000000L) % 52L);
        } else if (j % 5 == 2)
        {
          first = (byte)(Math.abs(Game.random.nextLong() * 10000000L) % 52L);
          second = (byte)(Math.abs(Game.random.nextInt() * 10000000) % 52);
        } else if (j % 5 == 3)
        {
          first = (byte)(Math.abs(Game.random.nextDouble() * 1e+007D) % 52.0D);
          second = (byte)(Math.abs(Game.random.nextInt() * 10000000) % 52);
        }
        else
        {
          first = (byte)(Math.abs(Game.random.nextFloat() * 1e+007F) % 52.0F);
          second = (byte)(Math.abs(Game.random.nextInt(52) * 10000000) % 52);
        }
        // A swap keeps the array a permutation: whatever indices are drawn, even the same one
        // twice, each card value still appears exactly once.
        byte swap = deck[first];
        deck[first] = deck[second];
        deck[second] = swap;
      }
    }
  }

  /**
   * Cuts each of the three fontstrip images into 10 equal-width slices. With a 200-pixel-wide
   * strip, each slice is 20 pixels wide and slice j starts at x = j * 200 / 10 = 20j. Multiplying
   * before dividing keeps each offset from accumulating rounding error.
   */
  private void loadFontStrips() {
    fontStrips = new Image[3][10];
    for (int i = 0; i < fontStrips.length; i++) {
      Image image = loadImage("fontstrip/" + i + ".png");
      for (int j = 0; j < fontStrips[i].length; j++)
        fontStrips[i][j] = Image.createImage(image, j * image.getWidth() / fontStrips[i].length, 0, image.getWidth() / fontStrips[i].length, image.getHeight(), 0);
    }
  }

  /**
   * Ten glyph slices cut from font.png by loadFont, the same way loadFontStrips cuts each strip.
   */
  Image[] font;
  private void loadFont()
  {
    font = new Image[10];
    Image image = loadImage("font.png");
    for (int i = 0; i < font.length; i++)
      font[i] = Image.createImage(image, i * image.getWidth() / font.length, 0, image.getWidth() / font.length, image.getHeight(), 0);
  }

  int pendingB;
  int pendingA;
  int roundCounter;
  int[] cardIndex = new int[5];
  int dealCounter;
  boolean waiting;
  Image highCardImage;
  int raiseCount;
  int callCount;
  /**
   * Scratch list used only inside startNextRound. It collects the indices of seats that cannot pay
   * the boot and is emptied at the end of a dealt round.
   */
  private Vector foldedSeats = new Vector();

  int animCounter;

  /**
   * Set to 70 when a hand starts or a new round begins, and to 0 when music is toggled from the
   * main menu.
   */
  int soundOff = 70;

  Image[] blindImages;

  boolean paused;
  Image potValueImage;
  int bet;
  int totalBet;
  int roundBet;
  int messageTimer;
  Image collectingBootImage;
  Image selectionImage;
  Image tabImage;
  int screenWidth;
  int screenHeight;
  Image lostGameImage;
  Image flushImage;
  Image pairImage;
  Image straightFlushImage;
  Image straightImage;
  /**
   * Index of the highlighted item, with a range that depends on Game.state: 1–5 on the main menu
   * (3), 3–5 on the account screen (8), 8–11 on the pause menu (9), 2–5 during play (4 and 10) and
   * 2–3 in a dialog (11).
   */
  int menuSel = 0;
  boolean dealing;

  /**
   * Running sum of the boot bets taken in the current deal; it is copied into totalBet.
   */
  private int dealtTotal;

  /**
   * Sizes the canvas to full screen and records its dimensions before building TableScreen, so the
   * screen can read the final width and height.
   */
  public TeenPattiCanvas(MIDlet owner)
  {
    midlet = owner;

    setFullScreenMode(true);
    screenWidth = getWidth();
    screenHeight = getHeight();

    // The canvas starts in state 0, which paint clears to white instead of black.
    Game.state = 0;
// Any exception from building the screen, loading resources or creating the player is swallowed.
// If the TableScreen constructor throws, screen stays null and paint draws only the background.
try{
    screen = new TableScreen(this);

    loadResources();

    players = new Player[1];
    players[0] = Manager.createPlayer(getClass().getResourceAsStream("/Teen Patti_BG.mid"), "audio/midi"); }
catch(Exception e){}
  }

  /**
   * Starts a fresh hand. It clears the win and loss flags, shuffles, deals, charges the boot,
   * picks face-down seats, advances the dealer and opens the first turn. When gameState.replay is
   * set, it clears that flag and returns after resetting only the status flags, leaving the
   * previous table untouched.
   */
  final void startGame()
  {
    messageTimer = 0;
    soundOff = 70;

    wonFlag = false;
    lostFlag = false;


    isPlaying = true;
    canRaise = true;
    folded = false;
    if (gameState.replay) {
      gameState.replay = false;
      return;
    }

    raiseCount = 0;
    callCount = 0;
    actionCount = 0;

    // Builds a permutation of 0–7 from two separate blocks. Indices 0–3 are swapped only with
    // positions 0–2, and indices 4–7 only with positions 4–6, so values never cross between the
    // blocks.
    int[] order = new int[8];
    for (int i = 0; i < order.length; i++) {
      order[i] = i;
    }

    for (int i = 0; i < 4; i++) {
      int j = Game.random.nextInt(3);
      int tmp = order[i]; order[i] = order[j]; order[j] = tmp;
    }

    for (int i = 4; i < order.length; i++) {
      int j = Game.random.nextInt(3) + 4;
      int tmp = order[i]; order[i] = order[j]; order[j] = tmp;
    }

    pendingA = 0;
    pendingB = 0;

    roundCounter = 0;
    dealCounter = 0;
    dealing = false;

    betCounter = 0;
    // Seat positions 0 and 1 take values from the first block (order[0], order[1]), and positions
    // 2–4 take order[4..6] from the second block.
    seatPositions[0].assign(order[0]);
    seatPositions[1].assign(order[1]);
    seatPositions[2].assign(order[4]);
    seatPositions[3].assign(order[5]);
    seatPositions[4].assign(order[6]);

    shuffleDeck();
    seats[0].flipped = false;
    showdown = false;
    pot = 0.0F;
    cardSpacing = 0.29F;

    // Seat i receives deck[3i], deck[3i+1] and deck[3i+2], so seat 2 gets deck[6..8]. Its current
    // stack and the fixed float values are passed to placeCards unchanged.
    seats[0].placeCards(deck[0], deck[1], deck[2], seats[0].stack, 0.0F, cardSpacing, -0.14F, 0.01F, 0.0F, cardSpacing, -0.114F, 0.01F, 0.0F, cardSpacing, -0.104F, 0.012F);
    seats[1].placeCards(deck[3], deck[4], deck[5], seats[1].stack, 0.0F, cardSpacing, 0.144F, 0.01F, 0.0F, cardSpacing, 0.114F, 0.01F, 0.0F, cardSpacing, 0.104F, 0.012F);
    seats[2].placeCards(deck[6], deck[7], deck[8], seats[2].stack, 0.0F, cardSpacing, 0.13F, -0.07F, 0.0F, cardSpacing, 0.104F, -0.07F, 0.0F, cardSpacing, 0.078F, -0.07F);
    seats[3].placeCards(deck[9], deck[10], deck[11], seats[3].stack, 0.0F, cardSpacing, 0.022F, -0.07F, 0.0F, cardSpacing, -0.0054F, -0.07F, 0.0F, cardSpacing, -0.03F, -0.07F);
    seats[4].placeCards(deck[12], deck[13], deck[14], seats[4].stack, 0.0F, cardSpacing, -0.13F, -0.07F, 0.0F, cardSpacing, -0.104F, -0.07F, 0.0F, cardSpacing, -0.078F, -0.07F);

    dealtTotal = 0;
    // One draw decides the boot for every seat: 0→4, 1→8, 2→6, 3→10. With bet 8, each of the five
    // stacks drops by 8 and dealtTotal reaches 40.
    int j = Game.random.nextInt(4);
    for (int i = 0; i < seats.length; i++) {
      seats[i].lastRaise = 0;
      seats[i].bet = 0;
      seats[i].totalBet = 0;

      switch (j) {
      case 0:
        bet = 4;
        dealtTotal += 4;
        break;
      case 1:
        bet = 8;
        dealtTotal += 8;
        break;
      case 2:
        bet = 6;
        dealtTotal += 6;
        break;
      case 3:
        bet = 10;
        dealtTotal += 10;
        break;
      case 4:
        bet = 12;
        dealtTotal += 12;
      }

      seats[i].stack -= bet;
    }

    // totalBet starts as the sum of all boots, and each seat's bet and totalBet start at the boot
    // amount.
    totalBet = dealtTotal;
    for (int i = 0; i < 5; i++) {
      seats[i].bet += bet;
      seats[i].totalBet += bet;
    }

    // Seat 0 is always face-up. Every other seat is face-down with a 1-in-3 chance (nextInt(3) ==
    // 0).
    for (int i = 0; i < 5; i++) {
      if (i == 0) {
        seats[0].faceDown = false;
      }
      else if (Game.random.nextInt(3) == 0)
        seats[i].faceDown = true;
      else {
        seats[i].faceDown = false;
      }
    }

    // Counts seats still in play (seatNumber >= 0). The dealer only rotates when at least two
    // remain.
    int i = 0;gameState.currentSeat = gameState.dealerSeat;

    for (int k = 0; k < seats.length; k++) {
      if (seats[k].seatNumber >= 0) {
        i++;
      }
    }

    // Walks forward from the current dealer, wrapping from the last seat to 0, and makes the first
    // seated seat the dealer. For example, with dealer 4 and seat 0 seated, the new dealer is 0.
    if (i > 1) {
      int k = gameState.dealerSeat;
      for (int m = 0; m < seats.length; m++) {
        if (k == seats.length - 1)
          k = 0;
        else {
          k++;
        }
        if (seats[k].seatNumber < 0) {
          continue;
        }
        gameState.dealerSeat = k;
        break;
      }
      // Walks backward, wrapping below 0 to the last seat, to find a seated seat. Finding one only
      // sets minBet to the boot amount.
      k = gameState.dealerSeat;
      for (int m = 0; m < seats.length; m++) {
        if (k <= 0)
          k = seats.length - 1;
        else {
          k--;
        }
        if (seats[k].seatNumber < 0) {
          continue;
        }
        gameState.minBet = bet;
        break;
      }
    }

    // The first turn goes to the newly chosen dealer seat, with the boot as the amounts passed to
    // startTurn.
    gameState.startTurn(gameState.dealerSeat, bet, bet);

    for (int m = 0; m < playerFolded.length; m++) {
      playerFolded[m] = false;
    }
    gameState.phase = 0;
    actionCount = 0;
  }

  /**
   * Deals the next hand after one ends. seat is the index of the hand's winner, and it decides
   * between a win and a loss when the game can no longer continue. Seats whose stack cannot cover
   * the new boot are taken out of play.
   */
  final void startNextRound(int seat)
  {
    messageTimer = 0;
    soundOff = 70;
    dealtTotal = 0;
    // The boot is redrawn from five values: 0→4, 1→8, 2→10, 3→12, 4→6.
    switch (Game.random.nextInt(5))
    {
    case 0:
      bet = 4;
      break;
    case 1:
      bet = 8;
      break;
    case 2:
      bet = 10;
      break;
    case 3:
      bet = 12;
      break;
    case 4:
      bet = 6;
    }
    // j and i both count the seats whose stack stays above zero after paying the boot. For
    // example, with bet 10, stacks of 25, 10 and 5 give a count of 1.
    float playerStack = seats[0].stack; int j = 0;
    int i = 0;

    for (int m = 0; m < seats.length; m++) {
      if (seats[m].stack - bet > 0) {
        j++;
        i++;
      }
    }

    // Play continues only if seat 0 can pay and at least two seats can pay. Otherwise the outcome
    // screen (state 12) is chosen below.
    if (playerStack - bet > 0.0F) {
      if (i > 1) {
        isPlaying = true;
        canRaise = true;
        folded = false;
        // As in startGame, a pending replay returns before anything is dealt.
        if (gameState.replay) {
          gameState.replay = false;
          return;
        }

        raiseCount = 0;
        callCount = 0;
        actionCount = 0;

        int[] order = new int[8];
        for (int m = 0; m < order.length; m++) {
          order[m] = m;
        }

        for (int m = 0; m < 4; m++) {
          int n = Game.random.nextInt(3);
          int tmp = order[m]; order[m] = order[n]; order[n] = tmp;
        }

        for (int m = 4; m < order.length; m++) {
          int n = Game.random.nextInt(3) + 4;
          int tmp = order[m]; order[m] = order[n]; order[n] = tmp;
        }

        pendingA = 0;
        pendingB = 0;

        roundCounter = 0;
        dealCounter = 0;
        dealing = false;

        betCounter = 0;
        seatPositions[0].assign(order[0]);
        seatPositions[1].assign(order[1]);
        seatPositions[2].assign(order[4]);
        seatPositions[3].assign(order[5]);
        seatPositions[4].assign(order[6]);
        menuSel = 2;
        shuffleDeck();
        seats[0].flipped = false;
        showdown = false;
        pot = 0.0F;
        cardSpacing = 0.29F;

        // A seat with stack greater than bet pays the boot into dealtTotal. Any other seat is
        // marked out (seatNumber -1) and remembered in foldedSeats.
        for (int m = 0; m < seats.length; m++) {
          seats[m].lastRaise = 0;

          if (seats[m].stack > bet)
          {
            dealtTotal += bet;
            seats[m].stack -= bet;
          } else {
            seats[m].seatNumber = -1;
            foldedSeats.addElement(new Integer(m)); continue;
          }
        }

        for (int m = 0; m < seats.length; m++) {
          totalBet = dealtTotal;
        }

        seats[0].placeCards(deck[0], deck[1], deck[2], seats[0].stack, 0.0F, cardSpacing, -0.14F, 0.01F, 0.0F, cardSpacing, -0.114F, 0.01F, 0.0F, cardSpacing, -0.104F, 0.012F);
        seats[1].placeCards(deck[3], deck[4], deck[5], seats[1].stack, 0.0F, cardSpacing, 0.144F, 0.01F, 0.0F, cardSpacing, 0.114F, 0.01F, 0.0F, cardSpacing, 0.104F, 0.012F);
        seats[2].placeCards(deck[6], deck[7], deck[8], seats[2].stack, 0.0F, cardSpacing, 0.13F, -0.07F, 0.0F, cardSpacing, 0.104F, -0.07F, 0.0F, cardSpacing, 0.078F, -0.07F);
        seats[3].placeCards(deck[9], deck[10], deck[11], seats[3].stack, 0.0F, cardSpacing, 0.022F, -0.07F, 0.0F, cardSpacing, -0.0054F, -0.07F, 0.0F, cardSpacing, -0.03F, -0.07F);
        seats[4].placeCards(deck[12], deck[13], deck[14], seats[4].stack, 0.0F, cardSpacing, -0.13F, -0.07F, 0.0F, cardSpacing, -0.104F, -0.07F, 0.0F, cardSpacing, -0.078F, -0.07F);

        // The out mark is applied again after placeCards, so every seat listed in foldedSeats ends
        // the deal with seatNumber -1.
        for (int m = 0; m < foldedSeats.size(); m++) {
          int n = ((Integer)foldedSeats.elementAt(m)).intValue();
          seats[n].seatNumber = -1;
        }

        // Zeroes each seat's bets and redraws face-down status, with seat 0 face-up and the others
        // face-down at 1 in 3. The outer loop repeats this, so only the final pass's random draws
        // remain.
        for (int m = 0; m < seats.length; m++) {
          for (int n = 0; n < 5; n++) {
            seats[n].totalBet = 0;
            seats[n].bet = 0;
            if (n == 0)
              seats[0].faceDown = false;
            else if (Game.random.nextInt(3) == 0)
              seats[n].faceDown = true;
            else
              seats[n].faceDown = false;
          }
        }
        // After this, each seat's bet and totalBet both equal the boot amount.
        for (int m = 0; m < 5; m++) {
          seats[m].bet += bet;
          seats[m].totalBet += seats[m].bet;
        }

        gameState.startTurn(gameState.dealerSeat, bet, bet);

        for (int m = 0; m < playerFolded.length; m++) {
          playerFolded[m] = false;
        }
        gameState.phase = 0;
        actionCount = 0;

        // Unlike startGame, this version advances the dealer after startTurn has been called, so
        // the turn opens on the previous dealer seat.
        int m = gameState.dealerSeat;
        for (int n = 0; n < seats.length; n++) {
          if (m == seats.length - 1)
            m = 0;
          else {
            m++;
          }
          if (seats[m].seatNumber < 0) {
            continue;
          }
          gameState.dealerSeat = m;
          break;
        }
        m = gameState.dealerSeat;
        for (int n = 0; n < seats.length; n++) {
          if (m <= 0)
            m = seats.length - 1;
          else {
            m--;
          }
          if (seats[m].seatNumber < 0) {
            continue;
          }
          gameState.minBet = bet;
          break;
        }

        foldedSeats.removeAllElements();
      }
      else
      {
        // When seat 0 can pay but fewer than two seats can, the game ends, and the winner argument
        // decides between the won and lost flags.
        if (seat == 0) {
          wonFlag = true;
        }
        else {
          lostFlag = true;
        }
        Game.state = 12;
      }
    }
    else if ((j < 2) && (seats[0].seatNumber >= 0) && (seat == 0))
    {
      wonFlag = true;
      Game.state = 12;
    }
    else {
      lostFlag = true;
      Game.state = 12;
    }
  }

  int soundOffset;
  Image raiseBar1Image;
  Image raiseBar2Image;
  Image raiseBar3Image;
  Image[] soundToggleImages;
  Image[] playerSelImages;
  Image wonGameImage;
  private int gameAction;

  static boolean debugFlag = false;

  int betCounter;

  /**
   * Called when the canvas is hidden. During play (state 4) it switches to the pause menu on item
   * 8 and stops the music, so play does not continue while the canvas is hidden.
   */
  protected final void hideNotify()
  {
    try {
      if (Game.state == 4) {
        Game.state = 9;
        menuSel = 8;
        System.out.println("------------ hide Notify --------");
        stopMusic();
      }
    }
    catch (Exception e)
    {
    }
  }

  /**
   * Loads every image through loadImage, so a missing file leaves that field null rather than
   * throwing. It also fills deck in order, builds seats, positions, the dealer and the fonts, and
   * restores chips[0] from the store.
   */
  private void loadResources()
  {
    playerSelImages = new Image[2];
    playerSelImages[0] = loadImage("playerSel0.png");
    playerSelImages[1] = loadImage("playerSel1.png");

    soundToggleImages = new Image[2];
    soundToggleImages[0] = loadImage("soundon.png");
    soundToggleImages[1] = loadImage("soundoffm.png");

    tabImage = loadImage("tab.png");
    selectionImage = loadImage("selection.png");
    potValueImage = loadImage("pot_value.png");

    wonGameImage = loadImage("you_won_the_game.png");
    collectingBootImage = loadImage("collecting_boot_amount.png");
    lostGameImage = loadImage("you_lost_the_game.png");

    raiseBar1Image = loadImage("raisebar1.png");
    raiseBar2Image = loadImage("raisebar2.png");
    raiseBar3Image = loadImage("raisebar3.png");

    straightImage = loadImage("straight.png");
    straightFlushImage = loadImage("straight_flush.png");
    trailImage = loadImage("trail.png");
    highCardImage = loadImage("high_card.png");
    pairImage = loadImage("pair.png");
    flushImage = loadImage("flush.png");

    splashImage = loadImage("digi10soft.jpg");
    logoImage = loadImage("splash.jpg");
    uiBgImage = loadImage("uibg.jpg");

    backButtonImage = loadImage("backbutton.png");
    backButtonImage2 = loadImage("backbutton.png");

    pauseSelImage = loadImage("pausese.png");
    pauseDeImage = loadImage("pausede.png");
    helpImage = loadImage("Help.jpg");
    aboutImage = loadImage("about.jpg");

    gamePausedImage = loadImage("gamepaused.png");
    selectImage = loadImage("select.png");

    soundImages = new Image[2];
    soundImages[0] = loadImage("soundse.png");
    soundImages[1] = loadImage("soundoff.png");

    bgImage = loadImage("bg.jpg");
    cardBackImage = loadImage("cardback.png");
    cardBundleImage = loadImage("cardbundle.png");

    playerInfoImages = new Image[2];
    playerInfoImages[0] = loadImage("playerinfo.png");
    playerInfoImages[1] = loadImage("playerinfos.png");
    loadImage("raisebar.png");

    callImages = new Image[2];
    callImages[0] = loadImage("callde.png");
    callImages[1] = loadImage("callse.png");

    foldImages = new Image[2];
    foldImages[0] = loadImage("foldde.png");
    foldImages[1] = loadImage("foldse.png");

    foldSkipImages = new Image[2];
    foldSkipImages[0] = loadImage("foldskipde.png");
    foldSkipImages[1] = loadImage("foldskipse.png");

    raiseImages = new Image[2];
    raiseImages[0] = loadImage("raisede.png");
    raiseImages[1] = loadImage("raisese.png");

    blindImages = new Image[2];
    blindImages[0] = loadImage("blind.png");
    blindImages[1] = loadImage("blindse.png");

    cardImages0 = new Image[2];
    cardImages0[0] = loadImage("card0.png");
    cardImages0[1] = loadImage("card1.png");

    chipImages = new Image[4];
    chipImages[0] = loadImage("chip/betgreen.png");
    chipImages[1] = loadImage("chip/betwhite.png");
    chipImages[2] = loadImage("chip/betpink.png");
    chipImages[3] = loadImage("chip/betyellow.png");
    bchipImage = loadImage("chip/bchip.png");

    // deck starts as the identity order 0–51. shuffleDeck permutes it, so its entries always stay
    // valid indexes into cardImages.
    for (byte card = 0; card < deck.length; card++) {
      deck[card] = card;
    }

    // Card value c loads "c/13/c%13.png". For example, card 27 loads "2/1.png", so each folder
    // holds 13 images.
    cardImages = new Image[52];
    for (int i = 0; i < cardImages.length; i++) {
      cardImages[i] = loadImage(i / 13 + "/" + i % 13 + ".png");
    }
    // Five fixed table positions in the same relative units that TableScreen.xAt and yAt receive
    // elsewhere; assign later fills them from the permutation built in startGame.
    seatPositions = new SeatPosition[5];
    seatPositions[0] = new SeatPosition(-0.65F, 0.51F);
    seatPositions[1] = new SeatPosition(0.65F, 0.51F);
    seatPositions[2] = new SeatPosition(0.65F, -0.51F);
    seatPositions[3] = new SeatPosition(-0.0F, -0.51F);
    seatPositions[4] = new SeatPosition(-0.67F, -0.51F);
    dealer = new Dealer(this);

    // deals[i] refers to the same object as seats[i].hand, so any change to a seat's hand is
    // visible through deals.
    seats = new Seat[5];
    for (int i = 0; i < seats.length; i++) {
      seats[i] = new Seat();
      deals[i] = seats[i].hand;
    }
    loadFontStrips();
    loadFont();

    // An empty store is seeded with two records, so loadBestScore(0) has something to read on first
    // launch.
    if (store.size() == 0)
    {
      store.appendRecord("1");
      store.resetScores(1);
    }
    // The stored best score becomes the starting balance; case 5 of the main menu writes it back
    // on exit.
    chips[0] = this.store.loadBestScore(0);
    chipStacks = new PlayerPanel[5];
    for (int i = 0; i < chipStacks.length; i++)
      chipStacks[i] = new PlayerPanel();
  }

  Image helpImage;
  boolean canRaise;
  boolean lostFlag;
  boolean wonFlag;
  boolean folded;
  boolean isPlaying;
  boolean showdown;
  public int keyCode;
  boolean raiseActive;

  /**
   * Converts a pixel value to a fraction of screen width. For example, 120 on a 240-pixel-wide
   * screen gives 0.5.
   */
  final float toScreenRatio(int value)
  {
    return (float) value / screenWidth;
  }

  /**
   * On the main menu (state 3), presses are handled locally by handlePointer; in every other state
   * they go to TableScreen with action 0.
   */
  public final void pointerPressed(int x, int y)
  {
    if (Game.state == 3) {
      handlePointer(0, x, y);
      return;
    }
    screen.onPointer(0, x, y);
  }

  /**
   * Drags always go to TableScreen with action 1, even on the main menu.
   */
  protected final void pointerDragged(int x, int y)
  {
    screen.onPointer(1, x, y);
  }

  public final void pointerReleased(int x, int y)
  {
    if (Game.state == 3) {
      handlePointer(2, x, y);
      return;
    }
    screen.onPointer(2, x, y);
  }

  protected final void keyReleased(int key) {}

  /**
   * Routes one key press. Any key on the splash screen (state 2) opens the main menu. Otherwise
   * the soft key and then the game action (UP, DOWN, LEFT, RIGHT, FIRE) are interpreted according
   * to Game.state.
   */
  protected final void keyPressed(int key)
  {
    gameAction = getGameAction(key);
    if (Game.state == 2) {
      Game.state = 3;
      menuSel = 1;
      return;
    }
    System.out.println("----- gameKey = " + gameAction);
    // A key with no game action mapping (gameAction 0) clears lastRaise on all five seats.
    switch (gameAction) {
    case 0:
      seats[0].lastRaise = 0;
      seats[1].lastRaise = 0;
      seats[2].lastRaise = 0;
      seats[3].lastRaise = 0;
      seats[4].lastRaise = 0;
      System.out.println("case 0000000000000");
      break;
    default:
      break;
    }
    // right soft key
    if (key == -7) {
      // From state 1 it moves to state 2 and reloads splashImage from splash.jpg. From play (state
      // 4) it opens the pause menu on item 8. From states 5–8 it returns to the main menu on item
      // 1.
      switch (Game.state) {
      case 1:
        Game.state = 2;
        splashImage = loadImage("splash.jpg");
        break;
      case 4:
        Game.state = 9;
        menuSel = 8;
        break;
      case 5:
      case 6:
      case 7:
      case 8:
        Game.state = 3;
        menuSel = 1;
        break;
      default:
        break;
      }
    }
    // Each branch wraps menuSel within the range for the current state. For example, UP on the
    // main menu from item 1 goes to 0, which wraps to 5.
    keys: switch (gameAction) {
    case UP:
      switch (Game.state) {
      case 3:
        System.out.println("----- Up menu");
        menuSel--;
        if (menuSel <= 0) {
          menuSel = 5;
          break keys;
        }
        break;
      case 8:
        System.out.println("----- Up Acc");
        menuSel--;
        if (menuSel < 3) {
          menuSel = 5;
          break keys;
        }
        break;
      case 9:
        System.out.println("----- Up pause");
        menuSel--;
        if (menuSel < 8) {
          menuSel = 11;
          break keys;
        }
        break;
      // In raise mode (state 10), UP counts a step in callCount and DOWN counts one in raiseCount.
      // Each passes its own total to adjustRaise with 0 for the other argument, and roundBet is
      // seeded from minBet on first use.
      case 10:
        if (!folded) {
          System.out.println("DDDDDDDDDDDD" + menuSel);
          screen.upPressed = true;
          callCount++;
          if (roundBet == 0) {
            roundBet = gameState.minBet;
          }
          screen.adjustRaise(callCount, 0);
        }
        break;
      default:
        break;
      }
      return;
    case LEFT:
      switch (Game.state) {
      case 4:
        menuSel--;
        if (menuSel < 2) {
          menuSel = 5;
        }
        System.out.println("####### mMenuSel = " + menuSel);
        break keys;
      case 9:
        System.out.println("----- Up pause");
        menuSel--;
        if (menuSel < 8) {
          menuSel = 11;
          break keys;
        }
        break;
      case 10:
        // During raise mode, LEFT and RIGHT move the selection only while seat 0 holds the turn.
        if (gameState.currentSeat == 0) {
          menuSel--;
          if (menuSel < 2) {
            menuSel = 5;
          }
          System.out.println("####### mMenuSel = " + menuSel);
          break keys;
        }
        break;
      case 11:
        // Dialog buttons cycle between items 2 and 3, but only for dialog types below 3.
        if (screen.dialogType < 3) {
          menuSel--;
          if (menuSel < 2) {
            menuSel = 3;
          }
        }
        break;
      default:
        break;
      }
      return;
    case RIGHT:
      switch (Game.state) {
      case 4:
        menuSel++;
        if (menuSel > 5) {
          menuSel = 2;
        }
        System.out.println("^^^^^ mMenuSel = " + menuSel);
        break keys;
      case 9:
        System.out.println("----- right pause");
        menuSel++;
        if (menuSel > 11) {
          menuSel = 8;
          break keys;
        }
        break;
      case 10:
        if (gameState.currentSeat == 0) {
          menuSel++;
          if (menuSel > 5) {
            menuSel = 2;
          }
          System.out.println("^^^^^ mMenuSel = " + menuSel);
          break keys;
        }
        break;
      case 11:
        if (screen.dialogType < 3) {
          menuSel++;
          if (menuSel > 3) {
            menuSel = 2;
          }
        }
        break;
      default:
        break;
      }
      return;
    case DOWN:
      switch (Game.state) {
      case 3:
        System.out.println("----- Down menu");
        menuSel++;
        if (menuSel > 5) {
          menuSel = 1;
          break keys;
        }
        break;
      case 8:
        System.out.println("----- Down Acc");
        menuSel++;
        if (menuSel > 5) {
          menuSel = 3;
          break keys;
        }
        break;
      case 9:
        System.out.println("----- Down pause");
        menuSel++;
        if (menuSel > 11) {
          menuSel = 8;
          break keys;
        }
        break;
      case 10:
        if (!folded) {
          screen.downPressed = true;
          raiseCount++;
          if (roundBet == 0) {
            roundBet = gameState.minBet;
          }
          screen.adjustRaise(0, raiseCount);
          System.out.println("EEEEEEEEEE" + menuSel);
        }
        break;
      default:
        break;
      }
      return;
    case FIRE:
      switch (Game.state) {
      case 3:
        // Main menu: 1 starts a hand, 2 toggles music, 3 and 4 open states 5 and 6, and 5 saves
        // chips[0] to slot 0 before ending the MIDlet. A new hand resets every seat and restarts
        // the turn at seat 0, unless a replay is pending.
        switch (menuSel) {
        case 1:
          if (!gameState.replay) {
            gameState.startTurn(0, bet, bet);
            for (int i = 0; i < seats.length; i++) {
              seats[i].reset();
            }
          }
          startGame();
          Game.state = 4;
          menuSel = 2;
          break keys;
        case 2:
          Game.musicOn = !Game.musicOn;
          soundOff = 0;
          break keys;
        case 3:
          Game.state = 5;
          menuSel = 0;
          break keys;
        case 4:
          Game.state = 6;
          break keys;
        case 5:
          store.writeScore((int)chips[0], 0);
          midlet.notifyDestroyed();
          break;
        default:
          break;
        }
        return;
      case 4:
      case 10:
        {
          System.out.println(" ---- KeyActionGameplay ---- ");
          switch (menuSel) {
          // Item 2 sets seat 0 face-down when the player has not folded, before the turn checks
          // below.
          case 2:
            if (!folded) {
              seats[0].faceDown = true;
            }
            break;
          default:
            break;
          }
          // This branch is reachable only when seat 0 holds the turn and its bet differs from
          // minBet. At showdown it calls commitBet(999) if seat 0 has not folded and its stack
          // covers minBet.
          if (gameState.currentSeat == 0 && gameState.minBet != seats[0].bet) {
            switch (menuSel) {
            case 3:
              if (showdown && gameState.currentSeat == 0 && !seats[0].hand.folded && seats[0].stack >= gameState.minBet) {
                screen.commitBet(999);
              }
              break;
            default:
              break;
            }
          }
          // Once the turn reaches lastSeat in phase 5, FIRE shows the result instead of acting for
          // the player.
          if (gameState.currentSeat == gameState.lastSeat && gameState.phase == 5) {
            screen.showResult();
            break;
          }
          // Player actions: items 1 and 2 commit 0 and end the turn, 3 passes with betPlaced set,
          // 4 passes, and 5 raises. Each ending action returns the game to state 4.
          if (gameState.currentSeat == 0) {
            switch (menuSel) {
            case 1:
              System.out.println("~~~~~~~~~~~~~~~~~1");
              screen.commitBet(0);
              screen.nextTurn();
              screen.resetRaise();
              Game.state = 4;
              break keys;
            case 2:
              System.out.println("~~~~~~~~~~~~~~~~~2");
              screen.commitBet(0);
              screen.nextTurn();
              screen.resetRaise();
              Game.state = 4;
              break keys;
            case 3:
              System.out.println("~~~~~~~~~~~~~~~~~3");
              screen.passTurn(0);
              gameState.betPlaced = true;
              screen.nextTurn();
              Game.state = 4;
              break keys;
            case 4:
              System.out.println("~~~~~~~~~~~~~~~~~4");
              screen.passTurn(0);
              screen.nextTurn();
              Game.state = 4;
              break keys;
            case 5:
              System.out.println("~~~~~~~~~~~~~~~~~5");
              // A raise takes two presses. The first commits and enters state 10, unless roundType
              // is 1. The second, made in state 10, ends the turn and clears all raise counters.
              screen.raiseSteps++;
              if (!allIn) {
                screen.commitBet(123456);
              }
              // If the stack minus the current bet falls below minBet, the turn ends at once. For
              // example, stack 50, bet 40 and minBet 20 leave 10, which is under 20.
              if (seats[gameState.currentSeat].stack - seats[gameState.currentSeat].bet < gameState.minBet) {
                screen.nextTurn();
                screen.resetRaise();
                raiseCount = 0;
                callCount = 0;
                allIn = false;
                raiseActive = false;
                screen.downPressed = false;
                screen.upPressed = false;
                roundBet = 0;
                screen.raiseSteps = 0;
                Game.state = 4;
                tickCounter = 9;
                break keys;
              }
              if (Game.state == 10) {
                raiseCount = 0;
                callCount = 0;
                roundBet = 0;
                screen.nextTurn();
                screen.resetRaise();
                allIn = false;
                screen.raiseSteps = 0;
                screen.downPressed = false;
                screen.upPressed = false;
                tickCounter = 9;
                raiseActive = false;
                Game.state = 4;
                break keys;
              }
              if (gameState.roundType != 1) {
                Game.state = 10;
              }
              break;
            default:
              break;
            }
          }
          return;
        }
      case 8:
        handleAccountKey();
        return;
      // Pause menu: 8 resumes play, 9 returns to the menu with replay set so the next startGame
      // keeps the table, 10 returns to the menu for 100 chips (clamped at 0), and 11 toggles
      // music, stopping it when turned off.
      case 9:
        switch (menuSel) {
        case 8:
          Game.state = 4;
          gameState.replay = false;
          break;
        case 9:
          Game.state = 3;
          gameState.replay = true;
          break;
        case 10:
          Game.state = 3;
          gameState.replay = false;
          chips[0] -= 100.0F;
          if (chips[0] < 0.0F) {
            chips[0] = 0.0F;
          }
          break;
        case 11:
          if (!(Game.musicOn = !Game.musicOn)) {
            stopMusic();
          }
          break;
        default:
          break;
        }
        // Every choice except the sound toggle resets menuSel to 1. After a toggle, the highlight
        // stays on item 11.
        if (menuSel != 11) {
          menuSel = 1;
          return;
        }
        break;
      // Dialog: items 1 and 3 go back to the account screen. Item 2 first applies the dialog's
      // effect: type 0 adds 200 to chips[0], type 1 adds 100 to both balances and stamps
      // lastCollectTime, and type 2 takes 100 from both (clamped) and clears lastCollectTime.
      case 11:
        switch (menuSel) {
        case 1:
        case 3:
          Game.state = 8;
          break;
        case 2:
          switch (screen.dialogType) {
          case 0:
            chips[0] += 200.0F;
            break;
          case 1:
            chips[0] += 100.0F;
            chips[1] += 100.0F;
            lastCollectTime = System.currentTimeMillis();
            break;
          case 2:
            chips[0] -= 100.0F;
            chips[1] -= 100.0F;
            if (chips[0] < 0.0F) {
              chips[0] = 0.0F;
            }
            if (chips[1] < 0.0F) {
              chips[1] = 0.0F;
            }
            lastCollectTime = 0L;
            break;
          default:
            break;
          }
          Game.state = 8;
          break;
        default:
          break;
        }
        menuSel = 4;
        break;
      default:
        break;
      }
      break;
    default:
      break;
    }
  }

  /**
   * Account screen actions. Item 3 starts a hand the same way the main menu does, and items 4 and
   * 5 open a dialog in state 11 whose type depends on the balances or the collect timer.
   */
  private void handleAccountKey()
  {
    System.out.println(" --- KeyActionAcc --- ");
    switch (menuSel) {
    case 3:
      if (!gameState.replay) {
        gameState.startTurn(0, bet, bet);
        for (int i = 0; i < seats.length; i++) {
          seats[i].reset();
        }
      }
      startGame();
      Game.state = 4;
      return;
    case 4:
      // Dialog 2 opens only if both balances reach 100. If chips[0] is short, dialog 4 opens;
      // otherwise chips[1] must be the short one, and dialog 5 opens.
      if (chips[0] >= 100.0F && chips[1] >= 100.0F) {
        Game.state = 11;
        screen.showDialog(2);
        return;
      }
      if (chips[0] < 100.0F) {
        Game.state = 11;
        screen.showDialog(4);
        return;
      }
      Game.state = 11;
      screen.showDialog(5);
      return;
    case 5:
      // one collection per day
      if (lastCollectTime + 86400000L < System.currentTimeMillis()) {
        Game.state = 11;
        screen.showDialog(1);
        return;
      }
      // Within 86,400,000 ms of the last collection, dialog 3 opens instead. A lastCollectTime of
      // 0, as left by dialog 2, always passes the check.
      Game.state = 11;
      screen.showDialog(3);
      break;
    default:
      break;
    }
  }

  /**
   * Clears the whole canvas first (white in state 0, black otherwise), so the screen never draws
   * over the previous frame.
   */
  public final void paint(Graphics graphics)
  {
    if (Game.state == 0) {
      graphics.setColor(255, 255, 255);
    } else {
      graphics.setColor(0, 0, 0);
    }
    graphics.fillRect(0, 0, getWidth(), getHeight());
    if (screen != null) {
      screen.draw(graphics);
    }
  }

  /**
   * Requests a repaint every 50 ms, about 20 frames per second. An interrupt only restarts the
   * inner loop, so this method never returns.
   */
  public final void run()
  {
    while (true) {
      try {
        while (true) {
          Thread.sleep(50L);
          repaint();
        }
      } catch (InterruptedException e) {}
    }
  }

  /**
   * Does nothing while Game.musicOn is false.
   */
  public final void startMusic(int index)
  {
    try {
      if (Game.musicOn) {
        System.out.println("1111111111111111111111");
        // A prefetched player is closed and rebuilt from the resource before starting.
        if ((players[0] != null) && (players[0].getState() == Player.PREFETCHED)) {
          System.out.println("22222222");
          players[0].deallocate();
          players[0].close();
          players[0] = Manager.createPlayer(getClass().getResourceAsStream("/Teen Patti_BG.mid"), "audio/midi");
        }
        // A running player is not restarted. All exceptions, including a null player, are
        // swallowed.
        if (players[0].getState() != Player.STARTED) {
          players[0].start();
          System.out.println("********** start ********** ");
        }
      }
    } catch (Exception e) {
    }
  }

  /**
   * Resource names are resolved from the root of the application jar. Any failure returns null, so
   * callers must tolerate a missing image.
   */
  static Image loadImage(String name) {
    try {
      return Image.createImage("/" + name);
    } catch (Exception e) {
    }
    return null;
  }

  /**
   * Main-menu touch handling. A press on one of five buttons stacked at x -0.7 highlights it (each
   * hit test uses half the back-button width). A release triggers the action only if it lands on
   * the same button that was pressed, so sliding off cancels. It always returns true.
   */
  private boolean handlePointer(int action, int x, int y)
  {
    if (action == 0) {
      menuSel = 0;
      if (TableScreen.hit(screen.xAt(-0.7F), screen.yAt(0.25F), backButtonImage2.getWidth() / 2, x, y, 5.0D))
        menuSel = 1;
      if (TableScreen.hit(screen.xAt(-0.7F), screen.yAt(-0.1F), backButtonImage2.getWidth() / 2, x, y, 5.0D))
        menuSel = 3;
      if (TableScreen.hit(screen.xAt(-0.7F), screen.yAt(-0.2F), backButtonImage2.getWidth() / 2, x, y, 5.0D))
        menuSel = 4;
      if (TableScreen.hit(screen.xAt(-0.7F), screen.yAt(0.1F), backButtonImage2.getWidth() / 2, x, y, 5.0D))
        menuSel = 2;
      if (TableScreen.hit(screen.xAt(-0.7F), screen.yAt(-0.4F), backButtonImage2.getWidth() / 2, x, y, 5.0D)) {
        menuSel = 5;
        // Pressing the exit button saves chips[0] immediately, before the release confirms the
        // exit.
        store.writeScore((int)chips[0], 0);
      }
    }

    // After any release, menuSel returns to 0, so no button stays highlighted.
    if (action == 2) {
      switch (menuSel) {
      case 1:
        if (TableScreen.hit(screen.xAt(-0.7F), screen.yAt(0.25F), backButtonImage2.getWidth() / 2, x, y, 5.0D)) {
          if (!gameState.replay) {
            gameState.startTurn(0, bet, bet);
            for (int i = 0; i < seats.length; i++) {
              seats[i].reset();
            }
          }
          startGame();
          Game.state = 4;
          menuSel = 2; } break;
      case 2:
        if (TableScreen.hit(screen.xAt(-0.7F), screen.yAt(0.1F), backButtonImage2.getWidth() / 2, x, y, 5.0D)) {
          Game.musicOn = !Game.musicOn;
          soundOff = 0;
        } break;
      case 3:
        if (TableScreen.hit(screen.xAt(-0.7F), screen.yAt(-0.1F), backButtonImage2.getWidth() / 2, x, y, 5.0D)) {
          Game.state = 5;
        }
        break;
      case 4:
        if (TableScreen.hit(screen.xAt(-0.7F), screen.yAt(-0.2F), backButtonImage2.getWidth() / 2, x, y, 5.0D)) {
          Game.state = 6;
        }
        break;
      case 5:
        if (TableScreen.hit(screen.xAt(-0.7F), screen.yAt(-0.4F), backButtonImage2.getWidth() / 2, x, y, 5.0D)) {
          midlet.notifyDestroyed();
        }
      }
      menuSel = 0;
    }
    return true;
  }

  public int keyCodeRaw;
  boolean allIn;
  int frameCounter;

  /**
   * Any exception, including the player's own or a null player, is swallowed, so calling this with
   * no music running is harmless.
   */
  public final void stopMusic()
  {
    try {
      System.out.println(" ----- stop sound ---- ");
      players[0].stop();
    } catch (Exception e) {
    }
  }

  Image trailImage;

  /**
   * Scratch space of HandEvaluator; deals[i] is seats[i].hand.
   */
  int[] hand = new int[3];
  Deal[] deals = new Deal[5];
  boolean straight;
  int maxValue;
  int minValue;
  int zeroCount;
  int oneCount;
}
