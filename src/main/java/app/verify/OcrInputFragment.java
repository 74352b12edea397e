/*
 * OCR entry page. The user scans an ID card, and the recognised name, number and card image fill
 * the inherited fields so the shared next-button flow can run. Tapping the empty-state icon or the
 * retry area opens the OCR screen, and its result is posted to the view's thread. The FAQ area
 * opens a help dialog and the type area opens the card type dialog. Any type other than 0 is
 * handed to the host activity to show its manual page.
 */
package app.verify;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.ocr.api.OcrRecogManager;
import com.baidu.ocr.api.callback.OcrRecognizeCallback;
import com.baidu.ocr.api.entity.OcrConfig;
import com.calveto.prop.workattendance.InputActivity;
import com.calveto.prop.workattendance.R;
import com.calveto.prop.workattendance.view.RoundImageView;
import utils.ResultCallback;
import utils.ToastUtil;

import java.util.Map;

/**
 * OCR录入的输入框
 */
public class OcrInputFragment extends InputFragment {

    private void bindClicks(View v) {

        v.findViewById(R.id.rl_faq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FaqDialogFragment dialogFragment = new FaqDialogFragment();
                dialogFragment.show(getActivity().getSupportFragmentManager(), "faq");
            }
        });

        RelativeLayout container = v.findViewById(R.id.rl_select_type);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CardTypeDialogFragment dialogFragment = CardTypeDialogFragment.newInstance(new ResultCallback<Integer>() {
                    @Override
                    public void onResult(Integer data) {

                        // Type 0 only resets the title here. Types 1 to 3 are passed as the index
                        // to showSecondFragment.
                        if (data == 0) { // 选择大陆证时留在当前页面

                            cardTypeTitle.setText(getResources().getString(R.string.card_type_mainland_idcard));
                        } else {
                            ((InputActivity) getActivity()).showSecondFragment(data);
                        }
                    }
                });

                dialogFragment.show(getActivity().getSupportFragmentManager(), "select");
            }
        });

        // Both the empty-state icon and the retry area just call startOcr, so a retry starts a
        // fresh scan.
        View.OnClickListener onclick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startOcr();
            }
        };

        // 未加载时的ocr图标
        v.findViewById(R.id.iv_start_ocr_bg).setOnClickListener(onclick);

        // 重试
        v.findViewById(R.id.rl_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startOcr();
            }
        });
    }

    /**
     * Switches from the empty state to the picture state even when the path is empty; the image is
     * decoded only for a non-empty path.
     */
    private void showIdPhoto(String filePath) {
        View parent = getView();

        // 隐藏 空状态
        View noPic = parent.findViewById(R.id.cons_no_pic);
        noPic.setVisibility(View.GONE);

        // 显示 有图片
        View llPic = parent.findViewById(R.id.ll_pic);
        llPic.setVisibility(View.VISIBLE);

        // 显示图片
        if (!filePath.isEmpty()) {
            // decodeFile reads the full-size image and returns null if the file cannot be decoded.
            Bitmap bm = BitmapFactory.decodeFile(filePath);
            RoundImageView idCardImage = parent.findViewById(R.id.iv_id_card_font);
            idCardImage.setImageBitmap(bm);
        }
    }

    /**
     * 开始OCR
     */
    private void startOcr() {
        OcrConfig config = new OcrConfig();

        // The OCR camera page's colours and texts are fixed here, not read from settings.
        config.ocrPageNavigationColor = Color.RED;
        config.ocrPageTitleColor = Color.GREEN;
        config.ocrPageTitleText = "IDCARD RECOGNIZE";
        config.ocrPageTopText = "Put the face of the ID card \n into the box";
        config.ocrPageTopTextColor = Color.BLUE;

        OcrRecogManager.getInstance().startOcrRecognize(getActivity(), config, new OcrRecognizeCallback() {
            @Override
            public void onCallback(final int resultCode, final Map<String, Object> data) {
                View view = getView();
                // The page may have been closed before the recognition answered.
                if (view == null) {
                    return;
                }

                // 在主线程中运行
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        // On code 0 the map supplies userName, idcardNumber and imagePath as
                        // strings. Otherwise the toast uses the map's resultCode entry, not the
                        // callback's argument, for example 3:msg.
                        if (resultCode == 0) { // 成功

                            String userName = (String) data.get("userName");
                            String idcardNumber = (String) data.get("idcardNumber");
                            String imagePath = (String) data.get("imagePath");

                            // setText fires the field watchers, so both field states become
                            // non-empty. The clear icons they show are hidden again and the next
                            // button is enabled directly.
                            idInput.setText(idcardNumber);
                            nameInput.setText(userName);

                            clearIdButton.setVisibility(View.GONE);
                            clearNameButton.setVisibility(View.GONE);
                            nextButton.setEnabled(true);

                            // 身份证照
                            showIdPhoto(imagePath);
                        } else { // 失败

                            // 错误信息
                            ToastUtil.show(getActivity(), data.get("resultCode") + ":" + data.get("resultMsg"));
                        }
                    }
                });
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_input_ocr, null);

        bindClicks(v);

        return v;
    }
}
