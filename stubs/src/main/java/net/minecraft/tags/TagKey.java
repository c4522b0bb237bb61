// Stand-in for Minecraft's net.minecraft.tags.TagKey, holding only what the mod uses.
package net.minecraft.tags;

import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;

/** A tag id holding its members' ids (the vanilla tag contents, fixed). */
public final class TagKey<T> {
    private final ResourceLocation location;
    private final Set<ResourceLocation> members;

    private TagKey(ResourceLocation location, Set<ResourceLocation> members) {
        this.location = location;
        this.members = members;
    }

    /** A tag ("ns:path", minecraft by default) with its members' ids. */
    public static <T> TagKey<T> of(String path, String... members) {
        return new TagKey<>(new ResourceLocation(path), Stream.of(members).map(ResourceLocation::new).collect(Collectors.toUnmodifiableSet()));
    }

    /** Whether the object registered under this id is in the tag. */
    public boolean contains(ResourceLocation id) {
        return members.contains(id);
    }

    @Override
    public String toString() {
        return "TagKey[" + location + "]";
    }
}
