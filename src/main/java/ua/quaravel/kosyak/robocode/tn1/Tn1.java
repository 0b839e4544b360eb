/*
 * Drives a Robocode tank: run sets a huge radar spin, and each scan fires, flips the radar to stay
 * locked, aims the gun at a linearly predicted enemy position and keeps driving with random left
 * turns. The head field, flipped on wall hits, sets the driving direction.
 */
package ua.quaravel.kosyak.robocode.tn1;

import robocode.AdvancedRobot;
import robocode.HitRobotEvent;
import robocode.HitWallEvent;
import robocode.ScannedRobotEvent;
import robocode.util.Utils;

public class Tn1 extends AdvancedRobot {
  private int head = Integer.MAX_VALUE;
  private int radar = Integer.MAX_VALUE;

  @Override
  public void run() {
    setTurnRadarRight(radar);
  }

  @Override
  public void onScannedRobot(ScannedRobotEvent e) {
    double dist = e.getDistance();

    setFire(dist < 80 ? 2 : 3);

    // reverse the radar sweep so it stays locked on the scanned robot
    radar = -radar;
    setTurnRadarRight(radar);

    double absoluteBearing = e.getBearingRadians() + getHeadingRadians();
    double enemyX = getX() + dist * Math.sin(absoluteBearing);
    double enemyY = getY() + dist * Math.cos(absoluteBearing);
    // linear prediction of where the enemy will be when the bullet arrives
    double predictor = dist / 12 * e.getVelocity();
    double predictedX = enemyX + predictor * Math.sin(e.getHeadingRadians());
    double predictedY = enemyY + predictor * Math.cos(e.getHeadingRadians());

    double horizontalDelta = predictedX - getX();
    double verticalDelta = predictedY - getY();
    // Passing x before y yields Robocode's clockwise-from-north angle.
    double aimAngle = Math.atan2(horizontalDelta, verticalDelta);

    setTurnGunRightRadians(Utils.normalRelativeAngle(aimAngle - getGunHeadingRadians()));

    if (getTurnRemaining() == 0) {
      // nextInt(60) - 120 spans -120 to -61, so this is always a left turn.
      setTurnRight(Utils.getRandom().nextInt(60) - 120);
    }
    setAhead(head);
  }

  @Override
  public void onHitWall(HitWallEvent e) {
    // Takes effect on the next scan, when setAhead drives the other way.
    head = -head;
  }

  @Override
  public void onHitRobot(HitRobotEvent e) {
    fire(3);
  }
}
