/*
 * Non-instantiable class registered for events, containing no handlers.
 */
package net.Jalverix.zitoenpiece.data.traits.traits;

import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "zitoenpiece")
public final class WillOfD
{

	private WillOfD()
	{
	}
}
