/*
 * Declares a player's record as int counters for duel wins, duel losses, clash losses, player
 * kills and black blades forged, each with a getter, a setter and a one-step increment, plus one
 * flag for whether the affinity has been revealed.
 */
package net.Jalverix.zitoenpiece.data.biography;

/**
 * 人生履歷介面，儲存玩家的戰績計數。
 */
public interface IBiographyData {

    /** 取得決鬥勝場數。 */
    int getDuelWins();

    void setDuelWins(int wins);

    /** 增加一次決鬥勝場。 */
    void addDuelWin();

    /** 取得決鬥敗場數。 */
    int getDuelLosses();

    void setDuelLosses(int losses);

    /** 增加一次決鬥敗場。 */
    void addDuelLoss();

    /** 取得對拼敗北次數。 */
    int getClashLosses();

    void setClashLosses(int losses);

    /** 增加一次對拼敗北。 */
    void addClashLoss();

    /** 取得擊殺玩家次數。 */
    int getPlayerKills();

    void setPlayerKills(int kills);

    /** 增加一次擊殺玩家。 */
    void addPlayerKill();

    /** 取得已鑄造的黑刀數量。 */
    int getBlackBladesForged();

    void setBlackBladesForged(int count);

    /** 增加已鑄造的黑刀數量。 */
    void addBlackBladeForged();

    /** 檢查親緣是否已被顯露。 */
    boolean hasRevealedAffinity();

    /** 設定親緣是否已被顯露。 */
    void setRevealedAffinity(boolean revealed);
}
