// Stand-in for NeoForge's PermissionTypes.
package net.neoforged.neoforge.server.permission.nodes;

/**
 * Only BOOLEAN is defined here; NeoForge also has INTEGER, STRING and COMPONENT.
 */
public final class PermissionTypes {
    public static final PermissionType<Boolean> BOOLEAN = new PermissionType<>(Boolean.class, "boolean");

    private PermissionTypes() {
    }
}
