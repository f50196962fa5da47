/*
 * A Processing sketch that runs a dodging game inside a square field, with the window set up in
 * settings and setup and Game_Master.update called once per frame from draw. Game_Master is a
 * state machine on game_step: 0 title, 1 play, 2 game over, 3 clear, 4 ranking, 5 exit. During
 * play, each phase picks a random set of edge balls. The player, who follows the mouse
 * horizontally and bounces vertically, must avoid them while they cross. Game_Master and Player
 * share the same selected_list and balls array, so removals made by either are seen by both. Best
 * phases per difficulty are kept in score_data and written to save.json through Processing's JSON
 * helpers.
 */
import java.io.PrintWriter;
import java.util.ArrayList;

import processing.core.PApplet;
import processing.data.JSONArray;
import processing.data.JSONObject;

public class boundy extends PApplet {

  /**
   * Built when the sketch object is created; its constructor only fills arrays and draws nothing,
   * so it is safe to run before settings.
   */
  Game_Master gm = new Game_Master();
  JSONObject score_json;
  String save_data_path = "save.json";
  /**
   * Processing requires size to be called from settings, so the window dimensions are read there
   * rather than in setup.
   */
  int[] window_size = {800, 800};
  int frame_rate = 60;

  public void settings() {
    size(window_size[0], window_size[1]);
  }

  public void setup() {
    frameRate(frame_rate);
    gm.setup();
  }

  public void draw() {
    gm.update();
  }


  class Game_Master {
    Player player;
    Ball[] balls;
    Millis_Timer mt;
    boolean mt_trigger, is_pause, pre_keyPressed;
    /**
     * One row per difficulty, indexed by difficulty-1, each holding five best phase counts kept in
     * descending order.
     */
    int[][] score_data = {new int[5], new int[5], new int[5], new int[5]};
    int player_color[], enemy_color[], field_color[], back_ground_color[];
    int game_step, difficulty;
    String[] difficulty_name;
    int[] field_area;
    /**
     * all_balls is split evenly over the four field edges, giving 24/4 = 6 per edge; reaching
     * last_phase ends the run as a clear.
     */
    int all_balls, phase, last_phase;
    /**
     * Holds indices into balls of the enemies moving in the current phase; the same list object is
     * handed to Player, which removes entries on a hit.
     */
    ArrayList<Integer> selected_list;

    Game_Master() {
      player_color = new int[]{213, 0, 249};
      enemy_color = new int[]{125, 20, 249};
      field_color = new int[]{245, 245, 245};
      back_ground_color = new int[]{187, 188, 222};
      game_step = 0;
      difficulty = 1;
      difficulty_name = new String[]{"FUNNY", "SMART", "COOL", "LUNATIC"};
      field_area = new int[]{100, 100, 600, 600};
      all_balls = 24;
      last_phase = 256;
      selected_list = new ArrayList<Integer>();
    }


    /**
     * Order matters: balls must exist before player_set stores the array, and player_set must run
     * before balls_set, because ball size and speed are taken from the player.
     */
    public void setup() {
      balls = new Ball[all_balls];
      load_data();
      field_set();
      status_set();
      player_set();
      balls_set();
    }

