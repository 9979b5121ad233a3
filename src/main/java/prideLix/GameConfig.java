/*
 * Shared screen-size defaults and store values, read from UltimateDhoomcar statics when this class
 * is first initialized.
 */
package prideLix;

public final class GameConfig {

    public static int screenWidth = 240;
    public static int screenHeight = 400;

    public static String storeName = UltimateDhoomcar.store;
    public static final String appId = UltimateDhoomcar.appId;
}
