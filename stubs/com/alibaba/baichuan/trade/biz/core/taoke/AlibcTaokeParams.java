// Stand-in for the Alibaba Baichuan trade SDK (not served by any registry); not the vendor's code.
package com.alibaba.baichuan.trade.biz.core.taoke;

import java.util.Map;

public class AlibcTaokeParams {
    private String pid;
    private String adzoneid;
    private Map<String, String> extraParams;

    // The callers pass three empty strings; only the first (the pid) is kept.
    public AlibcTaokeParams(String pid, String second, String third) {
        this.pid = pid;
    }

    public String getPid() { return pid; }
    public void setPid(String v) { pid = v; }
    public String getAdzoneid() { return adzoneid; }
    public void setAdzoneid(String v) { adzoneid = v; }
    public Map<String, String> getExtraParams() { return extraParams; }
    public void setExtraParams(Map<String, String> v) { extraParams = v; }
}
