// Stand-in for NeoForge's ScreenEvent: Init.Post, posted by Minecraft.setScreen after the screen's init.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.neoforged.bus.api.Event;

/**
 * Init.addListener takes only a Button and adds it as a renderable widget; NeoForge's accepts any
 * GuiEventListener.
 */
public abstract class ScreenEvent extends Event {
    private final Screen screen;

    protected ScreenEvent(Screen screen) {
        this.screen = screen;
    }

    public Screen getScreen() {
        return screen;
    }

    public abstract static class Init extends ScreenEvent {
        protected Init(Screen screen) {
            super(screen);
        }

        public void addListener(Button listener) {
            getScreen().addRenderableWidget(listener);
        }

        public static class Post extends Init {
            public Post(Screen screen) {
                super(screen);
            }
        }
    }
}
