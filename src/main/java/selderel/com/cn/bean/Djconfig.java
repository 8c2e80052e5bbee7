/*
 * One configuration entry: a name with a string value, the id of its creator, an add time kept as
 * text, and an area number.
 */
package selderel.com.cn.bean;

import java.io.Serializable;

public class Djconfig  implements Serializable {
    private int sConfigId;
    private String sConfigName;
    /**
     * The value stays a String whatever it represents, so callers parse it themselves. It is null
     * until set.
     */
    private String sConfigValue;
    private int sCreatorId;
    /**
     * sAddTime is stored as text with no parsing or format check. The int fields read 0 until set.
     */
    private String sAddTime;
    private int sArea;

    public int getsConfigId() {
        return sConfigId;
    }

    public void setsConfigId(int sConfigId) {
        this.sConfigId = sConfigId;
    }

    public String getsConfigName() {
        return sConfigName;
    }

    public void setsConfigName(String sConfigName) {
        this.sConfigName = sConfigName;
    }

    public String getsConfigValue() {
        return sConfigValue;
    }

    public void setsConfigValue(String sConfigValue) {
        this.sConfigValue = sConfigValue;
    }

    public int getsCreatorId() {
        return sCreatorId;
    }

    public void setsCreatorId(int sCreatorId) {
        this.sCreatorId = sCreatorId;
    }

    public String getsAddTime() {
        return sAddTime;
    }

    public void setsAddTime(String sAddTime) {
        this.sAddTime = sAddTime;
    }

    public int getsArea() {
        return sArea;
    }

    public void setsArea(int sArea) {
        this.sArea = sArea;
    }
}
