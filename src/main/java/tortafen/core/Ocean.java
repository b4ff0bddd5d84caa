/*
 * Tracks waves for one shooter from firing until they pass their target and scores each aim angle
 * against where the target really is. When a wave is registered, every Listener may add Stats with
 * an angle, and every ShotAngleListener is then told about the wave. Each secondUpdate tests every
 * live wave. Once a wave's radius reaches the target's current distance, each Stats with a
 * listener is judged as a hit or a miss and reported through WaveResult, and the wave is dropped.
 * init and endRound discard all live waves.
 */
package tortafen.core;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.Iterator;
import java.util.Vector;

public class Ocean extends System implements Comms.PaintListener, Comms.UpdateListener, Comms.InitListener, Comms.EndRoundListener {
	public Vector records = new Vector();
	public Vector listeners = new Vector();
	public Vector salisteners = new Vector();
	
	public interface ShotAngleListener {
		public void onShotAngles(Record wave);
	}
	
	public interface Listener {
		public Vector StatsForWave(Record wave, double bulletPower);
		public Color ocean_color();
		public void WaveResult(Record wave, Record.Stats stats, boolean hit);
	}

	public String comms_getName() {
		return "TheVastOcean";
	}

	public void init() {
		records = new Vector();
	}
	
	public void endRound() {
		records = new Vector();
	}

	/**
	 * An object that implements both interfaces goes into both lists, and one that implements
	 * neither is ignored. Adding the same object twice makes it get every call twice.
	 */
	public void addListener(Object l) {
		if(l instanceof Listener)
			listeners.add(l);
		if(l instanceof ShotAngleListener)
			salisteners.add(l);
	}
	
	public void removeListener(Object l) {
		if(l instanceof Listener)
			listeners.remove(l);
		if(l instanceof ShotAngleListener)
			salisteners.remove(l);
	}
	
	/**
	 * Bullet power is recovered from the wave speed: a speed of 14 gives (20 - 14) / 3 = 2. A
	 * listener that returns null adds nothing. ShotAngleListeners are called even when
	 * alertListeners is false, after the wave is stored, so they see any angles already gathered.
	 */
	public void registerWave(Record wave, boolean alertListeners) {
		if(alertListeners) {
			for (Iterator i = listeners.iterator(); i.hasNext();) {
				Listener listener = (Listener) i.next();
				Vector stats = listener.StatsForWave(wave, Joel.bulletPowerFromVelocity(wave.bulletspeed));
				if (stats == null)
					continue;
				for(Iterator j = stats.iterator(); j.hasNext();)
					wave.aimAngles.add( j.next() );
			}
		}
		records.add(wave);
		for (Iterator j = salisteners.iterator(); j.hasNext();) {
			((ShotAngleListener)j.next()).onShotAngles(wave);		
		}
	}

	/**
	 * The live wave whose front is nearest to its target's current position, or null when there
	 * is none. All waves here are fired by the given shooter.
	 */
	public Record getClosestWave(RobotData shooter) {
		Record closest = null;
		double gap = Double.POSITIVE_INFINITY;
		for (Iterator i = records.iterator(); i.hasNext();) {
			Record w = (Record) i.next();
			// The gap is the distance between the wave front and the target. For example, speed 14
			// after 10 ticks gives a radius of 140, and a target 150 away leaves a gap of 10. The
			// strict comparison keeps the earlier wave on a tie.
			double waveradius = (double) w.bulletspeed * (getTime() - w.starttime);
			double d = Math.abs(waveradius - w.origin.distance(w.enemyRef.tracker));
			if (d < gap) {
				gap = d;
				closest = w;
			}
		}
		return closest;
	}

	public void firstUpdate(RobotData me, RobotData enemy) {}
	
	public void secondUpdate(RobotData me, RobotData enemy) {
		// The iterator's remove is used so that waves can be dropped during the scan without
		// breaking the iteration.
		for (Iterator i = records.iterator(); i.hasNext();) {
			Record w = (Record) i.next();
			if(w.test())
				i.remove();
		}
	}

	public void onPaint(Graphics2D g) {
		for (Iterator i = records.iterator(); i.hasNext();) {
			Record w = (Record) i.next();
			w.onPaint(g);
		}
	}

