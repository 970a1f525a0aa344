/*
 * Shows a 15×15 grid of chunks centred on the player's chunk and lets an editor drag-select chunks
 * to block or unblock spawning, sending the changes to the server. init records the dimension and
 * centre chunk, clears the cached permissions for that dimension, and requests the blocked chunks
 * and the edit permission; tick re-requests the permission every 100 ticks and closes the screen
 * once the permission is known and denies editing. A mouse press starts a selection tied to that
 * button, drags rebuild the selected set for the current mode, and release sends only the chunks
 * whose blocked state in ClientBlockedChunkIndex differs from the target. Rendering stacks the map
 * background, the per-chunk fills and merged outlines (both from visualForChunk), grid lines, the
 * hover border and the player marker.
 */
package com.briledor.client;

import com.briledor.client.map.ChunkMapBackground;
import com.briledor.client.map.ChunkMapBackgroundFactory;
import com.briledor.network.payload.RequestBlockedChunksPayload;
import com.briledor.network.payload.RequestSpawnZonePermissionsPayload;
import com.briledor.network.payload.SetBlockedChunksPayload;
import com.mojang.math.Axis;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.level.ChunkPos;
import net.neoforged.neoforge.network.PacketDistributor;

public final class SpawnZoneScreen extends Screen {
    private static final int GRID_SIZE = 15;
    /**
     * GRID_RADIUS is 7, so cells 0..14 map to chunks center-7..center+7 and the player's chunk
     * lands in cell 7.
     */
    private static final int GRID_RADIUS = GRID_SIZE / 2;
    private static final int COLOR_MAP_FALLBACK = 0xFF242630;
    private static final int COLOR_GRID = 0x3A45484A;
    private static final int COLOR_GRID_OUTER = 0x90343640;
    /**
     * The alpha byte here is zero; visualForChunk supplies the real alpha from the preferences
     * through withAlpha.
     */
    private static final int COLOR_BLOCKED_RGB = 0x004E0808;
    private static final int COLOR_BLOCKED_BORDER = 0xD0C95B5B;
    private static final int COLOR_BLOCK_PREVIEW = 0x905C1313;
    private static final int COLOR_BLOCK_PREVIEW_BORDER = 0xE0E28A8A;
    private static final int COLOR_ALLOW_PREVIEW = 0x60427042;
    private static final int COLOR_ALLOW_PREVIEW_BORDER = 0xC08FD49A;
    private static final int COLOR_HOVER = 0xD8FFFFFF;
    private static final int COLOR_BOTTOM_BAR = 0xA0202026;
    private static final ResourceLocation PLAYER_MARKER_TEXTURE = ResourceLocation.fromNamespaceAndPath("briledor", "textures/gui/player_marker.png");

    /**
     * Packed ChunkPos.asLong keys of the drag in progress; it is only a preview and is emptied on
     * press, release and mode change.
     */
    private final LongSet selectedChunks = new LongOpenHashSet();
    private final ChunkMapBackground mapBackground = ChunkMapBackgroundFactory.create();
    private ResourceLocation dimension;
    private int centerChunkX;
    private int centerChunkZ;
    private int tileSize;
    private int gridLeft;
    private int gridTop;
    private int gridPixels;
    private int footerY;
    /**
     * -1 means no drag is active; 0 (left) means the selection will be blocked and 1 (right) means
     * it will be allowed.
     */
    private int dragMouseButton = -1;
    /**
     * Chunk under the initial press, used as the anchor corner for the rectangle and circle modes.
     */
    private int firstChunkX;
    private int firstChunkZ;
    private SelectionMode selectionMode = SelectionMode.RECTANGLE;
    private Button modeButton;
    private Button doneButton;
    private int permissionRefreshTicks;

    public SpawnZoneScreen() {
        super(Component.translatable("briledor.screen.title"));
    }

    @Override
    protected void init() {
        // Started before the world check so that the close in onClose always has a started
        // background to pair with.
        this.mapBackground.start();
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level != null && minecraft.player != null) {
            this.dimension = minecraft.level.dimension().location();
            ChunkPos pos = minecraft.player.chunkPosition();
            this.centerChunkX = pos.x;
            this.centerChunkZ = pos.z;
            // Clearing the cache makes the permission unknown again, so tick will not close the
            // screen on a stale answer before the server replies to the requests below.
            ClientSpawnZonePermissions.clear(this.dimension);
            PacketDistributor.sendToServer(new RequestBlockedChunksPayload(this.dimension));
            this.refreshPermissions();
        }

