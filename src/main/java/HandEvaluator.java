public final class HandEvaluator {
  /**
   * Uses the canvas hand array and its rank fields as shared scratch space.
   */
  TeenPattiCanvas canvas;

  public HandEvaluator(TeenPattiCanvas canvas) {
    this.canvas = canvas;
  }

  /**
   * Sets canvas.deals[i].status from the three card values 0 to 51, overwriting canvas.hand,
   * straight, maxValue, minValue and the count fields. Three of a kind and a straight flush return
   * early. Every later check assigns status without returning, so a later match replaces an earlier
   * one. A hand matching nothing keeps the status it had before the call.
   */
  final void rankHand(int i, int dNum) {
//Get first card in hand
    canvas.hand[0] = canvas.deals[i].card1.value;
//Get second card in hand
    canvas.hand[1] = canvas.deals[i].card2.value;
//Get third card in hand
    canvas.hand[2] = canvas.deals[i].card3.value;
    // Swapping whenever hand[p] < hand[q] over all pairs leaves hand ascending, e.g. {40, 3, 17}
    // becomes {3, 17, 40}.
    for (int p = 0; p < 3; p++) {
      for (int q = 0; q < 3; q++) {
        if (canvas.hand[p] < canvas.hand[q]) {
          int temp = canvas.hand[p];
          canvas.hand[p] = canvas.hand[q];
          canvas.hand[q] = temp;
        }
      }
    }

//check for a THREE OF A KIND CARD
    if (canvas.hand[0] % 13 == canvas.deals[i].card1.value % 13 &&
        canvas.hand[0] % 13 == canvas.deals[i].card2.value % 13 &&
        canvas.hand[0] % 13 == canvas.deals[i].card3.value % 13) {
      // Ranks are compared mod 13, so suit is ignored, e.g. 5, 18 and 31 are all rank 5.
      canvas.deals[i].status = 9;
      return;
    }

//check for a STRAIGHT FLUSH CARD

    canvas.hand[0] = canvas.deals[i].card1.value;
//Get second card in hand
    canvas.hand[1] = canvas.deals[i].card2.value;
//Get third card in hand
    canvas.hand[2] = canvas.deals[i].card3.value;
    // Raw values must be consecutive, e.g. 14, 15, 16. The band checks below then require all
    // three to sit in one 13-value suit band, since 12, 13, 14 is consecutive but spans two bands.
    canvas.straight =
        isStraight(canvas.hand[0], canvas.hand[1], canvas.hand[2]);
    if (canvas.straight == true) {
      canvas.maxValue = maxOf(canvas.hand[0], canvas.hand[1], canvas.hand[2]);
      canvas.minValue = minOf(canvas.hand[0], canvas.hand[1], canvas.hand[2]);
//check if max value of a string falls between the first 13 cards in the deck
      if (canvas.maxValue <= 12) {
        canvas.deals[i].status = 8;
      } else //if max value of a string falls between the second bunch of 13 cards in the deck
      if ((canvas.maxValue > 12 && canvas.maxValue <= 25) &&
          (canvas.minValue > 12)) {
        canvas.deals[i].status = 8;
      } else //if max value of a string falls between the third bunch of 13 cards in the deck
      if ((canvas.maxValue > 25 && canvas.maxValue <= 38) &&
          (canvas.minValue > 25)) {
        canvas.deals[i].status = 8;
      } else //if max value of a string falls between the fourth bunch of 13 cards in the deck
      if ((canvas.maxValue > 38 && canvas.maxValue <= 51) &&
          (canvas.minValue > 38)) {
        canvas.deals[i].status = 8;
      }
    }
    else {
      if (isSpecialPair(canvas.hand[0] % 13, canvas.hand[1] % 13,
                        canvas.hand[2] % 13) == true) {
        // The rank 12 card is set aside, the other two raw values must differ by exactly 1, and
        // the rank 12 card must lie in their 13-value suit band.
        if (canvas.hand[0] % 13 == 12) {
          if (isConsecutivePair(canvas.hand[1], canvas.hand[2]) == true &&
              canvas.hand[0] / 13 == canvas.hand[1] / 13) {
            canvas.deals[i].status = 8;
          }
        }
        else if (canvas.hand[1] % 13 == 12) {
          if (isConsecutivePair(canvas.hand[0], canvas.hand[2]) == true &&
              canvas.hand[1] / 13 == canvas.hand[0] / 13) {
            canvas.deals[i].status = 8;
          }
        }
        else if (canvas.hand[2] % 13 == 12) {
          if (isConsecutivePair(canvas.hand[1], canvas.hand[0]) == true &&
              canvas.hand[2] / 13 == canvas.hand[1] / 13) {
            canvas.deals[i].status = 8;
          }
        }
      }
    }

    if (canvas.deals[i].status == 8) {
      return;
    }

//check for a STRAIGHT CARD
    canvas.hand[0] = canvas.deals[i].card1.value;
//Get second card in hand
    canvas.hand[1] = canvas.deals[i].card2.value;
//Get third card in hand
    canvas.hand[2] = canvas.deals[i].card3.value;
    for (int p = 0; p < 3; p++) {
      for (int q = 0; q < 3; q++) {
        if (canvas.hand[p] < canvas.hand[q]) {
          int temp = canvas.hand[p];
          canvas.hand[p] = canvas.hand[q];
          canvas.hand[q] = temp;
        }
      }
    }
    // The same check on ranks mod 13 ignores suit, e.g. 3, 17, 31 give ranks 3, 4, 5 and score 7.
    if (isStraight(canvas.hand[0] % 13, canvas.hand[1] % 13,
                   canvas.hand[2] % 13) == true) {
      canvas.deals[i].status = 7;
    }
    else {
      if (isSpecialPair(canvas.hand[0] % 13, canvas.hand[1] % 13,
                        canvas.hand[2] % 13) == true) {

        if (canvas.hand[0] % 13 == 12) {
          if (isConsecutivePair(canvas.hand[1] % 13, canvas.hand[2] % 13) == true) {
            canvas.deals[i].status = 7;
          }
        }
        else if (canvas.hand[1] % 13 == 12) {
          if (isConsecutivePair(canvas.hand[0] % 13, canvas.hand[2] % 13) == true) {
            canvas.deals[i].status = 7;
          }
        }
        else if (canvas.hand[2] % 13 == 12) {
          if (isConsecutivePair(canvas.hand[1] % 13, canvas.hand[0] % 13) == true) {
            canvas.deals[i].status = 7;
          }
        }
      }
    }

//check for a FLUSH CARD
    canvas.hand[0] = canvas.deals[i].card1.value;
//Get second card in hand
    canvas.hand[1] = canvas.deals[i].card2.value;
//Get third card in hand
    canvas.hand[2] = canvas.deals[i].card3.value;

    // All three values must lie in one band 0-12, 13-25, 26-38 or 39-51, e.g. 14, 20, 25.
    canvas.maxValue = maxOf(canvas.hand[0], canvas.hand[1], canvas.hand[2]);
    canvas.minValue = minOf(canvas.hand[0], canvas.hand[1], canvas.hand[2]);
// check if max value of a string falls between the first 13 cards in the deck
    if (canvas.maxValue <= 12) {
      canvas.deals[i].status = 6;
    }
    else if ((canvas.maxValue > 12 && canvas.maxValue <= 25) &&
             (canvas.minValue > 12)) {
      canvas.deals[i].status = 6;
    }
    else if ((canvas.maxValue > 25 && canvas.maxValue <= 38) &&
             (canvas.minValue > 25)) {
      canvas.deals[i].status = 6;
    }
    else if ((canvas.maxValue > 38 && canvas.maxValue <= 51) &&
             (canvas.minValue > 38)) {
      canvas.deals[i].status = 6;
    }

//check for a PAIR CARD
// Get first card in hand
    canvas.hand[0] = canvas.deals[i].card1.value;
//Get second card in hand
    canvas.hand[1] = canvas.deals[i].card2.value;
//Get third card in hand
    canvas.hand[2] = canvas.deals[i].card3.value;
    // Exactly two ranks must match, e.g. 4, 17, 9 gives two rank-4 cards.
    if ( (canvas.hand[0] % 13 == canvas.hand[1] % 13) &&
        (canvas.hand[0] % 13 != canvas.hand[2] % 13)) {
      canvas.deals[i].status = 5;
    }
    else if ( (canvas.hand[0] % 13 == canvas.hand[2] % 13) &&
             (canvas.hand[0] % 13 != canvas.hand[1] % 13)) {
      canvas.deals[i].status = 5;

    }
    else if ( (canvas.hand[1] % 13 == canvas.hand[2] % 13) &&
             (canvas.hand[1] % 13 != canvas.hand[0] % 13)) {
      canvas.deals[i].status = 5;
    }
    return;
  }

  private static int maxOf(int val1, int val2, int val3) {
    int maxVal = val1;
    if (val2 > maxVal) {
      maxVal = val2;
    }
    if (val3 > maxVal) {
      maxVal = val3;
    }
    return maxVal;
  }

  private static int minOf(int val1, int val2, int val3) {
    int minVal = val1;
    if (val2 < minVal) {
      minVal = val2;
    }
    if (val3 < minVal) {
      minVal = val3;
    }
    return minVal;
  }

  /**
   * Sorts a local copy, so argument order does not matter; e.g. 6, 4, 5 gives 6 - 4 = 2.
   */
  private boolean isStraight(int cardOne, int cardTwo, int cardThree) {
    int  array[] =  {
        cardOne, cardTwo, cardThree
    };
    sortAscending(array);
    if (array[array.length - 1] - array[0] == array.length - 1) {
      return true;
    }
    return false;
  }

  /**
   * Sorts the caller's array in place, then prints every value.
   */
  static void sortAscending(int[] array) {
    int n = 0, p;
    int temp = 0;

    for (n = 0; n <= array.length - 1; n++) {
      for (p = 0; p <= array.length - 2; p++) {
        if (array[p] > array[p + 1]) {
          temp = array[p];
          array[p] = array[p + 1];
          array[p + 1] = temp; //swaps numbers into ascending order
        }
      }
    }
    for (n = 0; n <= array.length - 1; n++) {
      System.out.println(array[n]); //comment this line out to avoid display
    }

  }

  /**
   * True when the two values differ by exactly 1, in either order.
   */
  private boolean isConsecutivePair(int num1, int num2) {
    int  array[] =  {
        num1, num2
    };
    sortAscending(array);
    if (array[array.length - 1] - array[0] == array.length - 1) {
      return true;
    }
    return false;
  }

  /**
   * Counts rank 0 and rank 1 cards; returns true only when each count is 1.
   */
  private boolean isSpecialPair(int cardOne, int cardTwo, int cardThree) {
    // The counts live on the canvas and are cleared per call, so they reflect only the latest
    // hand.
    canvas.zeroCount = 0;
    canvas.oneCount = 0;
    if (cardOne == 0) {
      canvas.zeroCount++;
    }
    if (cardTwo == 0) {
      canvas.zeroCount++;
    }
    if (cardThree == 0) {
      canvas.zeroCount++;
    }
    if (cardOne == 1) {
      canvas.oneCount++;
    }
    if (cardTwo == 1) {
      canvas.oneCount++;
    }
    if (cardThree == 1) {
      canvas.oneCount++;
    }
    if ( (canvas.zeroCount == 1) && (canvas.oneCount == 1)) {
      return true;
    }
    return false;
  }

}