	public static class Record {
		public Joel.Point origin;
		public RobotData enemyRef;
		public Joel.RoboTrack enemyCopy;
		public RobotData meRef;
		public Joel.RoboTrack meCopy;
		public long starttime;
		public float bulletspeed;
		public Vector aimAngles;
		public Color color;
		
		public void setOrigin( Joel.Point start ) {
			origin = new Joel.Point();
			origin.setLocation( start );
		}
	
		/**
		 * function 0 marks an angle to be drawn by Record.onPaint, and Gun always uses 0. extra is
		 * only set by the five-argument constructor.
		 */
		public static class Stats {
			public double angle;
			public Listener listener;
			public int function;
			public double parameter;
			public Object extra;
			
			public Stats() {}
			
			public Stats(double angle, Listener listener, int function, double parameter) {
				this.angle = angle;
				this.listener = listener;
				this.function = function;
				this.parameter = parameter;
			}
			
			public Stats(double angle, Listener listener, int function, double parameter, Object extra) {
				this.angle = angle;
				this.listener = listener;
				this.function = function;
				this.parameter = parameter;
				this.extra = extra;
			}
		}

		/**
		 * Uses the target's current tracker, not the copy saved at firing. For example, speed 11
		 * fired at time 100 has a radius of 110 at time 110, so a target 105 away triggers
		 * scoring. A hit means the point projected along the angle at the target's distance lies
		 * within 19 on both axes of the target.
		 */
		public boolean test() {
			double waveradius = (double) bulletspeed * (Ocean.getTime() - starttime);
			double enemydist = origin.distance( enemyRef.tracker );

			if( waveradius >= enemydist ) {
				for(Iterator i = aimAngles.iterator(); i.hasNext(); ) {
					Stats stat = (Stats)i.next();
					
					if(stat.listener == null)
						continue;
					
					Joel.Point p = origin.project( stat.angle, enemydist );
					
					boolean hit = false;
					if(Math.abs(enemyRef.tracker.x-p.x) <= 19.0 && Math.abs(enemyRef.tracker.y-p.y) <= 19.0)
						hit = true;

					stat.listener.WaveResult(this, stat, hit);
				}
				// Returning true tells secondUpdate to remove this wave, and each angle is
				// reported only once.
				return true;
			}

			return false;
		}

		public void onPaint(Graphics2D g) {
			g.setColor( color );
			
			// draw bullet position first...
			int radius = (int) (bulletspeed * (Ocean.getTime() - starttime));
			g.drawOval((int) (origin.getX() - radius), (int) (origin.getY() - radius),2*radius, 2*radius);

			// next draw projections
			for(Iterator i = aimAngles.iterator(); i.hasNext(); ) {
				Stats stat = (Stats)i.next();
				
				if(stat.listener == null)
					continue;
				
				// Only angles with function 0 get a dot, drawn on the current wave circle in the
				// listener's color.
				if(stat.function != 0)
					continue;
				
				Joel.Point p = origin.project( stat.angle, radius );
				g.setColor(stat.listener.ocean_color());
				g.fillOval((int) p.x - 3, (int) p.y - 3, 6, 6);
			}
		}

		private final void initFields() {
			origin = new Joel.Point();
		}

		public Record() {
			initFields();
			aimAngles = new Vector();
		}

		/**
		 * enemyCopy and meCopy are fresh objects filled from the trackers at this moment, so later
		 * tracker changes do not alter them. The angles Vector itself is kept, so later adds to it
		 * show up here.
		 */
		public Record(Color c, Joel.Point start, long time, float speed, RobotData enemyRef, RobotData me, Vector angles) {
			initFields();

			color = c;

			origin.setLocation( start );
			starttime = time;
			bulletspeed = speed;

			this.enemyRef = enemyRef;
			meRef = me;
			aimAngles = angles;
			
			enemyCopy = new Joel.RoboTrack();
			
			enemyCopy.setLocation( enemyRef.tracker );
			enemyCopy.name = enemyRef.tracker.name;
			enemyCopy.velocity = enemyRef.tracker.velocity;
			enemyCopy.heading = enemyRef.tracker.heading;
			enemyCopy.energy = enemyRef.tracker.energy;
			
			meCopy = new Joel.RoboTrack();
			
			meCopy.setLocation( me.tracker );
			meCopy.name = me.tracker.name;
			meCopy.velocity = me.tracker.velocity;
			meCopy.heading = me.tracker.heading;
			meCopy.energy = me.tracker.energy;
		}

	}
}
