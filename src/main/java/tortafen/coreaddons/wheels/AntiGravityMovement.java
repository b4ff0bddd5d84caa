package tortafen.coreaddons.wheels;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;

import tortafen.core.Gun;
import tortafen.core.Joel;
import tortafen.core.Ocean;
import tortafen.core.RobotData;
import tortafen.core.Wheels;
import tortafen.coreaddons.sys.BlackBoard.BlackBoard;
import tortafen.coreaddons.sys.BlackBoard.Chalk;
import tortafen.coreaddons.sys.BlackBoard.CloseDistancingChalk;

public class AntiGravityMovement extends Wheels implements Ocean.ShotAngleListener {
    Chalk enemyChalk;	//enemy chalk
    public int approxBulletChalkDieTime; //approx time bullet takes to cross battlefield
    BlackBoard board;	//force board

    Joel.Point mePoint = new Joel.Point(); //current location of robot

    double print_dist;	//distance we are able to move

    Joel.Point normalForce;	//artificial forces

    int minchalk;		//minimum number of prediction chalk
    int divertmode;		//method of diverting bullet waves

    public void firstInit(RobotData me, RobotData enemy)
    {
        //initialise vector board for battlefield
        board = new BlackBoard(battlefield.width, battlefield.height);

        // The integer diagonal is divided by 11, so an 800x600 field gives 1000 / 11 = 90.
        approxBulletChalkDieTime = (int)Math.sqrt(battlefield.width * battlefield.width + battlefield.height * battlefield.height) / 11;

        double wallforce, walldrop;

        // wall strength depends on whether we are shooting
        if (!me.recorder.isShoot()) {
            wallforce = -100;
            walldrop = 2.2;
        }
        else {
            wallforce = -60;
            walldrop = 2;
        }
        //set enemy chalk
        enemyChalk = new Chalk(100, 100, -5, 2);

        // all corners have a constant force
        board.addChalk(new Chalk(1, 1, wallforce, 2.6));
        board.addChalk(new Chalk(battlefield.width - 1, 1, wallforce, 2.6));
        board.addChalk(new Chalk(1, battlefield.height - 1, wallforce, 2.6));
        board.addChalk(new Chalk(battlefield.width - 1, battlefield.height - 1, wallforce, 2.6));
        // The wall chalk takes the magnitude with its sign flipped relative to the corner chalks.
        board.setWallChalk(-wallforce, walldrop);

        //get initial state
        minchalk = board.marks.size();

        // After this, onShotAngles runs for the enemy's waves.
        super.firstInit(me, enemy);
    }

    public void update(RobotData me, RobotData enemy)
    {
        // Only the latest enemy chalk stays on the board. The chalk made in firstInit is never
        // added, so the first removal finds nothing.
        if (enemyChalk != null)
            board.marks.remove(enemyChalk);

        enemyChalk = new Chalk(enemy.tracker.x, enemy.tracker.y, -10, 2);
        board.addChalk(enemyChalk);

        board.update();
        board.setForces(me.tracker);
        normalForce = new Joel.Point(board.getXForce(), board.getYForce());
        mePoint.setLocation(me.tracker);
    }

    public void onShotAngles(Ocean.Record wave)
    {
        // add a moving repulsive chalk for each gun's shot angle, weighted by its share of matching shots
        int totshots = 1;
        for (Iterator i = wave.aimAngles.iterator(); i.hasNext(); ) {
            Ocean.Record.Stats stat = (Ocean.Record.Stats) i.next();
            if (!(stat.listener instanceof Gun))
                continue;
            Gun gunstat = (Gun) stat.listener;
            // The total starts at 1, so the division below never divides by zero, even when no
            // listener is a Gun.
            totshots += gunstat.actualSameAsWave;
        }
        for (Iterator i = wave.aimAngles.iterator(); i.hasNext(); ) {
            Ocean.Record.Stats stat = (Ocean.Record.Stats) i.next();
            if (!(stat.listener instanceof Gun))
                continue;
            Gun gunstat = (Gun) stat.listener;
            // Each gun's chalk strength scales with its share of the total, applied to a base of
            // -60.
            gunstat.gravactcode = gunstat.actualSameAsWave / totshots;
            Chalk c = new CloseDistancingChalk(wave.origin.x, wave.origin.y, -60 * gunstat.gravactcode)
                    .setDistancingTimeout(wave.origin, getTime()).setMove(stat.angle, wave.bulletspeed);
            c.update(getTime());
            c.update(getTime());
            board.addChalk(c);
        }
    }

    public MovementData move(RobotData me, RobotData enemy, RobotMovementState state)
    {
        double distance = 100;
        //get new heading
        double angle = Joel.normalizeRelativeAngle(
                Math.atan2(board.getXForce(), board.getYForce()) - Math.toRadians(state.getHeading));

        // A turn of more than 90 degrees is swapped for driving backwards with the opposite turn,
        // which keeps the turn within ±90 degrees.
        if (Math.abs(angle) > Joel.HALF_PI)
        {
            distance *= -1;
            if (angle > 0)
                angle -= Math.PI;
            else
                angle += Math.PI;
        }

        print_dist = distance;

        //check that new position of robot is still within battlefield
        Rectangle2D fieldRect = new Rectangle2D.Double(18, 18, battlefield.width - 36, battlefield.height - 36);
        double clockangle = angle;
        double anticlockangle = angle;
        // The way the robot will drive: its heading, turned back when it drives backwards.
        double travel = Math.toRadians(state.getHeading) + (distance < 0 ? Math.PI : 0);

        // This probes a point 120 along that way after the turn, with x from sin and y from cos to
        // match the atan2(x, y) bearing. It rotates 0.3 radians per step until the point lies
        // inside the field inset by 18.
        while (!fieldRect.contains(me.tracker.x + Math.sin(travel + clockangle) * 120, me.tracker.y + Math.cos(travel + clockangle) * 120)) {
            clockangle += 0.3;
        }
        while (!fieldRect.contains(me.tracker.x + Math.sin(travel + anticlockangle) * 120, me.tracker.y + Math.cos(travel + anticlockangle) * 120)) {
            anticlockangle -= 0.3;
        }

        //select shortest route to clear wall
        angle = (Math.abs(clockangle - angle) < Math.abs(anticlockangle - angle)) ? clockangle : anticlockangle;

        return new MovementData(angle, distance);
    }


    public void onPaint(Graphics2D g, int index, boolean best)
    {
        super.onPaint(g, index, best);

        g.setColor(Color.WHITE);
        for (Iterator i = board.marks.iterator(); i.hasNext(); 	)
            ((Chalk) i.next()).onPaint(g);


        // draw our gravitational suck
        Joel.Point pt = mePoint.project(Math.atan2(normalForce.x, normalForce.y), print_dist);

        g.setColor(Color.BLUE);
        g.drawLine((int) pt.x, (int) pt.y, (int) mePoint.x, (int) mePoint.y);
    }

    public AntiGravityMovement(Color clr)
    {
        super(clr, "AntiGravityMovement");
    }
}
