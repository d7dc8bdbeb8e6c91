// Stand-in for FML's FMLServerStoppedEvent: the server has stopped.
package net.minecraftforge.fml.common.event;

public class FMLServerStoppedEvent {
}
