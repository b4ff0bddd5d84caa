/*
 * Like CT, but the turn rate used for aiming is the mean of all heading changes seen rather than
 * only the latest one.
 */
package tortafen.coreaddons.guns;

import java.awt.Color;

import tortafen.core.Comms;
import tortafen.core.Joel;
import tortafen.core.RobotData;

public class CT_Mean extends CT implements Comms.InitListener {

    public void init() {
        updates = 0;
    }

    public void update(RobotData shooter, RobotData target) {
        updates++;
        secondlastheading = lastEnemyHeading;
        lastEnemyHeading = target.tracker.heading;
        // The first update has no earlier heading to compare with, so averaging starts from the
        // second one.
        if (updates < 2)
            return;
        change = (change * numchange + Joel.normalizeRelativeAngle(lastEnemyHeading - secondlastheading))
                / (numchange + 1);
        numchange++;
    }

    public int updates;
    public double numchange;

    public CT_Mean(Color c) {
        super(c);
        name = "CT_M";
    }

}