    public void update() {
      // pre_keyPressed gives edge detection, so a held key acts only once until it is released.
      if (!keyPressed) {
        pre_keyPressed = false;
      }

      field_update();
      if (game_step == 0) {
        title();
        if (keyPressed && !pre_keyPressed) {
          pre_keyPressed = true;
          if (key == '0' || key == '1' || key == '2' || key == '3') {
            if (key == '0') {
              difficulty = 4;
            } else if (key == '1' || key == '2' || key == '3') {
              // Subtracting the character code of '0' (48) turns '1'..'3' into 1..3; '0' picks the
              // unlisted fourth difficulty.
              difficulty = key - 48;
            }
            // A new run rebuilds everything for the chosen difficulty; status_set leaves
            // mt_trigger true, so play starts with the caution wait before any ball moves.
            field_set();
            status_set();
            player_set();
            balls_set();
            balls_select();
            game_step = 1;
          } else if (key == '4') {
            game_step = 4;
          } else if (key == '5') {
            game_step = 5;
          }
        }
      } else if (game_step == 1) {
        if (keyPressed && !pre_keyPressed) {
          pre_keyPressed = true;
          if (key == 'q') {
            game_step = 0;
          } else if (key == ' ') {
            // pausing costs one life
            if (!is_pause) {
              if (player.life > 1) {
                player.life--;
              } else {
                set_score_data();
                save_data();
                game_step = 2;
              }
            }
            is_pause = !is_pause;
          }
        }

        // Status is drawn every play frame, including while paused, because field_update has just
        // cleared the screen.
        status_update();
        if (is_pause) {
          pause();
        } else {
          player.updates();
          // mt_trigger false means balls are in motion; once every selected ball has left the
          // field or hit the player, the next phase is chosen and the caution timer restarts.
          if (!mt_trigger) {
            if (selected_list.size() == 0) {
              phase++;
              balls_select();
              mt_trigger = true;
              mt.reset();
            } else {
              balls_update();
              player.hit();
              if (player.life <= 0) {
                set_score_data();
                save_data();
                game_step = 2;
              }
            }
          } else {
            // phase is checked after it was incremented, so the clear screen appears once phase
            // reaches last_phase.
            if (phase < last_phase) {
              if (phase == 0) {
                if (mt.check(1200)) {
                  mt_trigger = false;
                }
              } else {
                // Later waits shrink with difficulty, e.g. 1200/3 = 400 ms on COOL and 1200/4 =
                // 300 ms on the fourth level.
                if (mt.check(1200/difficulty)) {
                  mt_trigger = false;
                }
              }
              show_caution();
            } else {
              set_score_data();
              save_data();
              game_step = 3;
            }
          }
        }
      } else if (game_step == 2) {
        // The result screen is redrawn each frame until the mouse is pressed, which returns to the
        // title.
        if (!mousePressed) {
          textSize(50);
          fill(player_color[0], player_color[1], player_color[2]);
          text("GAME OVER", window_size[0]/2-textWidth("GAME OVER")/2, window_size[1]/2-200);
          textSize(40);
          text(String.format("%s", difficulty_name[difficulty-1]), window_size[0]/2-textWidth(String.format("%s", difficulty_name[difficulty-1]))/2, window_size[1]/2-125);
          textSize(30);
          text(String.format("PHASE:%4d", phase), window_size[0]/2-textWidth("PHASE: %4d")/2, window_size[1]/2-60);
          text(String.format("1:%8d\n2:%8d\n3:%8d\n4:%8d\n5:%8d", score_data[difficulty-1][0], score_data[difficulty-1][1], score_data[difficulty-1][2], score_data[difficulty-1][3], score_data[difficulty-1][4]), window_size[0]/2-textWidth(String.format("1:%8d\n2:%8d\n3:%8d\n4:%8d\n5:%8d", score_data[difficulty-1][0], score_data[difficulty-1][1], score_data[difficulty-1][2], score_data[difficulty-1][3], score_data[difficulty-1][4]))/2, window_size[1]/2-10);
          textSize(20);
          text("CLICK TO CONTINUE", window_size[0]/2-textWidth("CLICK TO CONTINUE")/2, window_size[1]/2+240);
        } else {
          game_step = 0;
        }
      } else if (game_step == 3) {
        if (!mousePressed) {
          textSize(50);
          fill(player_color[0], player_color[1], player_color[2]);
          text("@@GAME  CLEAR@@", window_size[0]/2-textWidth("@@GAME  CLEAR@@")/2, window_size[1]/2-200);
          textSize(40);
          text(String.format("%s", difficulty_name[difficulty-1]), window_size[0]/2-textWidth(String.format("%s", difficulty_name[difficulty-1]))/2, window_size[1]/2-125);
          textSize(30);
          text(String.format("PHASE:%4d", phase), window_size[0]/2-textWidth("PHASE: %4d")/2, window_size[1]/2-60);
          text(String.format("1:%8d\n2:%8d\n3:%8d\n4:%8d\n5:%8d", score_data[difficulty-1][0], score_data[difficulty-1][1], score_data[difficulty-1][2], score_data[difficulty-1][3], score_data[difficulty-1][4]), window_size[0]/2-textWidth(String.format("1:%8d\n2:%8d\n3:%8d\n4:%8d\n5:%8d", score_data[difficulty-1][0], score_data[difficulty-1][1], score_data[difficulty-1][2], score_data[difficulty-1][3], score_data[difficulty-1][4]))/2, window_size[1]/2-10);
          textSize(20);
          text("TRY OTHER DIFFICULTY", window_size[0]/2-textWidth("TRY OTHER DIFFICULTY")/2, window_size[1]/2+240);
        } else {
          game_step = 0;
        }
      } else if (game_step == 4) {
        if (keyPressed && !pre_keyPressed) {
          pre_keyPressed = true;
          game_step = 0;
        }
        ranking();
      } else if (game_step == 5) {
        exit();
      }
    }


