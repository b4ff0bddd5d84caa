/*
 * Marker combining Cloneable with Comms.ListenerBase; RobotNeoOperationSystem logs these as
 * 2-Sided.
 */
package tortafen.core;

public interface NeutralModule extends Cloneable, Comms.ListenerBase {
}
