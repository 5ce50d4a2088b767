/*
 * Holds static bitmaps for the room and kitchen screens, loaded and dropped in groups, and a
 * reference-counted cache of sprite frame sets keyed by entries of spriteNames. spriteCache and
 * spriteNames start null and must be assigned before loadSpriteFrames runs. A load reads the
 * name's .sprites text, counts its <spr entries, and cuts each frame out of the matching .png,
 * scaled by an optional percentage. When memory runs out, it evicts the cached set with the lowest
 * count, clears any FeedingScene animation row that points at that set, and tries again.
 */
package unnamed;

import com.renderedideas.platform.Bitmap;
import com.renderedideas.platform.ObjectMap;
import com.renderedideas.platform.Resources;
import com.renderedideas.platform.SpriteFrame;

public class SpriteLoader {
    
    public static Bitmap roomBackground = null;
    public static Bitmap kitchenBackground = null;
    public static Bitmap kitchenTable = null;
    public static Bitmap bread = null;
    public static Bitmap biscuits = null;
    public static Bitmap frenchFries = null;
    public static Bitmap doughnut = null;
    public static Bitmap jelly = null;
    public static Bitmap cake = null;
    public static Bitmap hotdog = null;
    public static Bitmap pizza = null;
    public static Bitmap burger = null;
    public static Bitmap reverseButton = null;
    public static Bitmap kitchenButton = null;
    public static Bitmap refreshButton = null;
    public static Bitmap facebookButton = null;
    public static Bitmap setupButton = null;
    public static Bitmap whiteListButton = null;
    public static Bitmap listenButton = null;
    public static Bitmap closeButton = null;
    public static Bitmap imageSettingsBg = null;
    public static Bitmap imageHowToPlay = null;
    public static Bitmap imageFeedback = null;
    public static Bitmap imageCredits = null;
    public static Bitmap imageStopWatch = null;
    public static int foodVariant;
    
    public int instanceIndex;
    public long lastAccessTime;
   
    public static int spriteCount = 0;
    public static ObjectMap spriteCache = null;
    public static String[] spriteNames = null;
    
    public static void loadRoomImages() {
        roomBackground = new Bitmap("bg.png");
        kitchenButton = new Bitmap("temp/home.png");
        listenButton = new Bitmap("temp/radio_microphone.png");
    }
  
    /**
     * Only clears the static references; the garbage collector reclaims the memory once no other
     * reference remains.
     */
    public static void unloadRoomImages() {
        roomBackground = null;
        kitchenButton = null;
        listenButton = null;
    }
    
    public static void unloadKitchenImages() {
        kitchenBackground = null;
        kitchenTable = null;
        bread = null;
        doughnut = null;
        hotdog = null;
        biscuits = null;
        jelly = null;
        pizza = null;
        burger = null;
        cake = null;
        frenchFries = null;
    }
    
