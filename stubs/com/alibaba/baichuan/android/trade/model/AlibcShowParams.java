// Stand-in for the Alibaba Baichuan trade SDK (not served by any registry); not the vendor's code.
package com.alibaba.baichuan.android.trade.model;

import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;

public class AlibcShowParams {
    private OpenType openType;
    private OpenType originalOpenType;
    private AlibcFailModeType nativeOpenFailedMode;
    private String clientType;
    private String backUrl;

    public OpenType getOpenType() { return openType; }
    public void setOpenType(OpenType v) { openType = v; }
    public OpenType getOriginalOpenType() { return originalOpenType; }
    public void setOriginalOpenType(OpenType v) { originalOpenType = v; }
    public AlibcFailModeType getNativeOpenFailedMode() { return nativeOpenFailedMode; }
    public void setNativeOpenFailedMode(AlibcFailModeType v) { nativeOpenFailedMode = v; }
    public String getClientType() { return clientType; }
    public void setClientType(String v) { clientType = v; }
    public String getBackUrl() { return backUrl; }
    public void setBackUrl(String v) { backUrl = v; }
}