    /**
     * The title animates all 24 balls; each one resets to its start once it leaves the field, so
     * they loop.
     */
    private void title() {
      for (int i = 0; i < all_balls; i++) {
        balls[i].update();
      }

      fill(player_color[0], player_color[1], player_color[2]);
      textSize(80);
      text("boundy;", window_size[0]/2-textWidth("boundy;")/2, window_size[1]/2-150);
      textSize(50);
      text("GAMEPLAY", window_size[0]/2-textWidth("GAMEPLAY")/2, window_size[1]/2-50);
      textSize(30);
      text(String.format("1. %s\n2. %s\n3. %s\n4. RANKING\n5. EXIT", difficulty_name[0], difficulty_name[1], difficulty_name[2]),
        window_size[0]/2-textWidth(String.format("1. %s\n2. %s\n3. %s", difficulty_name[0], difficulty_name[1], difficulty_name[2]))/2, window_size[1]/2+10);
    }

    /**
     * Only the first three difficulty rows are drawn: left-aligned, centred and right-aligned.
     */
    private void ranking() {
      fill(player_color[0], player_color[1], player_color[2]);
      textSize(40);
      text(String.format("%s", difficulty_name[0]), field_area[0]+30, window_size[1]/2-100);
      textSize(30);
      text(String.format("1:%8d\n2:%8d\n3:%8d\n4:%8d\n5:%8d", score_data[0][0], score_data[0][1], score_data[0][2], score_data[0][3], score_data[0][4]), field_area[0]+35, window_size[1]/2-30);

      textSize(40);
      text(String.format("%s", difficulty_name[1]), window_size[0]/2 - textWidth(String.format("%s", difficulty_name[1]))/2, window_size[1]/2-100);
      textSize(30);
      text(String.format("1:%8d\n2:%8d\n3:%8d\n4:%8d\n5:%8d", score_data[1][0], score_data[1][1], score_data[1][2], score_data[1][3], score_data[1][4]),
        window_size[0]/2 - textWidth(String.format("1:%8d\n2:%8d\n3:%8d\n4:%8d\n5:%8d", score_data[difficulty-1][0], score_data[difficulty-1][1], score_data[difficulty-1][2], score_data[difficulty-1][3], score_data[difficulty-1][4]))/2,
        window_size[1]/2-30);

      textSize(40);
      text(String.format("%s", difficulty_name[2]), field_area[0]+field_area[2] - textWidth(String.format("%s", difficulty_name[2])) - 30, window_size[1]/2-100);
      textSize(30);
      text(String.format("1:%8d\n2:%8d\n3:%8d\n4:%8d\n5:%8d", score_data[2][0], score_data[2][1], score_data[2][2], score_data[2][3], score_data[2][4]),
        field_area[0]+field_area[2] - textWidth(String.format("%s", difficulty_name[2])) - 60, window_size[1]/2-30);

      textSize(20);
      text("PRESS ANY KEY TO BACK", window_size[0]/2-textWidth("PRESS ANY KEY TO BACK")/2, window_size[1]/2+240);
    }


    private void field_set() {
      noStroke();
      fill(field_color[0], field_color[1], field_color[2]);
      rect(field_area[0], field_area[1], field_area[2], field_area[3]);
    }

    /**
     * Clears the whole window and redraws the field every frame, so everything else must be
     * redrawn each frame too.
     */
    private void field_update() {
      background(back_ground_color[0], back_ground_color[1], back_ground_color[2]);
      fill(field_color[0], field_color[1], field_color[2]);
      rect(field_area[0], field_area[1], field_area[2], field_area[3]);
    }


    /**
     * Resets per-run state; phase 0 marks the first wave, which gets the fixed 1200 ms caution.
     */
    private void status_set() {
      mt = new Millis_Timer();
      mt_trigger = true;
      pre_keyPressed = false;
      is_pause = false;
      phase = 0;
    }

