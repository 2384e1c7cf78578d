package net.Jalverix.zitoenpiece.data.honor;

/**
 * Data structure for player honor value
 */
public interface IHonorData {

    int getHonor();
    
    void setHonor(int value);

    /**
     * HonorData caps the result of addHonor at 0.
     */
    void addHonor(int amount);

    void reduceHonor(int amount);

    void copyFrom(IHonorData other);

}
