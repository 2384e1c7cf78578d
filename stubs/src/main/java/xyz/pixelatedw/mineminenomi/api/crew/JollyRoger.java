// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.crew.JollyRoger.
package xyz.pixelatedw.mineminenomi.api.crew;

import net.minecraft.nbt.CompoundNBT;

/** A crew's flag; the host draws nothing, so only its data is held. */
public class JollyRoger {
    private CompoundNBT data = new CompoundNBT();

    public CompoundNBT write() {
        return this.data.func_74737_b();
    }

    public void read(CompoundNBT nbt) {
        this.data = nbt.func_74737_b();
    }
}