    private void status_update() {
      textSize(30);
      fill(player_color[0], player_color[1], player_color[2]);
      text(String.format("%s", difficulty_name[difficulty-1]), field_area[0]/2, field_area[1]/2);
      // Integer division makes phase/last_phase 0 below 256, so the shown value is phase+1, e.g. 0
      // shows "PHASE: 1", and it stays 256 at the end.
      text(String.format("LIFE: %d PHASE: %d", player.life, phase+(1-phase/last_phase)), field_area[0]/2, field_area[1]/2+30);
    }


    private void player_set() {
      // Per difficulty, this sets size, bound_speed (vertical step) and lag (mouse easing
      // divisor), all with 3 lives. The start point is (100+600)/2 = 350 on each axis.
      switch(difficulty) {
      case 1:
        player = new Player(new int[]{(field_area[0]+field_area[2])/2, (field_area[1]+field_area[3])/2}, 30, new int[2], player_color, field_area, 13, 7, 3, selected_list, balls);
        break;
      case 2:
        player = new Player(new int[]{(field_area[0]+field_area[2])/2, (field_area[1]+field_area[3])/2}, 32, new int[2], player_color, field_area, 14, 8, 3, selected_list, balls);
        break;
      case 3:
        player = new Player(new int[]{(field_area[0]+field_area[2])/2, (field_area[1]+field_area[3])/2}, 34, new int[2], player_color, field_area, 15, 9, 3, selected_list, balls);
        break;
      case 4:
        player = new Player(new int[]{(field_area[0]+field_area[2])/2, (field_area[1]+field_area[3])/2}, 40, new int[2], player_color, field_area, 16, 11, 3, selected_list, balls);
        break;
      }
    }


    /**
     * i%4 chooses the side: 0 is the left edge moving right, 1 the right edge moving left, 2 the
     * top moving down and 3 the bottom moving up. i/4 gives the slot along that edge. With size 30
     * on FUNNY, i=0 starts at y = 500/6*1+100+15 = 83+115 = 198 with speed 13/4 = 3.
     */
    private void balls_set() {
      for (int i = 0; i < all_balls; i++) {
        Ball ball;
        if (i % 4 == 0) {
          ball = new Ball(new int[]{field_area[0]+player.size/2, (field_area[3]-field_area[1])/(all_balls/4)*(i/4+1)+field_area[1]+player.size/2}, player.size, new int[]{abs(player.bound_speed/4), 0}, enemy_color, field_area);
        } else if (i % 4 == 1) {
          ball = new Ball(new int[]{field_area[2]+field_area[0]-player.size/2, (field_area[3]-field_area[1])/(all_balls/4)*(i/4+1)+field_area[1]+player.size/2}, player.size, new int[]{-abs(player.bound_speed/4), 0}, enemy_color, field_area);
        } else if (i % 4 == 2) {
          ball = new Ball(new int[]{(field_area[2]-field_area[0])/(all_balls/4)*(i/4+1)+field_area[0]+player.size/2, field_area[1]+player.size/2}, player.size, new int[]{0, abs(player.bound_speed/4)}, enemy_color, field_area);
        } else {
          ball = new Ball(new int[]{(field_area[2]-field_area[0])/(all_balls/4)*(i/4+1)+field_area[0]+player.size/2, field_area[1]+field_area[3]-player.size/2}, player.size, new int[]{0, -abs(player.bound_speed/4)}, enemy_color, field_area);
        }
        balls[i] = ball;
      }
    }

    /**
     * Ball.update returns true once a ball has left the field and reset itself. Its entry is then
     * removed, and i-- compensates for the shift. Indices are unique, so indexOf finds position i.
     */
    private void balls_update() {
      for (int i = 0; i < selected_list.size(); i++) {
        if (balls[selected_list.get(i)].update()) {
          selected_list.remove(selected_list.indexOf(selected_list.get(i)));
          i--;
        }
      }
    }

    /**
     * Picks all_balls/4+difficulty distinct indices by redrawing duplicates, e.g. 7 balls on FUNNY
     * and 10 on the fourth level; random(24) truncated gives 0..23.
     */
    private void balls_select() {
      int temp;
      selected_list.clear();
      for (int i = 0; i < all_balls/4+difficulty; i++) {
        temp = parseInt(random(all_balls));
        while (selected_list.contains(temp)) {
          temp = parseInt(random(all_balls));
        }
        selected_list.add(temp);
      }
    }

