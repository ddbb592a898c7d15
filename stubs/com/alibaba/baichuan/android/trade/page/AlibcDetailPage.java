// Stand-in for the Alibaba Baichuan trade SDK (not served by any registry); not the vendor's code.
package com.alibaba.baichuan.android.trade.page;

/** A Taobao goods' detail page, by its item id. */
public class AlibcDetailPage {
    private final String itemId;

    public AlibcDetailPage(String itemId) {
        this.itemId = itemId;
    }

    public String getUrl() {
        return "https://item.taobao.com/item.htm?id=" + itemId;
    }
}
