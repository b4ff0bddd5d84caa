/*
 * Checks the board's force sums on hand-worked cases: corners and walls pushing inward, an enemy
 * chalk pushing away, a bullet chalk that stops once it has passed, moving chalks dropped off the
 * board, and both movements backing away from a wall they face.
 */
package tortafen.coreaddons.sys.BlackBoard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.junit.Test;

import tortafen.Neo;
import tortafen.core.Joel;
import tortafen.core.RobotData;
import tortafen.core.Wheels;
import tortafen.coreaddons.wheels.AntiGravityMovement;
import tortafen.coreaddons.wheels.BlackboardMovement;

public class BlackBoardTest {
	/** The board as the movements lay it: a chalk in each corner and the walls with the sign flipped. */
	static BlackBoard field() {
		BlackBoard board = new BlackBoard(800, 600);
		board.addChalk(new Chalk(1, 1, -10, 2.6));
		board.addChalk(new Chalk(799, 1, -10, 2.6));
		board.addChalk(new Chalk(1, 599, -10, 2.6));
		board.addChalk(new Chalk(799, 599, -10, 2.6));
		// The wall force is positive because setForces already points it away; at x = 30 the left
		// wall gives 10 / 30^2, about 0.011, in +x.
		board.setWallChalk(10, 2);
		return board;
	}

	@Test
	public void cornersAndWallsPushTheRobotOffThem() {
		BlackBoard board = field();
		board.setForces(new Point2D.Double(30, 30));
		assertTrue(board.getXForce() > 0 && board.getYForce() > 0);
		board.setForces(new Point2D.Double(770, 300));
		assertTrue(board.getXForce() < 0);
		board.setForces(new Point2D.Double(400, 580));
		assertTrue(board.getYForce() < 0);
	}

	@Test
	public void anEnemyChalkPushesAway() {
		BlackBoard board = field();
		// From 100 away this chalk gives -10 / 100^2 = -0.001, all along x; at (400, 300) the
		// walls and the corner chalks cancel, so y comes out exactly 0.
		board.addChalk(new Chalk(500, 300, -10, 2));
		board.setForces(new Point2D.Double(400, 300));
		assertTrue(board.getXForce() < 0);
		assertEquals(0, board.getYForce(), 1e-12);
	}

	@Test
	public void aBulletChalkFollowsItsBulletAndStopsCountingOnceItHasPassed() {
		BlackBoard board = new BlackBoard(800, 600);
		Joel.Point origin = new Joel.Point(400, 100);
		// Starts at the origin and moves 10 per tick toward +y, so after 15 updates it is at y =
		// 250.
		Chalk bullet = new CloseDistancingChalk(400, 100, -60).setDistancingTimeout(origin, 0).setMove(0, 10);
		board.addChalk(bullet);
		Point2D robot = new Point2D.Double(410, 300);
		for (int tick = 1; tick <= 15; tick++)
			board.update();
		assertEquals(250, bullet.y, 1e-9);
		// At (410, 300) the chalk 50 below pulls -60 / 2600; with that negative pull the y term is
		// positive, away from the bullet.
		board.setForces(robot);
		assertTrue("the closing bullet pushes the robot back", board.getYForce() > 0);

		// At y = 300 the chalk is 200 from its origin, still short of the robot's 200.25, so it
		// needs the sixth update, to y = 310, before pull marks it passed.
		for (int tick = 16; tick <= 21; tick++)
			board.update();
		board.setForces(robot);
		assertEquals(0, board.getYForce(), 0);
		// Removal needs passed, which only pull sets, so this update drops the chalk only because
		// setForces ran first.
		board.update();
		assertTrue(board.marks.isEmpty());
	}

	@Test
	public void aMovingChalkIsDroppedOffTheBoard() {
		BlackBoard board = new BlackBoard(800, 600);
		// Moving east from x = 795 by 10 lands at 805, past the 800 width; a chalk with speed 0 is
		// never dropped.
		board.addChalk(new Chalk(795, 300, -10, 2).setMove(Math.PI / 2, 10));
		board.addChalk(new Chalk(400, 300, -10, 2));
		board.update();
		assertEquals(1, board.marks.size());
	}

	@Test
	public void aRobotFacingAWallBacksStraightAwayFromIt() {
		tortafen.core.System.setBattlefield(new Rectangle2D.Double(0, 0, 400, 400));
		Wheels.RobotMovementState facingNorth = new Wheels.RobotMovementState();
		for (Wheels movement : new Wheels[] { new BlackboardMovement(Color.MAGENTA), new AntiGravityMovement(Color.PINK) }) {
			RobotData me = new RobotData(), enemy = new RobotData();
			me.recorder = new Neo();
			// 30 from the north wall with the enemy straight south; the default state's heading 0
			// faces north, so backing off 100 needs no turn.
			me.tracker.setLocation(200, 370);
			enemy.tracker.setLocation(200, 100);
			movement.firstInit(me, enemy);
			movement.update(me, enemy);
			Wheels.MovementData move = movement.move(me, enemy, facingNorth);
			assertEquals(-100, move.distance, 0);
			assertEquals(movement.comms_getName(), 0, move.turn, 0);
		}
	}
}
