/*
 * Manual entry page. It starts on card type 0 and lets the card type dialog switch among the four
 * types. Choosing type 0 with OCR enabled asks the host activity to show its OCR page. Other
 * choices relabel the title, set verifyType and swap the tip texts. selectCardType reads
 * appSettings, so it works only after onViewCreated has loaded them.
 */
package app.verify;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.calveto.prop.workattendance.InputActivity;
import com.calveto.prop.workattendance.R;
import model.FaceSettings;
import settings.SettingsManager;
import utils.ConfigUtil;
import utils.ResultCallback;

/**
 * 手动输入的输入框
 */
public class ManualInputFragment extends InputFragment {

    private FaceSettings appSettings;

    private void bindSelectType(View v) {
        RelativeLayout container = v.findViewById(R.id.rl_select_type);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CardTypeDialogFragment dialogFragment = CardTypeDialogFragment.newInstance(new ResultCallback<Integer>() {
                    @Override
                    public void onResult(Integer data) {
                        // The chosen index, 0 to 3, goes straight into selectCardType.
                        selectCardType(data);
                    }
                });

                dialogFragment.show(getActivity().getSupportFragmentManager(), "select");
            }
        });
    }

    private void updateTipVisibility(boolean ocrEnabled) {
        if (ocrEnabled) {
            getView().findViewById(R.id.tv_tip_ocr).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.tv_tip_text).setVisibility(View.GONE);
        } else {
            getView().findViewById(R.id.tv_tip_ocr).setVisibility(View.GONE);
            getView().findViewById(R.id.tv_tip_text).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root tag's layout attributes are not applied against a
        // container.
        View v = inflater.inflate(R.layout.fragment_input_edit, null);

        bindSelectType(v);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come before selectCardType(0), which takes its OCR default from these settings.
        // super.onViewCreated has already bound the fields by then.
        appSettings = SettingsManager.getInstance(getActivity()).getSettings();

        selectCardType(0);
    }

    public void selectCardType(int type) {
        this.cardType = type;

        // A stored ocr_enable value wins, and the setting only supplies the default.
        boolean ocrEnabled = (boolean) ConfigUtil.get(getActivity(), "ocr_enable", appSettings.isOcrEnable());

        switch (type) {
            case 0:
                // cardType was set above for validation, and verifyType follows it for the
                // request. For type 0 with OCR on, the host switches pages and the title is left
                // unchanged.
                verifyType = type;
                // 如果按了大陆身份证，开启ocr功能
                if (ocrEnabled) {
                    ((InputActivity) getActivity()).showFirstFragment();
                } else {
                    cardTypeTitle.setText(getResources().getString(R.string.card_type_mainland_idcard));
                }
                break;

            case 1:
                verifyType = type;
                cardTypeTitle.setText(getResources().getString(R.string.card_type_hongkong_idcard));
                break;

            case 2:
                verifyType = type;
                cardTypeTitle.setText(getResources().getString(R.string.card_type_foreigner_permanent_card));
                break;

            case 3:
                verifyType = type;
                cardTypeTitle.setText(getResources().getString(R.string.card_type_chinese_passport));
                break;
        }

        // 切换提示文字
        updateTipVisibility(ocrEnabled);
    }
}
