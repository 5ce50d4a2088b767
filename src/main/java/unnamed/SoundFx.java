/*
 * Keeps loaded sound clips in a shared map keyed by the caller's object and plays them on request.
 * playSound loads four clips lazily, and before loading one it stops and unloads the others, so it
 * holds only one of the four at a time. releaseAll stops every clip and drops the map; after that,
 * playSound does nothing until loadSound creates a new map.
 */
package unnamed;

import com.renderedideas.platform.ObjectMap;
import com.renderedideas.platform.Sound;

import java.util.Enumeration;

public final class SoundFx {

    public static ObjectMap player;

    public static void loadSound(Object _obj, int _priority, String _filename, int _loop) {
        //Load new sound
        if (player == null)
            player = new ObjectMap();
        else if (player.containsKey(_obj))
            return; //It's already loaded
        player.put(_obj, new Sound(100, _filename,1));
    }

    private static void stopSound(Object _obj) {
        //Stop requested sound
        if (player == null)
            return;
        // The clip is removed as well as stopped, so the next playSound has to load it again.
        Sound sound = (Sound) player.remove(_obj);
        if (sound != null) {
            sound.stop();
        }
    }

    public static void playSound(Object _obj) {
        if (player == null)
            return;

        try
        {
            // Keys are compared by identity, so callers must pass the MessageIds constants
            // themselves.
            if (_obj == MessageIds.SWALLOW || _obj == MessageIds.BEFORE_FALL || _obj == MessageIds.BODY_FALL) {
                //Load only if not already
                if (!player.containsKey(_obj)) {                    
                    // For example, playing SWALLOW when it is not loaded first unloads FACE_PUNCH,
                    // BODY_FALL and BEFORE_FALL, then loads the swallow clip.
                    stopSound(MessageIds.FACE_PUNCH);       //Stop other competing sounds 
                    stopSound(MessageIds.SWALLOW);
                    stopSound(MessageIds.BODY_FALL);
                    stopSound(MessageIds.BEFORE_FALL);
                    try {
                        if (_obj == MessageIds.SWALLOW) {
                            loadSound(MessageIds.SWALLOW, 100, "/Audio/swallow.wav", 1);
                        } else if (_obj == MessageIds.BEFORE_FALL) {
                            loadSound(MessageIds.BEFORE_FALL, 100, "/Audio/before falling.wav", 1);
                        } else if (_obj == MessageIds.BODY_FALL) {
                            loadSound(MessageIds.BODY_FALL, 100, "/Audio/BodyFalls.wav", 1);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }else if (_obj == MessageIds.FACE_PUNCH) {
                //Load only if not already
                if (!player.containsKey(_obj)) {
                    stopSound(MessageIds.SWALLOW);           //Stop other competing sounds                 
                    stopSound(MessageIds.BODY_FALL);
                    stopSound(MessageIds.BEFORE_FALL);
                    try {
                        loadSound(MessageIds.FACE_PUNCH, 100, "/Audio/facepunch.wav", 1);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
        catch(Throwable t) {
           // Errors while loading are only printed, and playback below is still tried with
           // whatever clip is in the map.
           System.out.println( t );
        }

        //Play requested sound
        Sound sound = (Sound) player.get(_obj);
        // A key with no loaded clip plays nothing, including any key outside these four that was
        // never loaded.
        if (sound != null)
        {
            sound.play();
        }
    }

    public static void releaseAll() {
        //Release all loaded sound
        if (player == null)
            return;

        // The clips are copied into an array before they are stopped; then the table is cleared
        // and the map is dropped.
        Enumeration e = player.table.elements();

        // create an array of the elements
        Object[] vector = new Object[player.table.size()];

        int i = 0;
        while(e.hasMoreElements()) vector[i++] = e.nextElement();

        for(i = 0; i < vector.length; i++)
        {
            ((Sound)vector[i]).stop();
        }
        
        player.table.clear();
        player = null;
    }
}
