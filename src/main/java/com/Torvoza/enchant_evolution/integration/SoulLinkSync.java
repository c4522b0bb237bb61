package com.Torvoza.enchant_evolution.integration;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.ThrownTrident;

/**
 * Holds the synced soul-link level on thrown tridents.
 */
public final class SoulLinkSync {

    private SoulLinkSync() {
    }

    /**
     * Lazy holder: the accessor is defined when this class is first used.
     */
    private static final class Accessor {
        /**
         * The accessor is defined against ThrownTrident. levelOf and setLevel only touch entities
         * of that class.
         */
        private static final EntityDataAccessor<Byte> LEVEL =
                SynchedEntityData.m_135353_(ThrownTrident.class, EntityDataSerializers.f_135027_);
    }

    public static EntityDataAccessor<Byte> accessor() {
        return Accessor.LEVEL;
    }

    public static int levelOf(Entity projectile) {
        if (!(projectile instanceof ThrownTrident)) {
            return 0;
        }
        // Values are stored as a byte. setLevel casts, so a level of 128 reads back as -128.
        return projectile.m_20088_().m_135370_(accessor());
    }

    /**
     * Stores the level on a thrown trident; other entities are ignored.
     */
    public static void setLevel(Entity projectile, int level) {
        if (!(projectile instanceof ThrownTrident)) {
            return;
        }
        // The (byte) cast keeps only the low 8 bits of level.
        projectile.m_20088_().m_135381_(Accessor.LEVEL, (byte) level);
    }
}
