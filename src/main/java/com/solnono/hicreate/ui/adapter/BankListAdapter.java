/*
 * Binds bank-card entries into rows showing a logo loaded through Glide, the bank name and the
 * card number in parentheses. The adapter tracks one selected card id in a buffer, and each bind
 * marks the number view selected when the row's id equals it; the reset methods do not notify the
 * list, so a changed selection shows only once rows are rebound.
 */
package com.solnono.hicreate.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solnono.hicreate.R;
import com.solnono.hicreate.mvp.model.bean.BankListBean;

public class BankListAdapter extends BaseQuickAdapter<BankListBean.BankCardListBean.DataBean, BaseViewHolder> {
    /**
     * Holds the selected card id; both reset methods clear it before anything new goes in, so it
     * never holds two ids run together.
     */
    private StringBuffer withdrawIdText = new StringBuffer();
    private Context context;

    public BankListAdapter(Context context) {
        super(R.layout.item_bank_list);
        this.context = context;
    }

    public void resetWithdraw() {
        withdrawIdText.setLength(0);
    }

    public void resetWithdrawIdText(String text) {
        withdrawIdText.setLength(0);
        // Null or empty text leaves the buffer cleared.
        if (!TextUtils.isEmpty(text)) {
            withdrawIdText.append(text);
        }
    }

    public String getWithdrawText() {
        return withdrawIdText.toString();
    }

    @Override
    protected void convert(BaseViewHolder helper, BankListBean.BankCardListBean.DataBean item) {
        initView(helper.itemView, item);
    }

    private void initView(View itemView, BankListBean.BankCardListBean.DataBean item) {
        ImageView bank_iv = itemView.findViewById(R.id.bank_iv);
        TextView bank_name_tv = itemView.findViewById(R.id.bank_name_tv);
        TextView num_tv = itemView.findViewById(R.id.num_tv);

        Glide.with(context)
                .load(item.getImage())
                .into(bank_iv);
        bank_name_tv.setText(item.getBank_name());
        // A card number of "1234" is shown as "(1234)".
        num_tv.setText("(" + item.getCard_number() + ")");
        num_tv.setSelected(withdrawIdText.toString().equals(item.getId()));
    }
}
