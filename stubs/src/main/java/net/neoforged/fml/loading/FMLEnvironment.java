// Stand-in for FML's FMLEnvironment: the launcher sets the side before any mod loads.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    public static Dist dist = Dist.CLIENT;

    private FMLEnvironment() {
    }
}
