// Stand-in for Minecraft's ResourceLocation: a namespaced id, checked as the game checks it.
package net.minecraft.resources;

public final class ResourceLocation {
    private final String namespace;
    private final String path;

    private ResourceLocation(String namespace, String path) {
        if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9/._-]+")) {
            // The game throws ResourceLocationException here, not IllegalArgumentException.
            throw new IllegalArgumentException("Non [a-z0-9/._-] character in location: " + namespace + ":" + path);
        }
        this.namespace = namespace;
        this.path = path;
    }

    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
        return new ResourceLocation(namespace, path);
    }

    public static ResourceLocation withDefaultNamespace(String path) {
        return new ResourceLocation("minecraft", path);
    }

    public static ResourceLocation parse(String id) {
        int colon = id.indexOf(':');
        // A leading colon, as in ":stone", throws here; the game reads that as the minecraft
        // namespace.
        return colon < 0 ? withDefaultNamespace(id) : new ResourceLocation(id.substring(0, colon), id.substring(colon + 1));
    }

    public static ResourceLocation tryParse(String id) {
        try {
            return parse(id);
        } catch (IllegalArgumentException exception) {
            return null;
        }
    }

    public String getNamespace() {
        return namespace;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ResourceLocation location && location.namespace.equals(namespace) && location.path.equals(path);
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
