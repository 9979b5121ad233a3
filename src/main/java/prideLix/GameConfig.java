package prideLix;

public final class GameConfig {

    public static int screenWidth = 240;
    public static int screenHeight = 400;

    static {
        // offset table that is built but never read
        int[] offsets = new int[]{0, 2, 32, 36, 40, 44, 48, 52, 57, 61, 66, 69, 74, 76};
    }

    /**
     * These copy the midlet's statics when the class first loads, so they stay empty if that
     * happens before the midlet constructor runs.
     */
    public static String storeName = UltimateDhoomcar.store;
    public static final String appId = UltimateDhoomcar.appId;
}
