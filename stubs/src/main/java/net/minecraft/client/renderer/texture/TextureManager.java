// Stand-in for Minecraft's TextureManager: registered dynamic textures, and PNG textures read from the classpath's assets.
package net.minecraft.client.renderer.texture;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, DynamicTexture> dynamic = new HashMap<>();
    private final Map<ResourceLocation, BufferedImage> files = new HashMap<>();
    private int registered;

    public ResourceLocation register(String name, DynamicTexture texture) {
        // One counter is shared by all names here, while the game counts per name, so its ids can
        // differ.
        ResourceLocation location = ResourceLocation.withDefaultNamespace("dynamic/" + name + "_" + ++registered);
        dynamic.put(location, texture);
        return location;
    }

    public void release(ResourceLocation location) {
        DynamicTexture texture = dynamic.remove(location);
        if (texture != null) {
            texture.close();
        }
    }

    public DynamicTexture getTexture(ResourceLocation location) {
        // Only registered dynamic textures are found, while the game's lookup also returns
        // textures loaded from files.
        return dynamic.get(location);
    }

    /** What a draw of this texture shows: the last upload, or the PNG; null when there is none. */
    public BufferedImage image(ResourceLocation location) {
        if (dynamic.containsKey(location)) {
            return dynamic.get(location).uploaded();
        }
        return files.computeIfAbsent(location, ignored -> {
            String path = "assets/" + location.getNamespace() + "/" + location.getPath();
            try (InputStream input = TextureManager.class.getClassLoader().getResourceAsStream(path)) {
                return input == null ? null : ImageIO.read(input);
            } catch (IOException exception) {
                throw new UncheckedIOException("Could not read texture " + path, exception);
            }
        });
    }
}
