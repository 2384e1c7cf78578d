// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData.
package xyz.pixelatedw.mineminenomi.data.entity.haki;

import xyz.pixelatedw.mineminenomi.api.enums.StatChangeSource;

public interface IHakiData {
    float getBusoshokuHakiExp();

    void setBusoshokuHakiExp(float exp);

    boolean alterBusoshokuHakiExp(float exp, StatChangeSource source);

    float getKenbunshokuHakiExp();

    void setKenbunshokuHakiExp(float exp);

    boolean alterKenbunshokuHakiExp(float exp, StatChangeSource source);

    float getTotalHakiExp();

    float getMaxHakiExp();

    int getHakiOveruse();

    void setHakiOveruse(int overuse);

    void alterHakiOveruse(int amount);

    int getMaxOveruse();

    int getHaoshokuHakiColour();

    void setHaoshokuHakiColour(int colour);
}
