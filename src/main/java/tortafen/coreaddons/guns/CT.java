/*
 * Circular targeting: update records the target's heading change since the last tick, and
 * getFiringAngle steps the target forward along an arc at constant speed and turn rate. The target
 * is predicted until a bullet fired now would have covered the distance to it.
 */
package tortafen.coreaddons.guns;

import java.awt.Color;

import tortafen.core.Gun;
import tortafen.core.Joel;
import tortafen.core.RobotData;

public class CT extends Gun {

    public double secondlastheading = 0;
    public double lastEnemyHeading;
    public double change;

    public void update(RobotData shooter, RobotData target) {
        secondlastheading = lastEnemyHeading;
        lastEnemyHeading = target.tracker.heading;
        change = Joel.normalizeRelativeAngle(lastEnemyHeading - secondlastheading);
    }

    public double getFiringAngle(RobotData shooter, RobotData target, double bulletPower) {
        // The position is kept relative to the shooter, so the final bearing is taken from the
        // origin.
        double eX = target.tracker.x - shooter.tracker.x, eY = target.tracker.y - shooter.tracker.y;

        double turnrate = change;
        double enemyvelocity = target.tracker.velocity;
        double heading = lastEnemyHeading;
        double bulletspeed = Joel.bulletVelocity(bulletPower);

        int i = 0;

        double bulletdistance = 0;
        // The loop body runs at least once. Moving at velocity 8 with heading 0, each step adds 8
        // to eY and 0 to eX.
        do {
            // simulate next enemy location, turn rate and velocity held constant
            bulletdistance += bulletspeed;
            double dx = enemyvelocity * Math.sin(heading), dy = enemyvelocity * Math.cos(heading);
            heading += turnrate;
            eX += dx;
            eY += dy;
            
        } while (bulletdistance < Joel.dist(0, 0, eX, eY));

        return Joel.getBearing(0, 0, eX, eY);
    }

    public CT(Color c) {
        super(c, "CT");
        lastEnemyHeading = 0;

    }

}