        this.selectionMode = BrileDorClientPreferences.selectionMode();
        // Must run before the buttons are built, because their Y position is derived from footerY.
        this.recalculateGrid();
        // Buttons sit 46 px below the footer top but never closer than 26 px to the bottom edge.
        int buttonY = Math.min(this.height - 26, this.footerY + 46);
        this.modeButton = this.addRenderableWidget(Button.builder(this.modeLabel(), button -> this.cycleMode()).bounds(this.width / 2 - 152, buttonY, 190, 20).build());
        this.doneButton = this.addRenderableWidget(Button.builder(Component.literal("Done"), button -> this.onClose()).bounds(this.width / 2 + 48, buttonY, 100, 20).build());
    }

    /**
     * Picks the largest tile that fits both the width (21 px margin per side) and the height (68
     * px top, 88 px bottom), clamped to 10..72. Example at 480×270: by width (480-42)/15 = 29, by
     * height (270-156)/15 = 7 raised to 10, so the tile is 10, the grid is 150 px, gridLeft 165,
     * gridTop 42 and footerY 200.
     */
    private void recalculateGrid() {
        int topReserved = 68;
        int bottomReserved = 88;
        int maxTileByWidth = Math.max(10, (this.width - 42) / GRID_SIZE);
        int maxTileByHeight = Math.max(10, (this.height - topReserved - bottomReserved) / GRID_SIZE);
        this.tileSize = Math.max(10, Math.min(72, Math.min(maxTileByWidth, maxTileByHeight)));
        this.gridPixels = this.tileSize * GRID_SIZE;
        this.gridLeft = (this.width - this.gridPixels) / 2;
        // At least 42 so the grid never overlaps the instruction lines drawn at y 28 and 40.
        this.gridTop = Math.max(42, (this.height - this.gridPixels) / 2 - 18);
        this.footerY = this.gridTop + this.gridPixels + 8;
    }

    /**
     * Ignored without edit rights; the selection and drag are reset because a half-built selection
     * from the old mode would not match the new one, and the choice is persisted through the
     * preferences.
     */
    private void cycleMode() {
        if (!this.canEdit()) {
            return;
        }
        this.selectionMode = this.selectionMode.next();
        BrileDorClientPreferences.setSelectionMode(this.selectionMode);
        this.selectedChunks.clear();
        this.dragMouseButton = -1;
        if (this.modeButton != null) {
            this.modeButton.setMessage(this.modeLabel());
        }
    }

    public void refreshPermissions() {
        if (this.dimension != null) {
            PacketDistributor.sendToServer(new RequestSpawnZonePermissionsPayload(this.dimension));
        }
    }

    private Component modeLabel() {
        return Component.literal("Selection: " + prettyMode(this.selectionMode));
    }

    /**
     * Turns an enum name such as RECTANGLE into "Rectangle".
     */
    private static String prettyMode(SelectionMode mode) {
        String name = mode.name().toLowerCase();
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    private boolean canEdit() {
        return this.dimension != null && ClientSpawnZonePermissions.canEdit(this.dimension);
    }

    @Override
    public void tick() {
        super.tick();
        if (this.dimension == null) {
            return;
        }
        // Each 100 ticks the permission is requested again, so a change on the server reaches an
        // open screen.
        this.permissionRefreshTicks++;
        if (this.permissionRefreshTicks >= 100) {
            this.permissionRefreshTicks = 0;
            this.refreshPermissions();
        }
        // Uses the same size and centre as render, so the background covers exactly the cells
        // drawn.
        this.mapBackground.tick(GRID_SIZE, this.centerChunkX, this.centerChunkZ);
        // While the reply is pending the screen stays open in read-only form; it closes only on a
        // known refusal.
        if (ClientSpawnZonePermissions.isKnown(this.dimension) && !this.canEdit()) {
            this.onClose();
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only left and right buttons start a selection; anything else, or no edit right, goes to
        // the normal widget handling.
        if (!this.canEdit() || (button != 0 && button != 1) || this.dimension == null) {
            return super.mouseClicked(mouseX, mouseY, button);
        }
        ChunkPos chunk = this.chunkAt(mouseX, mouseY);
        // Clicks outside the grid fall through so the buttons below it still work.
        if (chunk != null) {
            this.dragMouseButton = button;
            this.firstChunkX = chunk.x;
            this.firstChunkZ = chunk.z;
            // Cleared first so freehand mode starts a new stroke instead of extending the last
            // one.
            this.selectedChunks.clear();
            this.updateSelection(chunk.x, chunk.z);
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // Only the button that started the drag continues it; another button's drag events go to
        // the widgets.
        if (!this.canEdit() || this.dragMouseButton != button || this.dragMouseButton == -1) {
            return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
        }
        ChunkPos chunk = this.chunkAt(mouseX, mouseY);
        // While the pointer is outside the grid the last in-grid selection is kept, yet the event
        // still counts as handled.
        if (chunk != null) {
            this.updateSelection(chunk.x, chunk.z);
        }
        return true;
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        if (!this.canEdit() || this.dragMouseButton != button || this.dragMouseButton == -1) {
            return super.mouseReleased(mouseX, mouseY, button);
        }
        // Must run before dragMouseButton is reset, because submitSelection reads it to decide
        // between block and allow.
        this.submitSelection();
        this.dragMouseButton = -1;
        this.selectedChunks.clear();
        return true;
    }

    private void updateSelection(int chunkX, int chunkZ) {
        // Freehand accumulates every chunk passed over; the other modes rebuild the whole set from
        // the anchor each time.
        if (this.selectionMode == SelectionMode.FREEHAND) {
            this.selectedChunks.add(ChunkPos.asLong(chunkX, chunkZ));
            return;
        }

        this.selectedChunks.clear();
        // Inclusive bounding box of anchor and current chunk; e.g. anchor (2,3) and current (0,5)
        // give x 0..2 and z 3..5, nine chunks in rectangle mode.
        int minX = Math.min(this.firstChunkX, chunkX);
        int maxX = Math.max(this.firstChunkX, chunkX);
        int minZ = Math.min(this.firstChunkZ, chunkZ);
        int maxZ = Math.max(this.firstChunkZ, chunkZ);

        if (this.selectionMode == SelectionMode.RECTANGLE) {
            for (int x = minX; x <= maxX; x++) {
                for (int z = minZ; z <= maxZ; z++) {
                    this.selectedChunks.add(ChunkPos.asLong(x, z));
                }
            }
            return;
        }

        // The remaining mode keeps cells within a circle inscribed in the box, its radius the
        // smaller half-extent. Example box x 0..4, z 0..2: centre (2,1), radius min(2,1) = 1, and
        // a cell is kept when its distance is at most 1.5, so (1,0) at about 1.41 is kept while
        // (0,1) at 2 is not; floorDiv keeps the centre inside the box for negative coordinates.
        int centerX = Math.floorDiv(minX + maxX, 2);
        int centerZ = Math.floorDiv(minZ + maxZ, 2);
        float radius = Math.min(centerX - minX, centerZ - minZ);
        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                float dx = x - centerX;
                float dz = z - centerZ;
                float distance = (float) Math.sqrt(dx * dx + dz * dz);
                if (distance - 0.5F <= radius) {
                    this.selectedChunks.add(ChunkPos.asLong(x, z));
                }
            }
        }
        if (this.selectedChunks.isEmpty()) {
            this.selectedChunks.add(ChunkPos.asLong(this.firstChunkX, this.firstChunkZ));
        }
    }

    private void submitSelection() {
        if (!this.canEdit() || this.dimension == null || this.selectedChunks.isEmpty()) {
            return;
        }
        // Left drag blocks and right drag allows; chunks already in the target state are dropped
        // so the payload carries only real changes, and nothing is sent if none remain.
        boolean blocked = this.dragMouseButton == 0;
        LongSet changed = new LongOpenHashSet();
        for (long packed : this.selectedChunks) {
            if (ClientBlockedChunkIndex.isBlocked(this.dimension, packed) != blocked) {
                changed.add(packed);
            }
        }
        if (!changed.isEmpty()) {
            PacketDistributor.sendToServer(new SetBlockedChunksPayload(this.dimension, changed.toLongArray(), blocked));
        }
    }

    /**
     * Bounds are half-open, so the pixel at gridLeft + gridPixels is outside. Example with
     * gridLeft 100 and tileSize 20: mouseX 255 gives cell (255-100)/20 = 7, which is centerChunkX
     * itself.
     */
    private ChunkPos chunkAt(double mouseX, double mouseY) {
        if (mouseX < this.gridLeft || mouseY < this.gridTop || mouseX >= this.gridLeft + this.gridPixels || mouseY >= this.gridTop + this.gridPixels) {
            return null;
        }

        int cellX = (int) ((mouseX - this.gridLeft) / this.tileSize);
        int cellZ = (int) ((mouseY - this.gridTop) / this.tileSize);

        int chunkX = this.centerChunkX + cellX - GRID_RADIUS;
        int chunkZ = this.centerChunkZ + cellZ - GRID_RADIUS;

        return new ChunkPos(chunkX, chunkZ);
    }

    @Override
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.renderBackground(guiGraphics, mouseX, mouseY, partialTick);
        if (this.modeButton != null) {
            // Updated every frame because the permission reply can arrive after init.
            this.modeButton.active = this.canEdit();
        }
        this.renderContent(guiGraphics, mouseX, mouseY);
        // Called last so the buttons draw over the grid.
        super.render(guiGraphics, mouseX, mouseY, partialTick);
    }

    private void renderContent(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        this.drawTopText(guiGraphics);

        // No dimension means no world was loaded at init, so only the notice is drawn.
        if (this.dimension == null) {
            guiGraphics.drawCenteredString(this.font, Component.literal("Join a world to manage spawn zones."), this.width / 2, this.height / 2, 0xD0D0D0);
            return;
        }

        this.renderChunkGrid(guiGraphics, mouseX, mouseY);
        this.drawFooter(guiGraphics, mouseX, mouseY);
    }

    private void drawTopText(GuiGraphics guiGraphics) {
        guiGraphics.drawCenteredString(this.font, this.title, this.width / 2, 12, 0xFFFFFF);

        String instructions1 = this.canEdit() ? "Left-click/drag: disable spawning" : "Read only";
        String instructions2 = this.canEdit() ? "Right-click/drag: enable spawning" : "Requires briledor.edit_spawn_zones";
        guiGraphics.drawCenteredString(this.font, Component.literal(instructions1), this.width / 2, 28, this.canEdit() ? 0xD8D8D8 : 0xFFD070);
        guiGraphics.drawCenteredString(this.font, Component.literal(instructions2), this.width / 2, 40, this.canEdit() ? 0xD8D8D8 : 0xFFD070);
    }

    private void drawFooter(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        int footerHeight = 34;
        guiGraphics.fill(this.gridLeft, this.footerY - 2, this.gridLeft + this.gridPixels, this.footerY + footerHeight, COLOR_BOTTOM_BAR);

        int blockedCount = ClientBlockedChunkIndex.count(this.dimension);
        String status = "Blocked: " + blockedCount + " chunk(s)";
        guiGraphics.drawCenteredString(this.font, Component.literal(status), this.width / 2, this.footerY + 4, 0xE6E6E6);

        // A hovered chunk shows its displayed state, including the drag preview; otherwise the
        // line reports the permission state, with "checking" until the server has answered.
        ChunkPos chunk = this.chunkAt(mouseX, mouseY);
        String hover;
        int hoverColor;
        if (chunk != null) {
            boolean blocked = this.displayedBlockedState(chunk.x, chunk.z);
            hover = chunk.x + ", " + chunk.z + " • " + (blocked ? "disabled" : "enabled");
            hoverColor = blocked ? 0xE8B0B0 : 0xC8D8C8;
        } else if (!ClientSpawnZonePermissions.isKnown(this.dimension)) {
            hover = "Edit: checking...";
            hoverColor = 0xE6E6E6;
        } else {
            hover = this.canEdit() ? "Edit: allowed" : "Edit: locked";
            hoverColor = this.canEdit() ? 0xC8D8C8 : 0xFFD070;
        }
        guiGraphics.drawCenteredString(this.font, Component.literal(hover), this.width / 2, this.footerY + 17, hoverColor);
    }


    private void renderChunkGrid(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // A 1 px frame outside the grid, then a fallback fill for any area the map background
        // leaves uncovered.
        guiGraphics.fill(this.gridLeft - 1, this.gridTop - 1, this.gridLeft + this.gridPixels + 1, this.gridTop + this.gridPixels + 1, COLOR_GRID_OUTER);
        guiGraphics.fill(this.gridLeft, this.gridTop, this.gridLeft + this.gridPixels, this.gridTop + this.gridPixels, COLOR_MAP_FALLBACK);
        this.mapBackground.render(guiGraphics, this.gridLeft, this.gridTop, this.tileSize, GRID_SIZE, this.centerChunkX, this.centerChunkZ);
        ChunkPos hovered = this.chunkAt(mouseX, mouseY);

        for (int localZ = 0; localZ < GRID_SIZE; localZ++) {
            for (int localX = 0; localX < GRID_SIZE; localX++) {
                int chunkX = this.centerChunkX + localX - GRID_RADIUS;
                int chunkZ = this.centerChunkZ + localZ - GRID_RADIUS;
                long packed = ChunkPos.asLong(chunkX, chunkZ);

                int left = this.gridLeft + localX * this.tileSize;
                int top = this.gridTop + localZ * this.tileSize;
                int right = left + this.tileSize;
                int bottom = top + this.tileSize;

                CellVisual visual = this.visualForChunk(packed);
                if (visual.fillColor() != 0) {
                    // Inset by 1 px so the grid lines drawn after it stay visible.
                    guiGraphics.fill(left + 1, top + 1, right - 1, bottom - 1, visual.fillColor());
                }

                this.drawConnectedOutline(guiGraphics, chunkX, chunkZ, left, top, right, bottom, visual);
                // Each cell draws only its top and left lines; neighbouring cells supply the rest
                // and the outer frame closes the right and bottom edges.
                drawGridCell(guiGraphics, left, top, right, bottom, COLOR_GRID);

                if (hovered != null && hovered.x == chunkX && hovered.z == chunkZ) {
                    drawBorder(guiGraphics, left, top, right, bottom, COLOR_HOVER);
                }
            }
        }

        // Drawn after the loop so the marker sits above every cell.
        this.renderPlayerMarker(guiGraphics);
    }

    private CellVisual visualForChunk(long packed) {
        boolean selected = this.selectedChunks.contains(packed);
        boolean baseBlocked = ClientBlockedChunkIndex.isBlocked(this.dimension, packed);

        // A right-drag preview is not connected and shows a border only on chunks that are blocked
        // now, marking what will be unblocked; a left-drag preview and existing blocked chunks use
        // different border colours, so their outlines never merge with each other.
        if (selected) {
            if (this.dragMouseButton == 1) {
                return new CellVisual(false, baseBlocked, COLOR_ALLOW_PREVIEW, COLOR_ALLOW_PREVIEW_BORDER);
            }
            return new CellVisual(true, true, COLOR_BLOCK_PREVIEW, COLOR_BLOCK_PREVIEW_BORDER);
        }

        if (baseBlocked) {
            return new CellVisual(true, true, withAlpha(COLOR_BLOCKED_RGB, BrileDorClientPreferences.blockedOverlayAlpha()), COLOR_BLOCKED_BORDER);
        }

        return CellVisual.EMPTY;
    }

    /**
     * Matches visualForChunk: a selected chunk reads as disabled unless the drag is a right-button
     * one.
     */
    private boolean displayedBlockedState(int chunkX, int chunkZ) {
        long packed = ChunkPos.asLong(chunkX, chunkZ);
        if (this.selectedChunks.contains(packed)) {
            return this.dragMouseButton != 1;
        }
        return ClientBlockedChunkIndex.isBlocked(this.dimension, packed);
    }

    /**
     * Draws an edge only on sides whose neighbour has no connected visual with the same border
     * colour, so adjacent blocked chunks share one outline. Neighbours outside the 15×15 window
     * are still checked, so a region running past the grid edge gets no edge there.
     */
    private void drawConnectedOutline(GuiGraphics guiGraphics, int chunkX, int chunkZ, int left, int top, int right, int bottom, CellVisual visual) {
        if (!visual.borderEnabled()) {
            return;
        }

        if (!this.visualConnectsTo(chunkX, chunkZ - 1, visual)) {
            guiGraphics.fill(left + 1, top + 1, right - 1, top + 2, visual.borderColor());
        }
        if (!this.visualConnectsTo(chunkX, chunkZ + 1, visual)) {
            guiGraphics.fill(left + 1, bottom - 2, right - 1, bottom - 1, visual.borderColor());
        }
        if (!this.visualConnectsTo(chunkX - 1, chunkZ, visual)) {
            guiGraphics.fill(left + 1, top + 1, left + 2, bottom - 1, visual.borderColor());
        }
        if (!this.visualConnectsTo(chunkX + 1, chunkZ, visual)) {
            guiGraphics.fill(right - 2, top + 1, right - 1, bottom - 1, visual.borderColor());
        }
    }

    private boolean visualConnectsTo(int chunkX, int chunkZ, CellVisual visual) {
        long packed = ChunkPos.asLong(chunkX, chunkZ);
        CellVisual other = this.visualForChunk(packed);
        return other.connected() && other.borderColor() == visual.borderColor();
    }

    private void renderPlayerMarker(GuiGraphics guiGraphics) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null) {
            return;
        }

        // Centre of cell GRID_RADIUS, which holds the player's chunk.
        int x = this.gridLeft + GRID_RADIUS * this.tileSize + this.tileSize / 2;
        int y = this.gridTop + GRID_RADIUS * this.tileSize + this.tileSize / 2;
        // Example: tile 10 gives 8, raised to 14; tile 40 gives 38, lowered to 18.
        int size = Mth.clamp(this.tileSize - 2, 14, 18);
        float yaw = minecraft.player.getYRot() + 180.0F;

        guiGraphics.pose().pushPose();
        // The z offset of 100 keeps the marker above the cell fills; push and pop confine the
        // rotation to this draw.
        guiGraphics.pose().translate(x, y, 100.0F);
        guiGraphics.pose().mulPose(Axis.ZP.rotationDegrees(yaw));
        // Draws the full 16×16 texture scaled into a size×size square centred on the rotated
        // origin.
        guiGraphics.blit(PLAYER_MARKER_TEXTURE, -size / 2, -size / 2, size, size, 0.0F, 0.0F, 16, 16, 16, 16);
        guiGraphics.pose().popPose();
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running, so tick and the player's yaw keep updating while the screen is
        // open.
        return false;
    }

    @Override
    public void onClose() {
        // Released before super.onClose; tick also reaches this path when editing is denied.
        this.mapBackground.close();
        super.onClose();
    }

    /**
     * Example: alpha 128 with COLOR_BLOCKED_RGB gives 0x804E0808; alpha outside 0..255 is clamped
     * first.
     */
    private static int withAlpha(int rgb, int alpha) {
        return (Mth.clamp(alpha, 0, 255) << 24) | (rgb & 0x00FFFFFF);
    }

    private static void drawGridCell(GuiGraphics guiGraphics, int left, int top, int right, int bottom, int color) {
        guiGraphics.fill(left, top, right, top + 1, color);
        guiGraphics.fill(left, top, left + 1, bottom, color);
    }

    /**
     * A 1 px border inside the cell rectangle, drawn over the fill, outline and grid lines.
     */
    private static void drawBorder(GuiGraphics guiGraphics, int left, int top, int right, int bottom, int color) {
        guiGraphics.fill(left, top, right, top + 1, color);
        guiGraphics.fill(left, bottom - 1, right, bottom, color);
        guiGraphics.fill(left, top, left + 1, bottom, color);
        guiGraphics.fill(right - 1, top, right, bottom, color);
    }

    /**
     * connected lets adjacent cells with the same border colour share an outline, borderEnabled
     * turns the cell's own outline on, and fillColor 0 means no fill; EMPTY is used for chunks
     * that are neither selected nor blocked.
     */
    private record CellVisual(boolean connected, boolean borderEnabled, int fillColor, int borderColor) {
        private static final CellVisual EMPTY = new CellVisual(false, false, 0, 0);
    }
}
