/*
 * Runs the compiled robot in a real Robocode engine on a 400x400 field against sample robots. It
 * checks what the robot printed, whether it fired, moved and kept off the walls, and which
 * statistics files it left. A Battle listener gathers each battle's record, fight runs one battle
 * to the end, and fightWithOptions swaps options.ini for one battle and then restores the shipped
 * copy. The two-round battle against sample.Walls runs once and is shared by three tests.
 */
package tortafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import robocode.BattleResults;
import robocode.control.BattleSpecification;
import robocode.control.BattlefieldSpecification;
import robocode.control.RobocodeEngine;
import robocode.control.events.BattleAdaptor;
import robocode.control.events.BattleCompletedEvent;
import robocode.control.events.RoundStartedEvent;
import robocode.control.events.TurnEndedEvent;
import robocode.control.snapshot.IBulletSnapshot;
import robocode.control.snapshot.IRobotSnapshot;

/**
 * The real robot, loaded from target/classes, fights in Robocode's own engine on a 400x400 field.
 */
public class NeoBattleTest {
	/**
	 * The robot's data directory, which holds options.ini and the per-enemy statistics files.
	 */
	static final File DATA = new File("target/classes/tortafen/Neo.data");
	static final File OPTIONS = new File(DATA, "options.ini");
	static RobocodeEngine engine;

	/** What one battle showed of tortafen.Neo, robot 0. */
	static class Battle extends BattleAdaptor {
		StringBuilder out = new StringBuilder();
		BattleResults results;
		boolean fired;
		int turns, turnsAtWall;
		double travelled, lastX, lastY;

		public void onRoundStarted(RoundStartedEvent e) {
			out.append("=== round ").append(e.getRound()).append('\n');
			// -1 means there is no position yet, so the jump to the new round's start point is not
			// counted as travel.
			lastX = -1;
		}

		public void onTurnEnded(TurnEndedEvent e) {
			// Index 0 is Neo, because it comes first in the robot list that fight passes to the
			// engine.
			IRobotSnapshot neo = e.getTurnSnapshot().getRobots()[0];
			out.append(neo.getOutputStreamSnapshot());
			for (IBulletSnapshot b : e.getTurnSnapshot().getBullets())
				fired |= b.getOwnerIndex() == 0 && !b.isExplosion();
			if (lastX >= 0)
				travelled += Math.hypot(neo.getX() - lastX, neo.getY() - lastY);
			lastX = neo.getX();
			lastY = neo.getY();
			// Turns after the enemy dies still add travel but are left out of the wall count, so
			// only the live fight is judged.
			if (e.getTurnSnapshot().getRobots()[1].getState().isDead())
				return;
			turns++;
			// A Robocode robot is 36 units wide, so a centre less than 18.5 from any edge of the
			// 400 field means it is touching that wall.
			if (Math.min(Math.min(lastX, 400 - lastX), Math.min(lastY, 400 - lastY)) < 18.5)
				turnsAtWall++;
		}

		public void onBattleCompleted(BattleCompletedEvent e) {
			results = e.getIndexedResults()[0];
		}
	}

	@BeforeClass
	public static void startEngine() throws IOException {
		File home = new File("target/robocode-test");
		new File(home, "config").mkdirs();
		new File(home, "robots").mkdirs();
		try (FileWriter w = new FileWriter(new File(home, "config/robocode.properties"))) {
			// Points the engine's development path at target/classes so that it loads the freshly
			// compiled robot.
			w.write("robocode.options.development.path=" + new File("target/classes").getAbsolutePath() + "\n");
		}
		if (!new File(home, "robots/sample").exists())
			Files.createSymbolicLink(Paths.get(home.getPath(), "robots/sample"), Paths.get("/usr/share/games/robocode/robots/sample"));
		engine = new RobocodeEngine(home.getAbsoluteFile());
	}

	@AfterClass
	public static void closeEngine() {
		engine.close();
	}

	static Battle fight(int rounds, String enemy) {
		Battle battle = new Battle();
		// Each battle gets its own listener, removed afterwards so later battles do not add to
		// this record; passing true makes runBattle wait until the battle is over.
		engine.addBattleListener(battle);
		engine.runBattle(new BattleSpecification(rounds, new BattlefieldSpecification(400, 400),
				engine.getLocalRepository("tortafen.Neo*," + enemy)), true);
		engine.removeBattleListener(battle);
		return battle;
	}

	/** A battle with options.ini holding the given text, or missing when it is null. */
	static Battle fightWithOptions(String options, String enemy) throws IOException {
		// Read before any change, so the finally block restores the shipped file even if the
		// battle throws; OPTIONS must already exist here.
		byte[] shipped = Files.readAllBytes(OPTIONS.toPath());
		try {
			if (options == null)
				OPTIONS.delete();
			else
				Files.write(OPTIONS.toPath(), options.getBytes());
			return fight(1, enemy);
		} finally {
			Files.write(OPTIONS.toPath(), shipped);
		}
	}

