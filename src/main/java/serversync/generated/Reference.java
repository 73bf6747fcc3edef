/*
 * Holds the loader's version string and mod identifier as compile-time constants.
 */
package serversync.generated;

public class Reference {
    public static final String VERSION = "1.18.2-3.0.2";
    public static final String MODID = "serversync_forge_loader";
}
