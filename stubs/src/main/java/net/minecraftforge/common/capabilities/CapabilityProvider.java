// Stand-in for Forge 47 net.minecraftforge.common.capabilities.CapabilityProvider: no attached capabilities.
package net.minecraftforge.common.capabilities;

import net.minecraft.core.Direction;
import net.minecraftforge.common.util.LazyOptional;

public abstract class CapabilityProvider<B extends ICapabilityProvider> implements ICapabilityProvider {
    private boolean valid = true;

    protected CapabilityProvider(Class<B> baseClass) {
    }

    protected CapabilityProvider(Class<B> baseClass, boolean isLazy) {
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        // Always empty here; Forge asks the capabilities attached through AttachCapabilitiesEvent.
        return LazyOptional.empty();
    }

    public void invalidateCaps() {
        valid = false;
    }

    public void reviveCaps() {
        valid = true;
    }

    protected boolean areCapsCompatible(CapabilityProvider<B> other) {
        return true;
    }
}
