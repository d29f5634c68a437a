// Stand-in for the host (Minecraft 26.2), written from what Tempest calls; not the real game.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

/** A translated text with its arguments (or, with no key, a literal one) and a colour. */
public class MutableComponent implements Component {
    private final String key;
    private final Object[] args;
    private ChatFormatting style;

    MutableComponent(String key, Object[] args) {
        this.key = key;
        this.args = args;
    }

    public MutableComponent withStyle(ChatFormatting style) {
        this.style = style;
        return this;
    }

    public ChatFormatting getStyle() {
        return style;
    }

    /** Fills the translation's %s from the arguments, a component argument by its own text. */
    @Override
    public String getString() {
        if (key == null) return String.valueOf(args[0]);
        Object[] filled = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            filled[i] = args[i] instanceof Component component ? component.getString() : args[i];
        }
        // A bad format throws here; Minecraft shows the raw translation instead.
        return String.format(Language.getOrDefault(key), filled);
    }
}
