// Stand-in for Minecraft 1.16.5: com.mojang.authlib.GameProfile.
package com.mojang.authlib;

public class GameProfile {
}
