/*
 * Holds one robot's tracked state and its wave and gun bookkeeping. secondUpdate shifts a history
 * of the last four snapshots, and getModule finds attached extended modules by name.
 */
package tortafen.core;

import java.util.Iterator;
import java.util.Vector;

public class RobotData extends System implements Comms.UpdateListener {
	public Joel.RoboTrack tracker = new Joel.RoboTrack();
	public Joel.RoboTrack prevLoc;
	public Joel.RoboTrack prevLoc2;
	public Joel.RoboTrack prevLoc3;
	public Joel.RoboTrack prevLoc4;
	public Joel.RoboTrack nextLoc;
	public Joel.RoboTrack nextLoc2;
	
	public Ocean waves = new Ocean();
	public Comms radio;
	public TargetArray guns = new TargetArray();
	public Vector extendedModules = new Vector();
	public boolean enemyIsMe;
	
	/**
	 * The name match ignores case, and every entry must be a NeutralModule or the cast fails. If
	 * no name matches, an error is printed and null is returned.
	 */
	public System getModule(String name) {
		for(Iterator i = extendedModules.iterator(); i.hasNext();) {
			NeutralModule m = (NeutralModule) i.next();
			if(m.comms_getName().equalsIgnoreCase(name))
				return (System) m;
		}
		System.out("Error: Could not find RoboData extended module - " + name);
		return null;
	}
	
	public String comms_getName() {
		return "RobotData";
	}

	public void firstUpdate(RobotData me, RobotData enemy) {}
	
	/**
	 * The snapshot is taken from the tracker of the robot passed as me, and after four calls the
	 * oldest snapshot falls off prevLoc4.
	 */
	public void secondUpdate(RobotData me, RobotData enemy) {
		prevLoc4 = prevLoc3;
		prevLoc3 = prevLoc2;
		prevLoc2 = prevLoc;
		prevLoc = new Joel.RoboTrack();
		prevLoc.setLocation(me.tracker);
		prevLoc.velocity = me.tracker.velocity;
		prevLoc.heading = me.tracker.heading;
		prevLoc.name = me.tracker.name;
		prevLoc.energy = me.tracker.energy;
	}
	
	public DiskRecorder recorder;
	
	public RobotData() {
		// Ocean.addListener keeps guns only if TargetArray implements one of Ocean's listener
		// interfaces.
		waves.addListener( guns );
	}
}
