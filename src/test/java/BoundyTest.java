/*
 * Tests drive the Processing sketch class boundy through its title, play, pause, game over, game
 * clear, ranking and exit states, reading results from its gm object. sketch() builds an offscreen
 * instance in which each draw() call is one frame the test steps by hand, while window() starts a
 * real window through runSketch and waits for frames to pass. press, click, endGame and waits fake
 * input and elapsed time by setting the PApplet fields and gm.mt.pre_millis around draw() calls.
 * Every test has its own temporary folder, so the score file exists only through what that test or
 * gm.setup writes.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import processing.awt.PGraphicsJava2D;
import processing.core.PApplet;
import processing.data.JSONObject;
import processing.event.KeyEvent;

class BoundyTest {
  /**
   * JUnit gives each test a fresh empty directory, so save.json never carries scores from one test
   * into another.
   */
  @TempDir
  Path dir;

  Path save() {
    return dir.resolve("save.json");
  }

  /** A sketch that draws offscreen, one frame per draw(), and keeps its scores in the test's folder. */
  boundy sketch() {
    boundy s = new boundy();
    s.save_data_path = save().toString();
    s.sketchPath(); // runSketch sets the sketch path before setup; loading a file needs it
    PGraphicsJava2D graphics = new PGraphicsJava2D();
    graphics.setParent(s);
    graphics.setPrimary(false);
    graphics.setSize(s.window_size[0], s.window_size[1]);
    // beginDraw is called once and never ended, so every later draw() paints into the same open
    // buffer.
    graphics.beginDraw();
    s.g = graphics;
    // Only gm.setup runs, not the sketch's setup; the save tests show that it loads the scores and
    // writes a zeroed file when the file is missing or unreadable.
    s.gm.setup();
    return s;
  }

  /** The sketch as main runs it, in a window; exitActual only counts down, so the test JVM stays. */
  boundy window(CountDownLatch exited) throws InterruptedException {
    boundy s = new boundy() {
      @Override
      public void exitActual() {
        exited.countDown();
      }
    };
    s.save_data_path = save().toString();
    PApplet.runSketch(new String[] {"boundy"}, s);
    // Once more than five frames have been drawn, setup has finished and the balls have started
    // moving.
    waitFor(() -> s.frameCount > 5);
    return s;
  }

  static void waitFor(BooleanSupplier condition) throws InterruptedException {
    // Polls at most 200 times at 50 ms, about ten seconds, then fails the test if the condition
    // still does not hold.
    for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
      Thread.sleep(50);
    }
    assertTrue(condition.getAsBoolean());
  }

  /**
   * The second, released frame lets the sketch see the key go up; without it the next press would
   * look like the same held key.
   */
  static void press(boundy s, char key) {
    s.key = key;
    s.keyPressed = true;
    s.draw();
    s.keyPressed = false;
    s.draw();
  }

  /**
   * Only one frame sees the button down; the released state takes effect on the caller's next
   * draw().
   */
  static void click(boundy s) {
    s.mousePressed = true;
    s.draw();
    s.mousePressed = false;
  }

  /** Plays a FUNNY game to the given phase and ends it by pausing on the last life. */
  static void endGame(boundy s, int phase) {
    // Key '1' starts difficulty 1. Pausing with one life left ends the game and records the phase
    // as the score, for example endGame(s, 7) puts 7 into score_data[0], and the click returns to
    // the title.
    press(s, '1');
    s.gm.phase = phase;
    s.gm.player.life = 1;
    press(s, ' ');
    click(s);
  }

  static void waits(boundy s, int elapsed, boolean waiting) {
    // Backdating pre_millis by elapsed makes the timer see that many milliseconds pass in a single
    // frame.
    s.gm.mt.pre_millis = s.millis() - elapsed;
    s.draw();
    assertEquals(waiting, s.gm.mt_trigger);
  }

  @Test
  void startLoadsTheSaveFileAndShowsTheTitleWithMovingBalls() throws Exception {
    // One array of five scores per difficulty, keyed "1" to "4".
    Files.writeString(save(), "{\"1\": [9, 8, 7, 6, 5],\"2\": [0, 0, 0, 0, 0],\"3\": [0, 0, 0, 0, 0],\"4\": [4, 0, 0, 0, 0]}");
    boundy s = window(new CountDownLatch(1));
    // Cloned because the ball moves by changing this array in place.
    int[] before = s.gm.balls[0].points.clone();
    int frame = s.frameCount;
    waitFor(() -> s.frameCount > frame + 2);
    assertEquals(0, s.gm.game_step);
    assertArrayEquals(new int[] {9, 8, 7, 6, 5}, s.gm.score_data[0]);
    assertEquals(4, s.gm.score_data[3][0]);
    assertNotEquals(before[0], s.gm.balls[0].points[0]);
    s.exit();
  }

  @Test
  void keys1230StartEachDifficultyWithItsPlayerAndBalls() {
    boundy s = sketch();
    char[] keys = {'1', '2', '3', '0'};
    // Expected size, bound_speed and lag for each difficulty, in key order.
    int[][] players = {{30, 13, 7}, {32, 14, 8}, {34, 15, 9}, {40, 16, 11}};
    for (int difficulty = 1; difficulty <= 4; difficulty++) {
      press(s, keys[difficulty - 1]);
      boundy.Player player = s.gm.player;
      assertEquals(1, s.gm.game_step);
      assertEquals(difficulty, s.gm.difficulty);
      assertArrayEquals(players[difficulty - 1], new int[] {player.size, player.bound_speed, player.lag});
      assertEquals(3, player.life);
      assertEquals(player.size, s.gm.balls[0].size);
      // Difficulty 1 selects 7 distinct balls and difficulty 4 selects 10.
      assertEquals(6 + difficulty, new HashSet<>(s.gm.selected_list).size());
      press(s, 'q');
    }
  }

  @Test
  void aPhaseWaitsThenItsBallsCrossWhileThePlayerFollowsTheMouseAndBounces() {
    boundy s = sketch();
    press(s, '1');
    boundy.Ball ball = s.gm.balls[s.gm.selected_list.get(0)];
    int[] spawn = ball.points.clone();
    s.draw();
    assertArrayEquals(spawn, ball.points);
    // Pushes the timer past the first 1200 ms warning; the large life keeps collisions during the
    // loop from ending the game.
    s.gm.mt.pre_millis -= 1300;
    s.gm.player.life = 1000;
    s.draw();
    // A ball moved onto the field edge leaves selected_list, which then holds 6.
    ball.points[0] = s.gm.field_area[0];
    boundy.Ball next = s.gm.balls[s.gm.selected_list.get(1)];
    int[] at = next.points.clone();
    s.draw();
    assertEquals(6, s.gm.selected_list.size());
    assertNotEquals(at[0] + at[1], next.points[0] + next.points[1]);
    s.mouseX = 600;
    int top = 800, bottom = 0;
    // Capped at 1000 frames; the lowest and highest player y show the bounce reaching both ends of
    // its range.
    for (int frame = 0; s.gm.phase == 0 && frame < 1000; frame++) {
      s.draw();
      top = Math.min(top, s.gm.player.points[1]);
      bottom = Math.max(bottom, s.gm.player.points[1]);
    }
    assertEquals(1, s.gm.phase);
    assertEquals(7, s.gm.selected_list.size());
    assertTrue(s.gm.mt_trigger);
    assertEquals(600, s.gm.player.points[0], 6);
    assertTrue(100 <= top && top < 130 && 670 < bottom && bottom <= 700, top + ".." + bottom);
  }

  @Test
  void aBallOnThePlayerCostsALifeAndTheLastOneEndsTheGame() {
    boundy s = sketch();
    press(s, '1');
    // Turning off the warning and fixing phase 4 lets balls hit at once and makes 4 the recorded
    // score.
    s.gm.mt_trigger = false;
    s.gm.phase = 4;
    boundy.Player player = s.gm.player;
    s.mouseX = player.points[0];
    for (int life = 2; life >= 0; life--) {
      int index = s.gm.selected_list.get(0);
      boundy.Ball ball = s.gm.balls[index];
      // Starting one step of the ball's own speed short of the player, with bound_speed added to
      // y, makes the next draw() bring them together.
      ball.points[0] = player.points[0] - ball.speeds[0];
      ball.points[1] = player.points[1] + player.bound_speed - ball.speeds[1];
      s.draw();
      assertEquals(life, player.life);
      assertFalse(s.gm.selected_list.contains(index));
    }
    assertEquals(2, s.gm.game_step);
    assertEquals(4, s.gm.score_data[0][0]);
  }

  @Test
  void spacePausesForALifeAndOnTheLastLifeEndsTheGame() {
    boundy s = sketch();
    press(s, '1');
    // Pausing costs a life, so 3 drops to 2.
    press(s, ' ');
    assertTrue(s.gm.is_pause);
    assertEquals(2, s.gm.player.life);
    int[] at = s.gm.player.points.clone();
    // While paused, a frame leaves the player where it was.
    s.draw();
    assertArrayEquals(at, s.gm.player.points);
    press(s, ' ');
    assertFalse(s.gm.is_pause);
    assertEquals(2, s.gm.player.life);
    s.gm.player.life = 1;
    s.gm.phase = 3;
    press(s, ' ');
    assertEquals(2, s.gm.game_step);
    assertEquals(3, s.gm.score_data[0][0]);
  }

  @Test
  void qGoesBackToTheTitleWithoutAScore() throws Exception {
    boundy s = sketch();
    // sketch() has already written the zeroed file; quitting must leave it unchanged.
    String saved = Files.readString(save());
    press(s, '1');
    s.gm.phase = 5;
    press(s, 'q');
    assertEquals(0, s.gm.game_step);
    assertArrayEquals(new int[5], s.gm.score_data[0]);
    assertEquals(saved, Files.readString(save()));
  }

  @Test
  void gameOverStaysUntilAClick() {
    boundy s = sketch();
    press(s, '1');
    s.gm.player.life = 1;
    press(s, ' ');
    for (int i = 0; i < 10; i++) {
      s.draw();
    }
    assertEquals(2, s.gm.game_step);
    click(s);
    assertEquals(0, s.gm.game_step);
  }

  @Test
  void phase256IsAGameClearThatIsRecordedAndStaysUntilAClick() {
    boundy s = sketch();
    press(s, '2');
    // With no warning and no balls left, phase 255 moves to 256, which counts as a clear for
    // difficulty 2 and is stored in score_data[1].
    s.gm.phase = 255;
    s.gm.mt_trigger = false;
    s.gm.selected_list.clear();
    s.draw();
    s.draw();
    s.draw();
    assertEquals(3, s.gm.game_step);
    assertEquals(256, s.gm.score_data[1][0]);
    click(s);
    assertEquals(0, s.gm.game_step);
  }

  @Test
  void scoresAreSavedAndLoadedBackAndAMissingOrBadFileBecomesZeros() throws Exception {
    boundy s = sketch();
    assertZeroSaveFile();
    endGame(s, 7);
    // A second sketch reads back the score written by the first.
    assertArrayEquals(new int[] {7, 0, 0, 0, 0}, sketch().gm.score_data[0]);
    Files.writeString(save(), "not json");
    sketch();
    assertZeroSaveFile();
  }

  void assertZeroSaveFile() throws Exception {
    JSONObject saved = JSONObject.parse(Files.readString(save()));
    for (int difficulty = 1; difficulty <= 4; difficulty++) {
      assertArrayEquals(new int[5], saved.getJSONArray(String.valueOf(difficulty)).toIntArray());
    }
  }

  @Test
  void key4ShowsTheRankingUntilAnyKeyAndAHeldKeyCountsOnce() {
    boundy s = sketch();
    // The key stays down for two frames; if it counted twice, the second frame would already leave
    // the ranking.
    s.key = '4';
    s.keyPressed = true;
    s.draw();
    s.draw();
    assertEquals(4, s.gm.game_step);
    s.keyPressed = false;
    s.draw();
    press(s, 'x');
    assertEquals(0, s.gm.game_step);
  }

  @Test
  void key5OnTheTitleEndsTheProgram() throws Exception {
    CountDownLatch exited = new CountDownLatch(1);
    boundy s = window(exited);
    // postEvent queues the key for the sketch thread; exitActual is overridden, so exiting only
    // releases the latch.
    s.postEvent(new KeyEvent(null, System.currentTimeMillis(), KeyEvent.PRESS, 0, '5', '5'));
    assertTrue(exited.await(10, TimeUnit.SECONDS));
    assertEquals(5, s.gm.game_step);
  }

  @Test
  void aScoreReplacesOnlyTheLowestWhenStrictlyHigherAndOnlyOnceOnATie() {
    boundy s = sketch();
    // Sorted highest first. A 2 is below the lowest 3 and changes nothing, a 4 replaces just one
    // of the tied 3s, and a 10 goes on top, dropping the lowest.
    s.gm.score_data[0] = new int[] {9, 7, 5, 3, 3};
    endGame(s, 2);
    assertArrayEquals(new int[] {9, 7, 5, 3, 3}, s.gm.score_data[0]);
    endGame(s, 4);
    assertArrayEquals(new int[] {9, 7, 5, 4, 3}, s.gm.score_data[0]);
    endGame(s, 10);
    assertArrayEquals(new int[] {10, 9, 7, 5, 4}, s.gm.score_data[0]);
  }

  @Test
  void theWarningWaits1200msFirstThen1200OverTheDifficulty() {
    boundy s = sketch();
    // At difficulty 3 the first warning lasts 1200 ms, so it is still waiting at 1100 and done at
    // 1300. Later phases wait 1200 / 3 = 400 ms, so 300 still waits and 500 does not.
    press(s, '3');
    waits(s, 1100, true);
    waits(s, 1300, false);
    // Re-arms the warning as if phase 1 had just begun.
    s.gm.phase = 1;
    s.gm.mt_trigger = true;
    waits(s, 300, true);
    waits(s, 500, false);
  }
}
