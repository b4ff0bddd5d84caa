/*
 * Keeps a set of guns for one robot pair, feeds every gun each tick, and aims with whichever gun
 * has the highest freq. That choice is remade only after a new wave resets gunSelectState, so
 * between waves every shot reuses the same gun. Per-gun numbers persist across battles as one byte
 * per gun: firstInit reads them and endRound writes them, in the order of the guns vector. Bytes
 * are matched to guns by position, so the guns must be added in the same order every battle.
 */
package tortafen.core;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Iterator;
import java.util.Vector;

import robocode.RobocodeFileOutputStream;

public class TargetArray extends System implements Ocean.Listener, Comms.UpdateListener, Comms.PaintListener,
        Comms.EndRoundListener {
    public String comms_getName() {
        return "TargetArray";
    }

    /**
     * Power passed to the chosen gun for every angle computed in targetGun.
     */
    public double BULLET_POWER = 3;
    public double BOT_HALF_WIDTH = 21;

    /**
     * Runs each tick so guns with per-tick state, such as the heading history in CT, stay current
     * even when they are not the gun chosen.
     */
    public void firstUpdate(RobotData me, RobotData enemy) {
        for (Iterator i = guns.iterator(); i.hasNext();) {
            Gun gun = (Gun) i.next();
            gun.update(me, enemy);
        }
    }

    public void secondUpdate(RobotData me, RobotData enemy) {
    }

    public boolean isEnemyArray = false;

    /**
     * Loading only fills guns already added through addGun, so guns added afterwards keep their
     * defaults.
     */
    public void firstInit(RobotData me, RobotData enemy) {
        // Picks whose name is used in the data file names: the enemy's normally, or this robot's
        // own when the array models the enemy.
        isEnemyArray = me.enemyIsMe;
        if (me.guns == this)
            me.waves.addListener(this);
        if (enemy.guns == this)
            enemy.waves.addListener(this);
        record = me.recorder;
        enemyRecord = enemy.recorder;
        if (!isEnemyArray)
            enemyName = enemy.tracker.name;
        else
            enemyName = me.tracker.name;
        out("Enemy Name:" + enemyName);

        ObjectInputStream reader = null;
        try {
            // With no own recorder the array reads the enemy's ".Blackboard" file into
            // actualSameAsWave; otherwise it reads its own ".Target" file into freq. Robocode's
            // getDataFile creates a missing file empty, so an empty file is one not found.
            if (record == null) {
                if (enemyRecord == null) {
                    out("Error: No DiskRecorder found.");
                    return;
                }
                File file = enemyRecord.getDataFile(enemyName + ".Blackboard");
                if (file == null || file.length() == 0) {
                    out("Warning: Blackboard data file not found.");
                    return;
                }
                reader = new ObjectInputStream(new FileInputStream(file));
                for (Iterator i = guns.iterator(); i.hasNext();) {
                    Gun gun = (Gun) i.next();
                    // A stored byte of -128..127 maps to 0..1: 0 reads back as 128/255 ≈ 0.502.
                    // The count of 255 is paired with each loaded value. If the file has fewer
                    // bytes than there are guns, readByte throws, and guns read before that point
                    // keep their loaded values.
                    gun.actualSameAsWave = (reader.readByte() + 128.0) / 255.0;
                    gun.shots = 255;
                }
            } else {
                File file = record.getDataFile(enemyName + ".Target");
                if (file == null || file.length() == 0) {
                    out("Warning: Target data file not found.");
                    return;
                }
                reader = new ObjectInputStream(new FileInputStream(file));
                for (Iterator i = guns.iterator(); i.hasNext();) {
                    Gun gun = (Gun) i.next();
                    gun.freq = (reader.readByte() + 128.0) / 255.0;
                    gun.numfreq = 255;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null)
                    reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public DiskRecorder record;
    public DiskRecorder enemyRecord;
    public String enemyName;
    public Vector guns;
    public int gunSelectState;
    public Gun bestGun;

    public void addGun(Gun g) {
        guns.add(g);
    }

    /**
     * Runs the selection only when gunSelectState is 0, then sets it to 1. The strict > keeps the
     * earliest gun when two guns have the same freq.
     */
    public double targetGun(RobotData shooter, RobotData target) {
        if (gunSelectState == 0) {
            Gun previousBest = bestGun;
            double betterfreq = -1;
            Iterator j;
            for (j = guns.iterator(); j.hasNext();) {
                Gun gun = (Gun) j.next();
                if (gun.freq > betterfreq) {
                    betterfreq = gun.freq;
                    bestGun = gun;
                }
            }

            gunSelectState = 1;

        }

        return bestGun.getFiringAngle(shooter, target, BULLET_POWER);
    }

    public void onPaint(Graphics2D g) {
        int x = 0;
        for (Iterator i = guns.iterator(); i.hasNext();) {
            Gun gun = (Gun) i.next();
            // The loop counter gives each gun its own row index for drawing.
            gun.onPaint(g, x, isEnemyArray);
            x++;
        }
    }

    public Color ocean_color() {
        return Color.BLACK;
    }

    /**
     * A new wave clears gunSelectState, so the next targetGun call chooses the best gun again. The
     * method returns no stats.
     */
    public Vector StatsForWave(Ocean.Record wave, double power) {
        gunSelectState = 0;
        return null;
    }

    public void WaveResult(Ocean.Record wave, Ocean.Record.Stats stats, boolean hit) {
    }

    /**
     * Writes nothing when a present recorder reports no shooting or no movement data to save.
     */
    public void endRound() {
        if (record != null && !record.isShoot())
            return;
        if (enemyRecord != null && !enemyRecord.isMove())
            return;

        try {
            ObjectOutputStream writer;
            if (record != null)
                writer = new ObjectOutputStream(new RobocodeFileOutputStream(record.getDataFile(enemyName + ".Target")));
            else if (enemyRecord != null)
                writer = new ObjectOutputStream(new RobocodeFileOutputStream(enemyRecord.getDataFile(enemyName
                        + ".Blackboard")));
            else {
                out("Error: No DiskRecorder found.");
                return;
            }

            for (Iterator i = guns.iterator(); i.hasNext();) {
                Gun gun = (Gun) i.next();
                if (record != null)
                    writer.writeByte((int) (gun.freq * 255 - 128));
                if (enemyRecord != null)
                    writer.writeByte((int) (gun.actualSameAsWave * 255 - 128));
            }
            writer.flush();
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    {
        // Creates the vector before the constructor body runs, so addGun can be called as soon as
        // the object exists.
        initFields();
    }

    private final void initFields() {
        guns = new Vector();
        gunSelectState = 0;
        bestGun = null;
    }
}