    /**
     * Returns the frames for spriteNames[type], reusing a cached set and raising its count. It
     * returns null only when memory runs out and the cache is already empty.
     */
    public static SpriteFrame[] loadSpriteFrames(int type) {
        // A hit raises refCount, so sets requested more often are kept longer when eviction picks
        // the lowest count.
        if (spriteCache.get(spriteNames[type]) != null) {
            SpriteCacheEntry spriteEntry = (SpriteCacheEntry) spriteCache.get(spriteNames[type]);
            spriteEntry.refCount++;
            return spriteEntry.frames;
        }
        // Running out of memory evicts one cached set and retries the load; any other failure is thrown.
        while (true) {
            try {
                // Read before loading so that the log can report how much free memory the set
                // consumed.
                long freeMemoryBefore = Runtime.getRuntime().freeMemory();
                String path = spriteNames[type];
                String rawSpriteData = Resources.loadText(path + ".sprites");
                int count = 0;
                int index = 0;
                // Each search starts one character past the previous hit, so each later "<spr" is
                // counted once, and count sizes the frames array.
                while ((index = rawSpriteData.indexOf("<spr", index + 1)) != -1) {
                    count++;
                }
                
                // The optional scale attribute gives a percentage, and 7 is the length of scale="
                // so the value starts right after it. Without the attribute, frames are cut at
                // 100%.
                int startIndex = rawSpriteData.indexOf("scale=\"");
                int endIndex;
                int spritePercent = 100;
                if (startIndex != -1) {
                    endIndex = rawSpriteData.indexOf("\"", startIndex + 7 + 1);
                    spritePercent = Integer.parseInt(rawSpriteData.substring(startIndex + 7, endIndex));
                }
                SpriteFrame[] frames = new SpriteFrame[count];
                Bitmap image = new Bitmap(path + ".png");
                index = 0;
                // Each attribute is searched for after the previous value's closing quote, so a
                // tag must list x, y, w, h, fx, fy, fw and fh in that order.
                for (int i = 0; i < count; i++) {
                    frames[i] = new SpriteFrame();
                    index = rawSpriteData.indexOf("<spr", index);

                    startIndex = rawSpriteData.indexOf("x=\"", index) + 3;
                    endIndex = rawSpriteData.indexOf("\"", startIndex);
                    int x = Integer.parseInt(rawSpriteData.substring(startIndex, endIndex));

                    startIndex = rawSpriteData.indexOf("y=\"", endIndex) + 3;
                    endIndex = rawSpriteData.indexOf("\"", startIndex);
                    int y = Integer.parseInt(rawSpriteData.substring(startIndex, endIndex));

                    startIndex = rawSpriteData.indexOf("w=\"", endIndex) + 3;
                    endIndex = rawSpriteData.indexOf("\"", startIndex);
                    int w = Integer.parseInt(rawSpriteData.substring(startIndex, endIndex));

                    startIndex = rawSpriteData.indexOf("h=\"", endIndex) + 3;
                    endIndex = rawSpriteData.indexOf("\"", startIndex);
                    int h = Integer.parseInt(rawSpriteData.substring(startIndex, endIndex));

                    // fx, fy, fw and fh are stored unscaled, and fw and fh are what FeedingScene
                    // uses to centre frames.
                    startIndex = rawSpriteData.indexOf("fx=\"", endIndex) + 4;
                    endIndex = rawSpriteData.indexOf("\"", startIndex);
                    frames[i].frameX = Integer.parseInt(rawSpriteData.substring(startIndex, endIndex));

                    startIndex = rawSpriteData.indexOf("fy=\"", endIndex) + 4;
                    endIndex = rawSpriteData.indexOf("\"", startIndex);
                    frames[i].frameY = Integer.parseInt(rawSpriteData.substring(startIndex, endIndex));

                    startIndex = rawSpriteData.indexOf("fw=\"", endIndex) + 4;
                    endIndex = rawSpriteData.indexOf("\"", startIndex);
                    frames[i].frameWidth = Integer.parseInt(rawSpriteData.substring(startIndex, endIndex));

                    startIndex = rawSpriteData.indexOf("fh=\"", endIndex) + 4;
                    endIndex = rawSpriteData.indexOf("\"", startIndex);
                    frames[i].frameHeight = Integer.parseInt(rawSpriteData.substring(startIndex, endIndex));
                    // Only the source rectangle is scaled, using integer division: at scale 50,
                    // x=37 becomes 18 and w=64 becomes 32.
                    frames[i].image = Bitmap.createRegion(image, x * spritePercent / 100, y * spritePercent / 100, w * spritePercent / 100, h * spritePercent / 100);
                    // Moves to the next tag after this one's last value, so the following
                    // iteration starts there.
                    index = rawSpriteData.indexOf("<spr", endIndex);
                }
                
                // A newly loaded set enters the cache with a count of 1.
                spriteCache.put(spriteNames[type], new SpriteCacheEntry(frames, 1));
                System.out.println("Loaded: " + spriteNames[type]);
                System.out.println("Used :" + (freeMemoryBefore - Runtime.getRuntime().freeMemory()));
                return frames;
            } catch (Throwable t) {
                // Only OutOfMemoryError is recovered. Any other failure, such as a missing
                // attribute that makes substring or parseInt fail, becomes a RuntimeException
                // naming the sprite.
                if (!(t instanceof OutOfMemoryError)) {
                    throw new RuntimeException("Cannot load " + spriteNames[type] + ": " + t);
                }
                // out of memory: evict the least used cached sprite set and retry
                System.out.println("Memory full, trying to replace player states" + spriteCache.keys().length);
                // Picks the entry with the smallest refCount. The strict comparison keeps the
                // first key met on ties, so counts 3, 1, 1 pick the first of the two 1s.
                int minCount = 99999999;
                String minKey = null;
                Object[] allKeys = spriteCache.keys();
                for (int i2 = 0; i2 < allKeys.length; i2++) {
                    SpriteCacheEntry frameData;
                    if ((frameData = (SpriteCacheEntry) spriteCache.get(allKeys[i2])).refCount < minCount) {
                        minCount = frameData.refCount;
                        minKey = (String) allKeys[i2];
                    }
                }
                // An empty cache leaves nothing to free, so the load gives up and returns null.
                if (minKey == null) {
                    System.out.println("COULD NOT LOAD PLAYER FRAMES(PLAYER DICTIONARY ALREADY EMPTY)");
                    return null;
                }
                
                long freeMemoryBefore = Runtime.getRuntime().freeMemory();
                SpriteCacheEntry spriteEntryToDelete = (SpriteCacheEntry) spriteCache.remove(minKey);
                
                // Only the first animation row that holds this exact array is set to null, so
                // FeedingScene no longer references the evicted frames. This step needs
                // FeedingScene.instance to be set.
                for (int i = 0; i < FeedingScene.instance.animation.frames.length; i++) {
                    if (FeedingScene.instance.animation.frames[i] == spriteEntryToDelete.frames) {
                        FeedingScene.instance.animation.frames[i] = null;
                        break;
                    }
                }
                // Requests collection before the loop retries the load.
                System.gc();
                System.out.println("Freed :" + (freeMemoryBefore - Runtime.getRuntime().freeMemory()));
            }
        }
    }
}
