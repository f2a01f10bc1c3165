/*
 * Persists scores in two RMS record stores: one holds text records added by appendRecord and read
 * back by readLastScore, the other keeps an int in record 1. Record IDs in a new store start at 1,
 * so the first resetScores call creates the record that loadBestScore and writeScore address.
 * Every failure is swallowed, so reads return the last cached value and writes do nothing.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public final class ScoreStore {
  private int bestScore;
  private int lastScore;

  private RecordStore scoreStore = null;
  private RecordStore dbStore = null;

  public ScoreStore() {
    try {

      // A failed open leaves the field null; later calls then throw inside their try blocks and
      // fall back to defaults.
      dbStore = RecordStore.openRecordStore("TeenPattiSquareDb", true);
    } catch (Exception rsex) {
    }
    try {

      scoreStore = RecordStore.openRecordStore("Score", true);
    } catch (Exception rsex) {
    }
  }

  /**
   * Record count of the score store; 0 when it could not be opened.
   */
  public final int size() {
    try {
      return scoreStore.getNumRecords();
    } catch (Exception e) {
    }
    return 0;
  }

  public final synchronized void appendRecord(String name) {

    byte[] data = name.getBytes();
    try {
      dbStore.addRecord(data, 0, data.length);
    } catch (Exception rex) {
    }
  }

  public final int readLastScore() {
    try {

      byte[] userData = new byte[5];
      int length;

      // Each record is parsed in turn, so lastScore ends as the integer text of the last record;
      // the buffer grows when a record exceeds 5 bytes.
      for (int i = 1; i <= dbStore.getNumRecords(); i++) {
        if (dbStore.getRecordSize(i) > userData.length) {
          userData = new byte[dbStore.getRecordSize(i)];
        }

        length = dbStore.getRecord(i, userData, 0);
        // Non-numeric text throws NumberFormatException, which ends the loop and keeps the value
        // parsed so far.
        lastScore = Integer.parseInt(new String(userData, 0, length));

      }
    } catch (Exception rex) {
    }
    return lastScore;
  }

  public final void resetScores(int points) {

    int[] initialScores = new int[1];
    for (int count = 0; count < initialScores.length; count++) {
      initialScores[count] = 250;// Initialising bestScore as 250
    }
    ByteArrayOutputStream baos;
    DataOutputStream dos;
    try {
      baos = new ByteArrayOutputStream();
      dos = new DataOutputStream(baos);
      for (int i = 0; i < initialScores.length; i++) {
        dos.writeInt(initialScores[i]);
        dos.flush();
        byte[] bestScoreBytes = baos.toByteArray();
        // Each call adds a new record, so repeated calls leave record 1 holding the first 250.
        scoreStore.addRecord(bestScoreBytes, 0, bestScoreBytes.length);
        baos.reset();
        bestScoreBytes = null;
      }
      //clean up
      baos.close();
      dos.close();
      baos = null;
      dos = null;
    } catch (Exception e) {
    }

  }

  public final int loadBestScore(int newScore) {

    byte[] data;
    ByteArrayInputStream bais;
    DataInputStream dis;
    try {
      data = new byte[60];
      bais = new ByteArrayInputStream(data);
      dis = new DataInputStream(bais);
      // The stream wraps this buffer, so readInt after getRecord sees the record's first 4 bytes;
      // a record longer than 60 bytes throws and the cached bestScore is returned.
      scoreStore.getRecord(1, data, 0);

      bestScore = dis.readInt();
      //cleanup
      bais.reset();
      bais.close();
      dis.close();
      bais = null;
      dis = null;
      data = null;
    } catch (Exception e) {
    }
   return bestScore;

  }

  public final void writeScore(int newScore, int points) {
    try {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      DataOutputStream dos = new DataOutputStream(baos);
      dos.writeInt(newScore);
      dos.flush();
      byte[] bestScoreBytes = baos.toByteArray();
      // setRecord overwrites an existing record, so this needs resetScores first; e.g.
      // writeScore(900, x) makes the next loadBestScore return 900.
      scoreStore.setRecord(1, bestScoreBytes, 0, bestScoreBytes.length);
      baos.reset();
      baos.close();
      dos.close();
      baos = null;
      bestScoreBytes = null;
      dos = null;
    } catch (Exception e) {
    }

  }

}
