/*
 * One link entry made of a display name, a picture name, a target address and a QR name, all
 * strings that are null until set.
 */
package selderel.com.cn.bean;

import java.io.Serializable;

public class LogoJson implements Serializable {
    private String sLinkName;//链接名称
    private String sLinkLogoPicName;//图片名称
    private String sLinkUrl;//链接地址
    /**
     * Every name is stored unchanged. No method builds a full path or address from them.
     */
    private String sLinkQrName;

    public String getsLinkName() {
        return sLinkName;
    }

    public void setsLinkName(String sLinkName) {
        this.sLinkName = sLinkName;
    }

    public String getsLinkLogoPicName() {
        return sLinkLogoPicName;
    }

    public void setsLinkLogoPicName(String sLinkLogoPicName) {
        this.sLinkLogoPicName = sLinkLogoPicName;
    }

    public String getsLinkUrl() {
        return sLinkUrl;
    }

    public void setsLinkUrl(String sLinkUrl) {
        this.sLinkUrl = sLinkUrl;
    }

    public String getsLinkQrName() {
        return sLinkQrName;
    }

    public void setsLinkQrName(String sLinkQrName) {
        this.sLinkQrName = sLinkQrName;
    }
}
