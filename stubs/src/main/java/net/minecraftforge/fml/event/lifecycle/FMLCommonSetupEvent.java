// Stand-in for Forge 47 net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent.
package net.minecraftforge.fml.event.lifecycle;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {
    /**
     * Takes no arguments, unlike Forge's, which takes the mod container and loading stage.
     */
    public FMLCommonSetupEvent() {
    }
}