    /**
     * During the wait, the chosen balls are drawn in the player colour at their current (reset)
     * positions as a warning.
     */
    private void show_caution() {
      for (int i = 0; i < selected_list.size(); i++) {
        fill(player_color[0], player_color[1], player_color[2]);
        ellipse(balls[selected_list.get(i)].points[0], balls[selected_list.get(i)].points[1], balls[selected_list.get(i)].size, balls[selected_list.get(i)].size);
      }
    }

    private void pause() {
      fill(player_color[0], player_color[1], player_color[2]);
      textSize(50);
      text("PAUSE", window_size[0]/2-textWidth("PAUSE")/2, window_size[1]/2);
    }

    /**
     * Starts the minimum at last_phase*4, above any reachable phase. The first slot equal to the
     * minimum is replaced only if phase beats it, then the row is re-sorted descending. Example:
     * [10,8,5,3,0] with phase 6 becomes [10,8,5,3,6] and then [10,8,6,5,3].
     */
    private void set_score_data() {
      int min = last_phase*4;
      for (int i = 0; i < 5; i++) {
        if (min > score_data[difficulty-1][i]) {
          min = score_data[difficulty-1][i];
        }
      }
      for (int i = 0; i < 5; i++) {
        if (score_data[difficulty-1][i] == min && phase > score_data[difficulty-1][i] ) {
          score_data[difficulty-1][i] = phase;
          score_data[difficulty-1] = reverse(sort(score_data[difficulty-1]));
          break;
        }
      }
    }

    /**
     * Reads keys "1".."4", each an array of five ints. On any exception, such as a missing or
     * malformed file, it writes an all-zero file and reloads it, so save_data always has an object
     * to update. Rows read before the failure are kept.
     */
    private void load_data() {
      try {
        score_json = loadJSONObject(save_data_path);
        for (int i = 1; i < 5; i++) {
          for (int j = 0; j < 5; j++) {
            score_data[i-1][j] = score_json.getJSONArray(str(i)).getInt(j);
          }
        }
        // Only the current difficulty's row is sorted here; the others are used in the order
        // stored.
        score_data[difficulty-1] = reverse(sort(score_data[difficulty-1]));
      } catch (Exception e) {
        PrintWriter output = createWriter(save_data_path);
        output.println("{\"1\": [0, 0, 0, 0, 0],\"2\": [0, 0, 0, 0, 0],\"3\": [0, 0, 0, 0, 0],\"4\": [0, 0, 0, 0, 0]}");
        output.flush();
        output.close();
        score_json = loadJSONObject(save_data_path);
      }
    }

    /**
     * Rewrites all four arrays from score_data, then writes the whole object back to the same
     * path.
     */
    private void save_data() {
      for (int i = 1; i < 5; i++) {
        JSONArray list = new JSONArray();
        for (int j = 0; j < 5; j++) {
          list.append(score_data[i-1][j]);
        }
        score_json.setJSONArray(str(i), list);
      }
      saveJSONObject(score_json, save_data_path);
    }
  }


  /**
   * Reuses Ball's position, size and drawing, adding mouse-driven horizontal motion, a vertical
   * bounce, lives and the shared enemy list.
   */
  class Player extends Ball {
    Ball[] balls;
    int bound_speed, lag, life;
    ArrayList<Integer> selected_list;

    Player(int[] init_points, int init_size, int[] init_speeds, int[] rgb, int[] init_field_area, int init_bound_speed, int init_lag, int init_life, ArrayList<Integer> init_selected_list, Ball[] init_balls) {
      super(init_points, init_size, init_speeds, rgb, init_field_area);
      this.bound_speed = init_bound_speed;
      this.lag = init_lag;
      this.life = init_life;
      selected_list = init_selected_list;
      this.balls = init_balls;
    }

    private void move(int x_speed_, int y_speed_) {
      this.points[0]+=x_speed_;
      this.points[1]+=y_speed_;
    }

    public void updates() {
      // Easing: each frame closes 1/lag of the gap, e.g. a 200 px gap with lag 7 moves 28 px.
      // Integer division stops motion once the gap is under lag pixels.
      int x_speed = (mouseX - this.points[0])/this.lag;
      // The vertical direction flips when half the next step would cross the top or bottom inner
      // boundary.
      if ((this.field_area[1] + size/2 > this.points[1] - abs(this.bound_speed/2))||(this.points[1] + abs(this.bound_speed/2) > this.field_area[1]+this.field_area[3] - size/2)) {
        this.bound_speed = -this.bound_speed;
      }
      // Horizontal motion is cancelled only when heading into a side wall within a 2*size/3
      // margin; moving away is still allowed.
      if ((this.points[0] - abs(x_speed/2) < this.field_area[0] + 2*this.size/3 && x_speed < 0)||(this.points[0] + abs(x_speed/2)>this.field_area[0] - 2*this.size/3+this.field_area[2]  && x_speed > 0)) x_speed = 0;
      move(x_speed, this.bound_speed);
      super.show();
    }

