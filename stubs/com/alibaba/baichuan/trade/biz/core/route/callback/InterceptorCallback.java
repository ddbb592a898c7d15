// Stand-in for the Alibaba Baichuan trade SDK (not served by any registry); not the vendor's code.
package com.alibaba.baichuan.trade.biz.core.route.callback;

import com.alibaba.baichuan.trade.biz.context.AlibcTradeContext;
import com.alibaba.baichuan.trade.biz.core.route.base.UrlRequest;

public interface InterceptorCallback {
    void onInterceptor(AlibcTradeContext context, UrlRequest request);

    void onFail(int code);
}
