/*
 * Routes one side's calls to its modules. Each dispatch method picks, at call time and in attach
 * order, the attached modules that implement the matching listener interface and calls them,
 * passing this side's data first. A module that implements several interfaces hears each kind, and
 * every attached module gets firstInit because all of them are Systems.
 */
package tortafen.core;

import java.awt.Graphics2D;
import java.util.Iterator;
import java.util.Vector;

import robocode.BulletHitBulletEvent;
import robocode.BulletHitEvent;
import robocode.BulletMissedEvent;

/**
 * One side's radio. It holds that side's modules and hands each event to those that listen for it,
 * with that side's (me, enemy).
 */
public class Comms {
	public interface ListenerBase {
		public String comms_getName();
	}

	public interface PaintListener extends ListenerBase {
		public void onPaint(Graphics2D g);
	}

	public interface UpdateListener extends ListenerBase {
		/**
		 * On the enemy side's radio, me is the enemy and enemy is our robot, because Core builds
		 * that radio with the pair swapped.
		 */
		public void firstUpdate(RobotData me, RobotData enemy);
		public void secondUpdate(RobotData me, RobotData enemy);
	}

	public interface InitListener extends ListenerBase {
		public void init();
	}

	public interface EndRoundListener extends ListenerBase {
		public void endRound();
	}

	public interface BulletListener extends ListenerBase {
		public void onBulletHit(BulletHitEvent event);
		public void onBulletHitBullet(BulletHitBulletEvent event);
		public void onBulletMissed(BulletMissedEvent event);
	}

	public RobotData me;
	public RobotData enemy;
	/**
	 * Every dispatch follows the order in which modules were attached here.
	 */
	public Vector modules = new Vector();

	public Comms(RobotData me, RobotData enemy) {
		this.me = me;
		this.enemy = enemy;
	}

	/**
	 * A module already attached is not added again, so no listener hears an event twice.
	 */
	public void attach(System module) {
		// contains compares with equals, so a different but equal module already in the list also
		// blocks the add.
		if(!modules.contains(module))
			modules.add(module);
	}

	/**
	 * The attached modules that listen for the given type, in attach order.
	 */
	private Vector listening(Class type) {
		// A fresh Vector per dispatch, so a listener that attaches a module during the call does
		// not disturb the loop over this copy.
		Vector list = new Vector();
		for(Iterator i = modules.iterator(); i.hasNext();) {
			Object m = i.next();
			if(type.isInstance(m))
				list.add(m);
		}
		return list;
	}

	public void firstInit() {
		for(Iterator i = listening(System.class).iterator(); i.hasNext();)
			((System) i.next()).firstInit(me, enemy);
	}

	public void init() {
		for(Iterator i = listening(InitListener.class).iterator(); i.hasNext();)
			((InitListener) i.next()).init();
	}

	/**
	 * Comms does not order the two update passes; callers must run firstUpdate on both sides
	 * before either secondUpdate.
	 */
	public void firstUpdate() {
		for(Iterator i = listening(UpdateListener.class).iterator(); i.hasNext();)
			((UpdateListener) i.next()).firstUpdate(me, enemy);
	}

	public void secondUpdate() {
		for(Iterator i = listening(UpdateListener.class).iterator(); i.hasNext();)
			((UpdateListener) i.next()).secondUpdate(me, enemy);
	}

	public void endRound() {
		for(Iterator i = listening(EndRoundListener.class).iterator(); i.hasNext();)
			((EndRoundListener) i.next()).endRound();
	}

	public void onPaint(Graphics2D g) {
		for(Iterator i = listening(PaintListener.class).iterator(); i.hasNext();)
			((PaintListener) i.next()).onPaint(g);
	}

	/**
	 * Bullet events reach only this side; Core chooses which side's radio gets each one.
	 */
	public void onBulletHit(BulletHitEvent event) {
		for(Iterator i = listening(BulletListener.class).iterator(); i.hasNext();)
			((BulletListener) i.next()).onBulletHit(event);
	}

	public void onBulletHitBullet(BulletHitBulletEvent event) {
		for(Iterator i = listening(BulletListener.class).iterator(); i.hasNext();)
			((BulletListener) i.next()).onBulletHitBullet(event);
	}

	public void onBulletMissed(BulletMissedEvent event) {
		for(Iterator i = listening(BulletListener.class).iterator(); i.hasNext();)
			((BulletListener) i.next()).onBulletMissed(event);
	}
}
