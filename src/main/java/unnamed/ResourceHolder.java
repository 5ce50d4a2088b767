/*
 * Owns a single Resources object, created at construction.
 */
package unnamed;

public final class ResourceHolder {
    public com.renderedideas.platform.Resources resources;

    public ResourceHolder() {
        this.resources = new com.renderedideas.platform.Resources();
    }
}
