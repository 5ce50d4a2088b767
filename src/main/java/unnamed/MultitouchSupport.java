/*
 * Probes for the platform multipoint-touch API by looking up its class, then creates an
 * implementation by name through reflection. Any failure leaves the result null.
 */
package unnamed;

public abstract class MultitouchSupport {

    public static MultitouchSupport instance;

    public static boolean isAvailable() {
        // Each call creates a fresh instance and replaces the shared one.
        instance = createInstance();
        if (instance == null) {
            return false;
        } else {
            return true;
        }
    }

    public abstract void update();

    private static MultitouchSupport createInstance() {
        MultitouchSupport obj = null;
        try {
            Class.forName("com.nokia.mid.ui.multipointtouch.MultipointTouch");
            obj = (MultitouchSupport) Class.forName("u").newInstance();
        } catch (Exception ex) {
            System.out.println("No Multitouch API");
        }
        return obj;
    }
}
