/*
 * Empty root class above System in this package's hierarchy.
 */
package tortafen.core;

public class Sys {
}
