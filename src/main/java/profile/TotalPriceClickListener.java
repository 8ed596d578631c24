/*
 * Opens TotalPriceFragment from the cart, passing the displayed total as a double under
 * "total_price".
 */
package profile;

import android.os.Bundle;
import android.view.View;

import auth.BaseFragment;
import databinding.CartBinding;

/**
 * actionType picks the branch and how obj is cast: 0 is a CartFragment.
 */
public final class TotalPriceClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        // Any actionType other than 0 does nothing.
        switch (actionType) {
            case 0:
                openTotalPrice((CartFragment) obj);
                return;
        }
    }

    private static void openTotalPrice(BaseFragment fragment) {
        TotalPriceFragment totalPriceFragment = new TotalPriceFragment();
        Bundle bundle = new Bundle();
        String text = ((CartBinding) fragment.getBinding()).tvTotalAmount.getText().toString();
        // keep only digits and the decimal point of the displayed total
        StringBuilder sb = new StringBuilder();
        int length = text.length();
        int index = 0;
        while (index < length) {
            char ch = text.charAt(index);
            // Only digits and dots survive, so a total written with a decimal comma, like "12,50",
            // becomes 1250. Text with no digits, or with two dots such as "1.234.50", makes
            // parseDouble throw NumberFormatException.
            if (Character.isDigit(ch) || ch == '.') {
                sb.append(ch);
            }
            index++;
        }
        String digits = sb.toString();
        bundle.putDouble("total_price", Double.parseDouble(digits));
        totalPriceFragment.setArguments(bundle);
        fragment.navigateTo(totalPriceFragment);
    }

    final public Object obj;

    final public int actionType;

    public TotalPriceClickListener(int actionType, Object obj) {
        this.actionType = actionType;
        this.obj = obj;
    }

}
