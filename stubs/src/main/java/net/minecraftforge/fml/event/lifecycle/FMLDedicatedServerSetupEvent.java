// Stand-in for Forge 47 net.minecraftforge.fml.event.lifecycle.FMLDedicatedServerSetupEvent.
package net.minecraftforge.fml.event.lifecycle;

public class FMLDedicatedServerSetupEvent extends ParallelDispatchEvent {
    /**
     * Takes no arguments, unlike Forge's, which takes the mod container and loading stage.
     */
    public FMLDedicatedServerSetupEvent() {
    }
}
