/*
 * Base for selectable movement strategies: each subclass computes a turn and distance per tick
 * from a MovementData plus a RobotMovementState snapshot. Hit counts for the current round add up
 * in numfreq and are folded into freq, a per-round average, at the end of each round.
 */
package tortafen.core;

import java.awt.Color;
import java.awt.Graphics2D;

public abstract class Wheels extends SelectableModule implements Comms.EndRoundListener {
    public static class MovementData {
        public double turn;
        public double distance;
        /**
         * Defaults to true when the two-argument or no-argument constructor is used.
         */
        public boolean wallsmooth;

        public MovementData() {
            this(0, 0);
        }

        public MovementData(double t, double d) {
            this(t, d, true);
        }

        public MovementData(double t, double d, boolean w) {
            this.turn = t;
            this.distance = d;
            this.wallsmooth = w;
        }
    }

    public static class RobotMovementState {
        public double getGunTurnRemaining;
        public double getTurnRemaining;
        public double getGunCoolingRate;
        public double getGunHeading;
        public double getHeading;
        public double getVelocity;
        public double getTime;
    }

    public void HitFrequencyToggle(boolean t) {
        if (t)
            numfreq++;
    }

    public void update(RobotData shooter, RobotData target) {
    }

    public abstract MovementData move(RobotData me, RobotData target, RobotMovementState rms);

    public String comms_getName() {
        return name;
    }


    public void endRound() {
        // Running mean over rounds: with freq 2, roundnum 3 and numfreq 6, this gives (2*3+6)/4 =
        // 3.
        freq = (freq * roundnum + numfreq) / (roundnum + 1);
        roundnum += 1;
        numfreq = 0;
    }

    public void firstInit(RobotData me, RobotData enemy) {
        enemy.waves.addListener(this);
        // Cached here because onPaint places its rows from the field height.
        fieldheight = battlefield.height;
        fieldwidth = battlefield.width;
    }

    public void onPaint(Graphics2D g, int index, boolean best) {
        g.setColor(Color.WHITE);
        // Index 0 is drawn 15 pixels above the bottom edge, and each later index one 15-pixel row
        // higher.
        g.drawString(name + '[' + Math.round(freq * 100) / 100.0 + "]: " + numfreq, 20, (int) fieldheight - (index + 1)
                * 15);
        if (best) {
            g.setColor(color);
            g.fillOval(5, (int) fieldheight - (index + 1) * 15, 10, 10);
        }

    }

    public double fieldwidth;
    public double fieldheight;
    public int roundnum;

    public Wheels(Color c, String n) {
        super(c, n);
    }
}
