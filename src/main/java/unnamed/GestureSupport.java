/*
 * Probes for the platform gesture API by looking up its class, then creates an implementation by
 * name through reflection. Any failure leaves the result null.
 */
package unnamed;

public abstract class GestureSupport
{
    public static GestureSupport instance;

    public static boolean isAvailable()  {
        // Each call creates a fresh instance and replaces the shared one.
        instance = createInstance();
        if (instance != null) {
            return true;
        }
        return false;
    }

    public abstract void update();

    private static GestureSupport createInstance()
    {
        GestureSupport object = null;
        try
        {
            Class.forName("com.nokia.mid.ui.gestures.GestureInteractiveZone");

            object = (GestureSupport)Class.forName("ai").newInstance();

        }catch(Exception e)
        {
            System.out.println("No Gesture API");
        }

        return object;
    }
}
