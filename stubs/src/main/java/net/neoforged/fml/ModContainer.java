// Stand-in for the host (NeoForge), written from what Tempest calls; not the real loader.
package net.neoforged.fml;

import net.minecraft.locale.Language;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

import java.io.IOException;
import java.io.InputStream;

/** What the loader hands a mod: here only its id, beside the mod's own event bus. */
public class ModContainer {
    private final String modId;

    private ModContainer(String modId) {
        this.modId = modId;
    }

    /**
     * Loads a mod as the loader does: reads the id from its {@code @Mod}, loads its
     * {@code assets/<id>/lang/en_us.json} into the translations, and builds the class with the
     * mod's own event bus and its container.
     */
    public static Object load(Class<?> modClass) throws ReflectiveOperationException, IOException {
        ModContainer container = new ModContainer(modClass.getAnnotation(Mod.class).value());
        try (InputStream lang = modClass.getResourceAsStream("/assets/" + container.modId + "/lang/en_us.json")) {
            if (lang != null) Language.load(lang);
        }
        IEventBus modBus = BusBuilder.builder().build();
        // Needs exactly this constructor; NeoForge also accepts other parameter sets.
        return modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
    }
}
