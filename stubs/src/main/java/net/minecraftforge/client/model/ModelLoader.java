// Stand-in for Forge's ModelLoader: records each item's inventory model and reports one whose
// model file is not on the classpath.
package net.minecraftforge.client.model;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.item.Item;

import org.apache.logging.log4j.LogManager;

/**
 * Metadata is ignored, so a later call for the same item replaces its model; Forge keys models by
 * item and metadata.
 */
public class ModelLoader {
    private static final Map<Item, ModelResourceLocation> MODELS = new LinkedHashMap<>();

    private ModelLoader() {
    }

    public static void setCustomModelResourceLocation(Item item, int metadata, ModelResourceLocation model) {
        MODELS.put(item, model);
        if (!modelFileExists(model)) {
            LogManager.getLogger("ModelLoader").error("Missing model file {} for {}", modelFile(model), model);
        }
    }

    public static Map<Item, ModelResourceLocation> getRegisteredModels() {
        return Collections.unmodifiableMap(MODELS);
    }

    public static String modelFile(ModelResourceLocation model) {
        return "assets/" + model.func_110624_b() + "/models/item/" + model.func_110623_a() + ".json";
    }

    public static boolean modelFileExists(ModelResourceLocation model) {
        return ModelLoader.class.getClassLoader().getResource(modelFile(model)) != null;
    }
}
