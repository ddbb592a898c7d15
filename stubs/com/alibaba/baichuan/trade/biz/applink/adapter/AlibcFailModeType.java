// Stand-in for the Alibaba Baichuan trade SDK (not served by any registry); not the vendor's code.
package com.alibaba.baichuan.trade.biz.applink.adapter;

public enum AlibcFailModeType { AlibcNativeFailModeJumpDOWNLOAD, AlibcNativeFailModeJumpH5 }
