/*
 * Runs one-round Robocode battles between the robots matching the Tn1 pattern and SittingDuck, and
 * checks what the recorded turns show. Each test calls battle first, which fills the turns list
 * with one snapshot per finished turn. The assertions then inspect that list, reading robots by
 * their index.
 */
package ua.quaravel.kosyak.robocode.tn1;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import robocode.control.BattleSpecification;
import robocode.control.BattlefieldSpecification;
import robocode.control.RobocodeEngine;
import robocode.control.RobotSetup;
import robocode.control.events.BattleAdaptor;
import robocode.control.events.TurnEndedEvent;
import robocode.control.snapshot.IRobotSnapshot;
import robocode.control.snapshot.ITurnSnapshot;

public class Tn1Test {
  /**
   * JUnit 4 makes a new instance for each test, so every test starts with an empty list.
   */
  private final List<ITurnSnapshot> turns = new ArrayList<>();

  private void battle(double cooling, RobotSetup... setups) {
    // Set before the engine is built so that robots load from the compiled main classes.
    System.setProperty("ROBOTPATH", "target/classes");
    RobocodeEngine engine = new RobocodeEngine(new File("target/test-classes"));
    engine.addBattleListener(new BattleAdaptor() {
      @Override
      public void onTurnEnded(TurnEndedEvent e) {
        turns.add(e.getTurnSnapshot());
      }
    });
    // One round on an 800 by 600 field, with the given gun cooling rate; runBattle's true argument
    // blocks until the battle ends.
    engine.runBattle(new BattleSpecification(new BattlefieldSpecification(800, 600), 1, 450, cooling,
        50, false, engine.getLocalRepository("ua.quaravel.kosyak.robocode.tn1.Tn1*,sample.SittingDuck"),
        setups), true);
    engine.close();
  }

  @Test
  public void aimsAndFiresUntilTheEnemyIsDestroyed() {
    battle(0.1, new RobotSetup(400.0, 300.0, 0.0), new RobotSetup(400.0, 500.0, 0.0));
    assertTrue(turns.get(turns.size() - 1).getRobots()[1].getState().isDead());
  }

  @Test
  public void reversesAfterHittingAWall() {
    battle(0.1, new RobotSetup(400.0, 560.0, 0.0), new RobotSetup(100.0, 100.0, 0.0));
    // The robot starts 40 units below the 600-high top edge, so any negative velocity shows it
    // backing away.
    assertTrue(turns.stream().anyMatch(t -> t.getRobots()[0].getVelocity() < 0));
  }

  @Test
  public void firesBothPowersWhileTouching() {
    battle(0.7, new RobotSetup(400.0, 300.0, 0.0), new RobotSetup(400.0, 340.0, 0.0));
    List<Double> powers = new ArrayList<>();
    for (ITurnSnapshot t : turns) {
      IRobotSnapshot[] r = t.getRobots();
      // Only bullets on turns with centres under 80 apart count; the robots start 40 apart.
      if (Math.hypot(r[0].getX() - r[1].getX(), r[0].getY() - r[1].getY()) < 80) {
        Arrays.stream(t.getBullets()).forEach(b -> powers.add(b.getPower()));
      }
    }
    assertTrue(powers.contains(2.0) && powers.contains(3.0));
  }
}
