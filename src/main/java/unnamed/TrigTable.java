/*
 * Precomputes float sine, cosine and tangent for whole degrees 0 to 90 once, at class load, and
 * offers array-growth helpers and a clamp.
 */
package unnamed;

import com.renderedideas.platform.SpriteFrame;

public final class TrigTable {
    
    private static float[] sinTable = new float[91];
    private static float[] cosTable = new float[91];
    private static float[] tanTable = new float[91];

    static {
        for (int loop = 0; loop <= 90; loop++) {
            sinTable[loop] = (float) Math.sin(Math.toRadians(loop));
            cosTable[loop] = (float) Math.cos(Math.toRadians(loop));
            tanTable[loop] = (float) Math.tan(Math.toRadians(loop));
        }
    }

    /**
     * Returns a copy one row longer whose new last row is null; existing rows are shared, not
     * copied.
     */
    public static int[][] addRow(int[][] source, int row) {
        int[][] destination = new int[source.length + 1][];
        System.arraycopy(source, 0, destination, 0, source.length);
        return destination;
    }
    
    public static SpriteFrame[][] addRow(SpriteFrame[][] source, int row) {
        SpriteFrame[][] destination = new SpriteFrame[source.length + 1][];
        System.arraycopy(source, 0, destination, 0, source.length);
        return destination;
    }

    /**
     * Bounds are inclusive and returned as given, e.g. clamp(250, 0, 240) gives 240 and clamp(-3,
     * 0, 240) gives 0.
     */
    public static float clamp(float value, float min, float max) {
        if (value <= min) {
            return min;
        }
        if (value >= max) {
            return max;
        }
        return value;
    }
}
