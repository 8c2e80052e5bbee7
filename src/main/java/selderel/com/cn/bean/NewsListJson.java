/*
 * One entry in a news list: a string id, title, preview picture name, content and intro text, a
 * hit count, three flags, an order value and an add time kept as text.
 */
package selderel.com.cn.bean;

import java.io.Serializable;

public class NewsListJson implements Serializable {
    /**
     * The id here is a String, while NewClassJson uses int ids. The two kinds of id need
     * conversion to be compared.
     */
    private String sNewsId;
    private String sNewsTitle;
    private String sPreviewPicName;
    private String sNewContent;
    /**
     * sHits is stored as given. Nothing here increments it, and it reads 0 until set.
     */
    private int sHits;
    /**
     * The three flags default to false. An entry whose flags were never set reads false for all
     * three.
     */
    private boolean sIsTop;
    private boolean sIsPic;
    private boolean sIsIndexPicNew;
    private int sOredery;
    /**
     * sAddTime is a raw string, so sorting on it gives text order. That matches time order only
     * when the format makes the two agree.
     */
    private String sAddTime;
    private String sNewIntro;

    public String getsNewIntro() {
        return sNewIntro;
    }

    public void setsNewIntro(String sNewIntro) {
        this.sNewIntro = sNewIntro;
    }

    public String getsNewsId() {
        return sNewsId;
    }

    public void setsNewsId(String sNewsId) {
        this.sNewsId = sNewsId;
    }

    public String getsNewsTitle() {
        return sNewsTitle;
    }

    public void setsNewsTitle(String sNewsTitle) {
        this.sNewsTitle = sNewsTitle;
    }

    public String getsPreviewPicName() {
        return sPreviewPicName;
    }

    public void setsPreviewPicName(String sPreviewPicName) {
        this.sPreviewPicName = sPreviewPicName;
    }

    public String getsNewContent() {
        return sNewContent;
    }

    public void setsNewContent(String sNewContent) {
        this.sNewContent = sNewContent;
    }

    public int getsHits() {
        return sHits;
    }

    public void setsHits(int sHits) {
        this.sHits = sHits;
    }

    /**
     * The boolean getters use the is prefix. Under JavaBeans rules, issIsTop therefore yields the
     * property name sIsTop.
     */
    public boolean issIsTop() {
        return sIsTop;
    }

    public void setsIsTop(boolean sIsTop) {
        this.sIsTop = sIsTop;
    }

    public boolean issIsPic() {
        return sIsPic;
    }

    public void setsIsPic(boolean sIsPic) {
        this.sIsPic = sIsPic;
    }

    public boolean issIsIndexPicNew() {
        return sIsIndexPicNew;
    }

    public void setsIsIndexPicNew(boolean sIsIndexPicNew) {
        this.sIsIndexPicNew = sIsIndexPicNew;
    }

    public int getsOredery() {
        return sOredery;
    }

    public void setsOredery(int sOredery) {
        this.sOredery = sOredery;
    }

    public String getsAddTime() {
        return sAddTime;
    }

    public void setsAddTime(String sAddTime) {
        this.sAddTime = sAddTime;
    }
}