	/** The bytes a TargetArray wrote to one of its statistics files, one per gun. */
	static byte[] statistics(String file) throws IOException {
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(DATA, file)))) {
			// Five bytes, one for each of the five guns Neo attaches; the next read must return
			// -1, which shows that nothing follows.
			byte[] bytes = new byte[5];
			in.readFully(bytes);
			assertEquals("one byte per gun", -1, in.read());
			return bytes;
		}
	}

	static boolean anyAboveZero(byte[] bytes) {
		for (byte b : bytes)
			if (b > -128)
				return true;
		return false;
	}

	static Battle walls;

	/** Two rounds against sample.Walls with no statistics left from an earlier battle. */
	static synchronized Battle againstWalls() {
		// synchronized, so tests running at the same time start this battle only once.
		if (walls == null) {
			// Deleting both files first makes round 0 start with no statistics, which the
			// file-not-found checks rely on.
			new File(DATA, "sample.Walls.Target").delete();
			new File(DATA, "sample.Walls.Blackboard").delete();
			walls = fight(2, "sample.Walls");
		}
		return walls;
	}

	@Test
	public void bootsInBattleStatusAndAttachesEveryModule() {
		String out = againstWalls().out.toString();
		assertTrue(out.contains("== Robot  Neo  Operation System =="));
		assertTrue(out.contains("fire has been set to true"));
		assertTrue(out.contains("move has been set to true"));
		for (String gun : new String[] { "HOT", "LT", "LT_M", "CT", "CT_M", "GunStatsUpdater" })
			assertTrue(gun, out.contains("Attached Module (2-Sided)  : " + gun + "\n"));
		for (String module : new String[] { "Motor", "BlackboardMovement", "AntiGravityMovement" })
			assertTrue(module, out.contains("Attached Module (Normally) : " + module + "\n"));
		assertTrue(out.contains("Activating the system under battle status."));
		assertTrue(out.contains("Enemy Name:sample.Walls"));
		// out holds Neo's printed output, so any exception it reported fails the boot check.
		assertFalse(out, out.contains("Exception"));
	}

	@Test
	public void aimsFiresHitsAndLearnsWhichGunHits() throws IOException {
		Battle battle = againstWalls();
		assertTrue(battle.fired);
		assertTrue(battle.results.getBulletDamage() > 0);
		assertTrue("some gun's hit frequency was learnt", anyAboveZero(statistics("sample.Walls.Target")));
	}

	@Test
	public void writesItsStatisticsEachRoundAndReadsThemBack() throws IOException {
		// Round 0 must report both files missing and round 1 must not, which shows they were
		// written after round 0 and read back.
		String[] rounds = againstWalls().out.toString().split("=== round 1");
		assertTrue(rounds[0].contains("Warning: Target data file not found."));
		assertTrue(rounds[0].contains("Warning: Blackboard data file not found."));
		assertFalse(rounds[1].contains("data file not found"));
		// Read only to run the format checks inside statistics: five bytes and nothing after them.
		statistics("sample.Walls.Blackboard");
	}

	@Test
	public void movesOffTheWallsAndLearnsWhereTheEnemysBulletsGo() throws IOException {
		Battle battle = fight(2, "sample.Fire");
		assertTrue(battle.travelled > 1000);
		// Neo may spend fewer than one in ten live turns against a wall.
		assertTrue(battle.turnsAtWall + " of " + battle.turns, battle.turnsAtWall * 10 < battle.turns);
		assertTrue("a simulated enemy gun matched a real hit on us",
				anyAboveZero(statistics("sample.Fire.Blackboard")));
	}

	@Test
	public void fireFalseSimulatesAndNeverFires() throws IOException {
		Battle battle = fightWithOptions("# no shooting\nfire=false\nmove=true\n", "sample.SittingDuck");
		String out = battle.out.toString();
		assertTrue(out.contains("Activating the system under simulation status."));
		assertTrue(out.contains("Neuro-link for Unilateral Armament System, shutdown."));
		assertFalse(battle.fired);
		assertTrue(battle.travelled > 0);
	}

	@Test
	public void aMissingOptionsFileIsReportedAndTheRobotStillRunsWithoutMovingOrFiring() throws IOException {
		Battle battle = fightWithOptions(null, "sample.SittingDuck");
		String out = battle.out.toString();
		assertTrue(out.contains("readIniFile(): IOException"));
		assertTrue(out.contains("Neuro-link for Automatic Maneuver Synthesis System, shutdown."));
		assertTrue(out.contains("Enemy Name:sample.SittingDuck"));
		assertFalse(battle.fired);
		assertEquals(0, battle.travelled, 0);
	}
}
