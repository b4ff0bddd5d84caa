/*
 * Keeps a list of candidate Wheels movements and updates every one of them each turn in
 * firstUpdate. selectMovement picks one of them, and doMove hands control to it. selectMovement
 * must run before doMove, because bestMovement starts out null.
 */
package tortafen.core;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.Iterator;
import java.util.Vector;

public class Motor extends System implements Comms.PaintListener, Comms.UpdateListener {
	public Vector moves;
	public Wheels noMove = new NoMove();
	public Wheels bestMovement;
	
	public Motor() {
		moves = new Vector();
	}
	
	public void addWheels(Wheels w) {
		moves.add(w);
	}
	
	/**
	 * Scans moves in list order and takes the first one whose roundnum is below 3 at once. Failing
	 * that, it keeps the lowest freq below 1000, and ties go to the earlier entry. For example,
	 * freqs 0.3 and 0.1 select the second. An empty list leaves noMove, which returns a default
	 * MovementData.
	 */
	public void selectMovement() {
		bestMovement = noMove;
		double lowestScore = 1000;
		for(Iterator i = moves.iterator(); i.hasNext();) {
			Wheels move = (Wheels) i.next();
			if(move.roundnum < 3) {
				bestMovement = move;
				break;
			}
			if(move.freq < lowestScore) {
				lowestScore = move.freq;
				bestMovement = move;
			}
		}
	}
	
	public void firstUpdate(RobotData me, RobotData enemy) {
		for(Iterator i = moves.iterator(); i.hasNext();) {
			Wheels move = (Wheels) i.next();
			move.update(me, enemy);
		}
		
	}
	public void secondUpdate(RobotData me, RobotData enemy) {
	}
	
	public Wheels.MovementData doMove(RobotData me, RobotData enemy, Wheels.RobotMovementState state) {
		return bestMovement.move(me, enemy, state);
	}
	
	public String comms_getName() {
		return "Motor";
	}
	
	/**
	 * x is the list position passed to each move's painter, and the chosen movement is flagged
	 * with true.
	 */
	public void onPaint(Graphics2D g) {
		int x = 0;
		for(Iterator i = moves.iterator(); i.hasNext();) {
			Wheels move = (Wheels) i.next();
			move.onPaint(g, x, move == bestMovement);
			x++;
		}
	}
	
	private class NoMove extends Wheels {
		public Wheels.MovementData move(RobotData me, RobotData enemy, Wheels.RobotMovementState state) {
			return new Wheels.MovementData();
		}
		
		public void update(RobotData shooter, RobotData target) {}
		
		public NoMove() {
			super(Color.BLACK, "NoMove");
		}
	}
}
