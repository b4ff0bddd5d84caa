/*
 * Robot core that prints status banners around the Core lifecycle and reads options.ini once, in
 * round 0. initCore prints the boot banner, runs Core's setup and then reads the options.
 * attachModule and reverseAttachModule log each attached listener module. initModules reports
 * battle or simulation status from the fire and move options. opt_move is static, so every
 * instance shares the value set in round 0.
 */
package tortafen.core;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class RobotNeoOperationSystem extends Core implements DiskRecorder {
	public static boolean opt_move;
	/**
	 * Prints a shutdown banner and always ends by throwing UnsatisfiedLinkError, so it never
	 * returns normally.
	 */
	public void run() {

		out.println( "==================================" );
		out.println( "== Robot  Neo  Operation System ==" );
		out.println( "==================================" );
		out.println( "   Ver 1                   Rev 11 " );
		out.println( "WARNING: Unable to activate Synthetic Circuit Manager." );
		out.println( "WARNING: Booting Process from ROM has failed." );
		out.println( "" );
		out.println( "ERROR: Unable to ping any modules." );
		out.println( "" );
		out.println( " ======= SYSTEM  SHUTDOWN ======= " );

		throw new UnsatisfiedLinkError();
	}

	public void initCore() {
		if (getRoundNum() == 0) {
			out.println( "==================================" );
			out.println( "== Robot  Neo  Operation System ==" );
			out.println( "==================================" );
			out.println( "   Ver 1                   Rev 11 " );

			out.println( "Synthetic Circuit Manager, online." );
		}

		super.initCore();

		readIniFile();
	}

	/**
	 * The superclass call runs in every round, and only the log line is limited to round 0.
	 * NeutralModule is checked first because it is also a ListenerBase, and a module that is
	 * neither is not logged.
	 */
	public void attachModule(System module) {
		super.attachModule(module);

		if (getRoundNum() != 0) return;

		if (module instanceof NeutralModule) out.println("Attached Module (2-Sided)  : " + ((Comms.ListenerBase) module).comms_getName());
		else if (module instanceof Comms.ListenerBase) out.println("Attached Module (Normally) : " + ((Comms.ListenerBase) module).comms_getName());
	}
	
	public void reverseAttachModule(System module) {
		super.reverseAttachModule(module);

		if (getRoundNum() != 0) return;

		if (module instanceof NeutralModule) out.println("Attached Module (2-Sided)  : " + ((Comms.ListenerBase) module).comms_getName());
		else if (module instanceof Comms.ListenerBase) out.println("Attached Module (Reversed) : " + ((Comms.ListenerBase) module).comms_getName());
	}
	
	public void initModules() {
		super.initModules();

		if (getRoundNum() == 0) {
			// Battle status is reported only when both fire and move are true, and any other mix
			// counts as simulation.
			if (opt_shootgun && opt_move) {
				out.println("==================================");
				out.println("Activating the system under battle status.");
				out.println("==================================");
			}
			else {
				out.println("==================================");
				out.println("Activating the system under simulation status.");
				out.println("==================================");

				if (!opt_shootgun) out.println("Neuro-link for Unilateral Armament System, shutdown.");
				if (!opt_move) out.println("Neuro-link for Automatic Maneuver Synthesis System, shutdown.");
			}
		}
		else {
			out.println("Preparing Synthetic Circuit Manager...");
		}

		out.println("Circuit redundancy check, passed.");
		out.println("Synthetic communication circuits active.");

		if (getRoundNum() == 0) {
			if (opt_shootgun) {
				out.println("All armament systems active.");
				out.println("All wepons, green.");
			}

			if (opt_move) {
				out.println("==================================================================================");
				out.println( "== General Unilateral Neuro-link Dispersive Automatic Maneuver Synthesis System ==" );
				out.println("Core Status          : Green");
				out.println("Saved Data Mode      : Green");
				out.println("Learning Mode        : Green");
				out.println("Minimum Risk Mode    : Administratively Down");
				out.println("Flattener Mode       : MODULE NOT FOUND!");
				out.println("Wall Avoid Mode      : Administratively Down");
				out.println("Ramming Mode         : Administratively Down");
				out.println("==================================================================================");
			}

			out.println("Neo OS init complete.");
		}

		out.println("");
		out.println("NeoOS: Passed control to modules.");
	}

	public String comms_getName() { return "Robot Neo Operation System"; }

	public boolean isMove() { return opt_move; }
	public boolean isShoot() { return opt_shootgun; }

	
	private final void readIniFile() {
		if (getRoundNum() == 0) {
			out.println("Init Options...");
			
			try {
				// Robocode's getDataFile creates a missing file empty, so an empty file is one not found.
				if (getDataFile("options.ini").length() == 0)
					throw new FileNotFoundException("options.ini");
				BufferedReader reader =
					new BufferedReader(
					new FileReader( getDataFile("options.ini") ));
			
				String line;
				while((line = reader.readLine()) != null) {
					line = line.trim();
		
					// Lines starting with '#' are comments
					if (!line.startsWith("#")) {
						// Each '=' found before the last character yields one setting, so 'fire='
						// sets nothing. 'a=b=true' yields a as false and then 'a=b' as true. Empty
						// lines skip the loop entirely.
						for (int i = 0; i < line.length() - 1; i++) {
							if (line.substring(i, i + 1).equalsIgnoreCase("=")) {
								String  opt = line.substring(0, i).trim();
								// Only the text 'true', in any case, gives true, so values such as
								// 'yes' or '1' count as false.
								boolean val = line.substring(i + 1).trim().equalsIgnoreCase("true");
					
								if (opt.equalsIgnoreCase("fire")) {
									opt_shootgun = val;
								}
								else if (opt.equalsIgnoreCase("move")) {
									opt_move = val;

									// move = false pins the robot in place through a maximum
									// velocity of 0.
									if (!val) setMaxVelocity(0);
									else setMaxVelocity(100);
								}

								// Unknown keys are still printed even though nothing is set for
								// them.
								out.println(opt + " has been set to " + val);
							}
						}
					}
				}
				reader.close();
			}
			catch (IOException e) {
				// A missing or empty file lands here, and the options keep whatever values they
				// already had.
				out.println("readIniFile(): IOException reading data Options.ini: " + e);
			}
		
			out.println("Options have been set.");
		}
		
	}
}
