// Stand-in for FML's FMLPreInitializationEvent: gives the mod its config file and logger.
package net.minecraftforge.fml.common.event;

import java.io.File;

import org.apache.logging.log4j.Logger;

public class FMLPreInitializationEvent {
    private final File configurationFile;
    private final Logger modLog;

    public FMLPreInitializationEvent(File configurationFile, Logger modLog) {
        this.configurationFile = configurationFile;
        this.modLog = modLog;
    }

    public File getSuggestedConfigurationFile() {
        return configurationFile;
    }

    public Logger getModLog() {
        return modLog;
    }
}
