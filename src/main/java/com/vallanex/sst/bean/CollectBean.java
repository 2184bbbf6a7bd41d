/*
 * Extends LitePalSupport, so LitePal maps each instance to a table row with these fields as its
 * columns. The question fields mirror TextBean's. timestamp and resource have setters only, so
 * this class writes them when a row is stored but offers no way to read them back.
 */
package com.vallanex.sst.bean;

import org.litepal.crud.LitePalSupport;

/** A stored collection (resource 1) or browsing-history (resource 2) row. */
public class CollectBean extends LitePalSupport {
    private String title;
    private String url;
    private String detail;
    private String remark;
    private String numRate;
    private String matchingRate;
    /**
     * Has no getter here, so set it before each save for the row to carry it.
     */
    private long timestamp;
    /**
     * Set through setResource before saving, because it has no getter.
     */
    private int resource;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getNumRate() {
        return numRate;
    }

    public void setNumRate(String numRate) {
        this.numRate = numRate;
    }

    public String getMatchingRate() {
        return matchingRate;
    }

    public void setMatchingRate(String matchingRate) {
        this.matchingRate = matchingRate;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setResource(int resource) {
        this.resource = resource;
    }
}
