/*
 * Moves the robot by following the net force of a chalk board. firstInit places four corner chalks
 * and a wall chalk. update replaces the enemy's chalk and recomputes the forces at our own
 * position. onShotAngles adds a moving repelling chalk along each gun's aim angle, weighted by
 * that gun's match rate. move turns toward the net force, reverses when that needs less turning,
 * and rotates away from the walls. update stores mePoint and normalForce for onPaint to draw.
 */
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

public class BlackboardMovement extends Wheels implements Ocean.ShotAngleListener {
	Chalk enemyChalk;
	public int approxBulletChalkDieTime;
	BlackBoard board;
	Joel.Point mePoint = new Joel.Point();
	double print_dist;
	Joel.Point normalForce;
	int minchalk, divertmode;
	public void firstInit(RobotData me, RobotData enemy) {
		board = new BlackBoard(battlefield.width, battlefield.height);
		// This is the diagonal length divided by 11, the slowest bullet speed, using integer
		// division. For example, an 800x600 field gives 1000/11 = 90.
		approxBulletChalkDieTime = (int)Math.sqrt(battlefield.width*battlefield.width + battlefield.height*battlefield.height)/11;
		double wallforce, walldrop;
		if(!me.recorder.isShoot()) {
			wallforce = -100;
			walldrop = 2.2;
		} else {
			wallforce = -10;
			walldrop = 2;
		}
		enemyChalk = new Chalk(100, 100, -5, 2);
		// one chalk in each corner of the battlefield
		board.addChalk(new Chalk(1, 1, wallforce, 2.6));
		board.addChalk(new Chalk(battlefield.width-1, 1, wallforce, 2.6));
		board.addChalk(new Chalk(1, battlefield.height-1, wallforce, 2.6));
		board.addChalk(new Chalk(battlefield.width-1, battlefield.height-1, wallforce, 2.6));
		board.setWallChalk(-wallforce, walldrop);
		// Records the number of marks once the fixed setup chalks are in place.
		minchalk = board.marks.size();
		super.firstInit(me, enemy);
	}
	public void update(RobotData me, RobotData enemy) {
		// Removes the previous enemy chalk so that only one chalk follows the enemy.
		if(enemyChalk != null)
			board.marks.remove(enemyChalk);
		enemyChalk = new Chalk(enemy.tracker.x, enemy.tracker.y, -10, 2);
		board.addChalk(enemyChalk);
		board.update();
		// The board must be updated before forces are sampled at our position. Otherwise getXForce
		// and getYForce would read stale marks.
		board.setForces(me.tracker);
		normalForce = new Joel.Point(board.getXForce(), board.getYForce());
		mePoint.setLocation(me.tracker);
	}
	public void onShotAngles(Ocean.Record wave) {
		Iterator i = wave.aimAngles.iterator();
		int totshots = 1;
		while(i.hasNext()) {
			Ocean.Record.Stats stat = (Ocean.Record.Stats)i.next();
			if(!(stat.listener instanceof Gun))
				continue;
			Gun gunstat = (Gun)stat.listener;
			totshots += gunstat.actualSameAsWave;
		}
		i = wave.aimAngles.iterator();
		while(i.hasNext()) {
			Ocean.Record.Stats stat = (Ocean.Record.Stats)i.next();
			if(!(stat.listener instanceof Gun))
				continue;
			Gun gunstat = (Gun)stat.listener;
			gunstat.gravactcode = gunstat.actualSameAsWave/totshots;
			// The chalk starts at the wave origin and travels along this gun's aim angle at the
			// bullet's speed. Its strength is gravactcode times -60, so a share of 0.5 gives -30.
			Chalk c = new CloseDistancingChalk(wave.origin.x, wave.origin.y, gunstat.gravactcode*-60).setDistancingTimeout(wave.origin, getTime()).setMove(stat.angle, wave.bulletspeed);
			c.update(getTime());
			c.update(getTime());
			board.addChalk(c);
		}
	}
	public MovementData move(RobotData me, RobotData enemy, RobotMovementState state) {
		double distance = 100;
		// atan2(x, y) turns the force into a compass bearing, where 0 is north and angles grow
		// clockwise. Subtracting the heading makes it a relative turn.
		double angle = Joel.normalizeRelativeAngle(Math.atan2(board.getXForce(), board.getYForce())-Math.toRadians(state.getHeading));
		// fix angle/distance to minimize turning
		if(Math.abs(angle) > Joel.HALF_PI) {
			// For example, a turn of 2.5 rad becomes driving backwards with distance -100 and a
			// turn of 2.5-π ≈ -0.64 rad.
			distance *= -1;
			if(angle > 0) {
				angle -= Math.PI;
			} else {
				angle += Math.PI;
			}
		}
		// The signed distance is kept so onPaint can draw the force line backwards when the robot
		// reverses.
		print_dist = distance;
		// The 18-pixel inset is half the 36-pixel robot, so a point inside this rectangle keeps
		// the whole robot off the walls.
		Rectangle2D fieldRect = new Rectangle2D.Double(18, 18, battlefield.width - 36, battlefield.height - 36);
		double clockangle = angle;
		double anticlockangle = angle;
		// The way the robot will drive: its heading, turned back when it drives backwards.
		double travel = Math.toRadians(state.getHeading) + (distance < 0 ? Math.PI : 0);
		// Rotate in 0.3 rad steps until a point 120 px along that way, after the turn, lies inside
		// the field, then keep the direction that needs less rotation.
		while(!fieldRect.contains(me.tracker.x + Math.sin(travel + clockangle) * 120,
				me.tracker.y + Math.cos(travel + clockangle) * 120)) {
				clockangle += 0.3;
		}
		while(!fieldRect.contains(me.tracker.x + Math.sin(travel + anticlockangle) * 120,
				me.tracker.y + Math.cos(travel + anticlockangle) * 120)) {
				anticlockangle -= 0.3;
		}
		angle = Math.abs(clockangle - angle) < Math.abs(anticlockangle - angle) ? clockangle : anticlockangle;
		return new MovementData(angle, distance);
	}
	public void onPaint(Graphics2D g, int index, boolean best) {
		super.onPaint(g, index, best);
		g.setColor(Color.WHITE);
		Iterator i = board.marks.iterator();
		while(i.hasNext())
			((Chalk)i.next()).onPaint(g);
		// Draws the force direction from our own position, 100 pixels long, pointing backwards
		// when the robot reverses.
		Joel.Point pt = mePoint.project(Math.atan2(normalForce.x, normalForce.y), print_dist);
		g.setColor(Color.BLUE);
		g.drawLine((int)pt.x, (int)pt.y, (int)mePoint.x, (int)mePoint.y);
	}
	public BlackboardMovement(Color c) {
		super(c, "BlackboardMovement");
	}
}