    /**
     * Returns a position in selected_list, not a ball index, or -1. A hit means that on both axes
     * the centre offset lies between minus half the player's size and plus half the ball's size.
     */
    private int check_hit() {
      for (int i = 0; i < selected_list.size(); i++) {
        if (this.points[0] < balls[selected_list.get(i)].points[0] + balls[selected_list.get(i)].size/2 &&
          balls[selected_list.get(i)].points[0] < this.points[0] + this.size/2 &&
          this.points[1] < balls[selected_list.get(i)].points[1] + balls[selected_list.get(i)].size/2 &&
          balls[selected_list.get(i)].points[1] < this.points[1] + this.size/2) {
          return i;
        }
      }
      return -1;
    }

    /**
     * At most one hit is handled per frame; the struck ball returns to its start and leaves the
     * phase, costing a life.
     */
    public void hit() {
      int hit_ball = check_hit();
      if (hit_ball != -1) {
        this.life--;
        balls[selected_list.get(hit_ball)].reset();
        selected_list.remove(selected_list.indexOf(selected_list.get(hit_ball)));
      }
    }
  }


  class Ball {
    int[] points, reset_points, speeds, reset_speeds, field_area;
    int size, reset_size, r, g, b, reset_r, reset_g, reset_b;

    /**
     * The reset copies are clones, so later in-place moves of points and speeds never alter them.
     */
    Ball(int[] init_points, int init_size, int[] init_speeds, int[] rgb, int[] init_field_area) {
      points = init_points;
      reset_points = points.clone();
      size = init_size;
      reset_size = size;
      speeds = init_speeds;
      reset_speeds = speeds.clone();
      r = rgb[0];
      reset_r = r;
      g = rgb[1];
      reset_g = g;
      b = rgb[2];
      reset_b = b;
      field_area = init_field_area;
    }

    public void reset() {
      this.points = reset_points.clone();
      this.size = reset_size;
      this.speeds = reset_speeds.clone();
      this.r = reset_r;
      this.g = reset_g;
      this.b = reset_b;
    }

    /**
     * Returns true when the ball has left the field and was reset, and false while it is still
     * inside and was drawn.
     */
    public boolean update() {
      if (move()) {
        show();
      } else {
        reset();
        return true;
      }
      return false;
    }

    private boolean move() {
      this.points[0]+=this.speeds[0];
      this.points[1]+=this.speeds[1];

      // Inside means half the current step's margin stays clear of all four edges of the field,
      // which is shrunk by half the ball size.
      if (this.field_area[0]+this.size/2 < this.points[0] - abs(this.speeds[0]/2) &&
        this.points[0] + abs(this.speeds[0]/2) < this.field_area[0]+this.field_area[2] - this.size/2 &&
        this.field_area[1]+this.size/2 < this.points[1] - abs(this.speeds[1]/2) &&
        this.points[1] + abs(this.speeds[1]/2) < this.field_area[1]+this.field_area[3] - this.size/2) {
        return true;
      } else {
        return false;
      }
    }
    
    private void show(){
      noStroke();
      fill(this.r, this.g, this.b);
      ellipse(this.points[0], this.points[1], this.size, this.size);
    }
  }


  class Millis_Timer {
    int pre_millis;
    Millis_Timer() {
      pre_millis = millis();
    }

    public void reset() {
      pre_millis = millis();
    }

    /**
     * True only once strictly more than the given milliseconds have passed since the last reset or
     * success, and it restarts the count.
     */
    public boolean check(int millis) {
      if (millis() > pre_millis + millis) {
        pre_millis = millis();
        return true;
      } else return false;
    }
  }


  /**
   * Launches the sketch by class name, appending any command-line arguments.
   */
  static public void main(String[] passedArgs) {
    String[] appletArgs = new String[] { "boundy" };
    if (passedArgs != null) {
      PApplet.main(concat(appletArgs, passedArgs));
    } else {
      PApplet.main(appletArgs);
    }
  }
}
