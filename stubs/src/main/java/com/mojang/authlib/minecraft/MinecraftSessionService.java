// Stand-in for Mojang's authlib: com.mojang.authlib.minecraft.MinecraftSessionService.
package com.mojang.authlib.minecraft;

import com.mojang.authlib.GameProfile;

/** The session service that fills in a profile's properties (its skin textures). */
public interface MinecraftSessionService {
    GameProfile fillProfileProperties(GameProfile profile, boolean requireSecure);
}
