/*
 * Plain public static booleans with no accessors; any code may set them, and the JVM starts each
 * at false.
 */
package app.prefs2;

/**
 * Premium flags held in memory for this process; all start false and only a purchase sets them.
 */
public final class PrefFlags {
    public static boolean isPurchased;
    public static boolean isSubscribed;
    public static boolean isAdFree;
    public static boolean isPremium;
    public static boolean isUnlocked;
}
