/*
 * Shows the agreement sentence with a checkbox. Only the policy wording at the end of the sentence
 * is a tappable link, and it opens the service page in a web activity. Callers read whether the
 * user accepted through checkedAgreementCheckbox. The layout is inflated and the link is set up
 * once, in initViews.
 */
package com.seldafen.haitao.act.order.view;

import android.content.Context;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.seldafen.haitao.R;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.util.CustomSpannableString;

public class OrderServiceView extends LinearLayout {
    TextView linkServicePolicy;
    CheckBox agreementCheckbox;

    public OrderServiceView(Context context) {
        super(context);
        initViews();
    }

    public OrderServiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.order_service_view_layout, this, true);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.grey_f0));
        linkServicePolicy = findViewById(R.id.link_service_policy);
        agreementCheckbox = findViewById(R.id.agreement_checkbox);
        String preText = getContext().getString(R.string.STR_ORDER_63_01);
        String suffixPolicy = getContext().getString(R.string.STR_ORDER_63_02);
        StringBuilder agreementString = new StringBuilder(preText).append(suffixPolicy);
        // The link covers only the suffix: start is the total length minus the suffix length.
        // Example: a 6-character prefix and a 4-character suffix give start 6 and end 10.
        int start = agreementString.length() - suffixPolicy.length();
        int end = agreementString.length();
        CustomSpannableString agreementTextSpanble = new CustomSpannableString(agreementString);
        agreementTextSpanble.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ActManager.instance().forwardRedWebActivity(getContext(), IDs.getServiceUrl(), getContext().getString(R.string.STR_SHOPING_CART_35), null);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The link is drawn in dark_blue2 with no underline, unlike the default link
                // style.
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(getContext(), R.color.dark_blue2));
                ds.setUnderlineText(false);
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        linkServicePolicy.setText(agreementTextSpanble);
        // A transparent highlight stops a colored box from flashing over the link when it is
        // tapped.
        linkServicePolicy.setHighlightColor(ContextCompat.getColor(getContext(), R.color.transparent));
        // Without LinkMovementMethod the TextView never sends taps to the ClickableSpan.
        linkServicePolicy.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public boolean checkedAgreementCheckbox() {
        return agreementCheckbox.isChecked();
    }
}
