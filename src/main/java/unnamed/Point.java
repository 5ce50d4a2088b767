package unnamed;

/**
 * A position in screen pixels.
 */
public class Point {
    public int x;
    public int y;

    /**
     * Both coordinates stay 0.
     */
    public Point() {
    }

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
