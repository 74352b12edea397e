/*
 * Shared base for the name and ID entry pages. It wires the two text fields, their clear icons,
 * the back view and the next button, and on next it validates the input. It then configures the
 * face liveness SDK from stored settings and starts a remote face verification. initViews, called
 * from onViewCreated, registers a FieldState for each field, and the text watchers keep those
 * states current so the next button is enabled only while both fields hold text. Subclasses supply
 * the layout and may change cardType and verifyType. The verification result arrives on a
 * callback, is moved to the UI thread, and decides whether the success or failure page opens.
 */
package app.verify;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.baidu.idl.face.api.manager.LogicServiceCallbck;
import com.baidu.idl.face.api.manager.LogicServiceManager;
import com.baidu.idl.facelive.api.FaceLiveManager;
import com.baidu.idl.facelive.api.entity.FaceLiveConfig;
import com.baidu.idl.facelive.api.entity.FaceLivenessType;
import com.baidu.idl.facelive.api.entity.LivenessValueModel;
import com.calveto.prop.workattendance.R;
import com.calveto.prop.workattendance.VerifyFailureActivity;
import com.calveto.prop.workattendance.VerifySuccessActivity;
import errors.VerifyException;
import model.FaceSettings;
import model.NativePageArgs;
import model.VerifyResult;
import settings.SettingsManager;
import utils.ConfigUtil;
import utils.IdCardValidator;
import utils.ResultParser;
import utils.ToastUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 输入框父类
 */
public class InputFragment extends Fragment {

    private final String tag = "FaceRecognize";

    protected EditText nameInput;
    protected EditText idInput;

    protected ImageView clearIdButton;
    protected ImageView clearNameButton;
    protected TextView cardTypeTitle;

    /**
     * cardType selects the validation rules, and only 0 enforces the ID checksum and the Chinese
     * name pattern. verifyType is sent as verify_type in the request.
     */
    protected int cardType = 0; // 默认是0，身份证证件类型
    protected int verifyType = 0;
    protected Button nextButton; // 开始识别按钮

    /**
     * Reloaded by configureFaceLive on every start and read again when the result comes back, so
     * it holds the settings of the latest attempt.
     */
    private FaceSettings settings;

    private final ArrayList<FieldState> fieldStates = new ArrayList<>();

    /**
     * Per-field flags. empty tracks whether the text was blank after the last edit, and hasError
     * marks a field that failed validation and is shown in the error colour. Equality and hashing
     * use only the key.
     */
    static class FieldState {
        private final String key;
        boolean hasError = false;
        boolean empty = true;

        public FieldState(String key) {
            this.key = key;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            FieldState that = (FieldState) o;
            return Objects.equals(key, that.key);
        }

        @Override
        public int hashCode() {
            return Objects.hash(key);
        }
    }

    /**
     * 更新按钮状态
     */
    private void updateNextButtonState() {
        // The first empty field disables the button and ends the scan. Only when every registered
        // field has text does the loop finish and enable it.
        for (FieldState state : fieldStates) {
            if (state.empty) {
                nextButton.setEnabled(false);
                return;
            }
        }
        nextButton.setEnabled(true);
    }

    /**
     * 清除红色警告
     */
    private void clearErrorColor(EditText input, FieldState fieldState) {
        // The colour is reset only when validation had flagged the field, so ordinary typing
        // leaves the text colour alone.
        if (fieldState.hasError) {
            input.setTextColor(getResources().getColor(R.color.text_color));

            fieldState.hasError = false;
        }
    }

    /**
     * 在UI线程中处理识别结果
     */
    @SuppressWarnings("unchecked")
    private void handleRecognizeResult(int resultCode, Map<String, Object> data) {
        // Code 0 means the service answered. Any other code is shown as a toast of code and
        // message; for example, code 5 with message X shows as 5:X.
        if (resultCode == 0) { // 识别完成

            String resultJson = (String) data.get("resultJson");
            ResultParser parser = new ResultParser();
            try {
                // 解析返回resultJson
                VerifyResult verifyResult = parser.parse(resultJson);
                // A null parse result ends handling without opening a page or showing a message.
                if (verifyResult == null) {
                    return;
                }

                // Risk levels 1 and 2 go straight to the failure page carrying only the level,
                // before the score is looked at.
                if (verifyResult.getRiskLevel() == 1
                        || verifyResult.getRiskLevel() == 2) { // 风控禁止
                    Intent intent = new Intent(getContext(), VerifyFailureActivity.class);
                    intent.putExtra("risk_level", verifyResult.getRiskLevel());
                    startActivity(intent);
                    return;
                }

                // 跳转识别成功界面，或者失败界面
                boolean isSuccess = verifyResult.getScore() >= settings.getScoreThreshold();
                // The comparison is inclusive: with a threshold of 80, a score of 80 passes and 79
                // fails.
                if (isSuccess) {
                    // The name and ID are read straight from the inputs and broadcast before the
                    // success page starts.
                    broadcastUserInfo();
                    Intent intent = new Intent(getContext(), VerifySuccessActivity.class);
                    startActivity(intent);
                } else {

                    Intent intent = new Intent(getContext(), VerifyFailureActivity.class);
                    // -1 marks a score failure, unlike the exception error code passed below.
                    intent.putExtra("err_code", -1);
                    intent.putExtra("verify_status", verifyResult.getVerifyStatus());
                    intent.putExtra("risk_level", verifyResult.getRiskLevel());
                    startActivity(intent);
                }
            } catch (VerifyException e) {
                // A parse error opens the failure page carrying only the exception's error code.
                Intent intent = new Intent(getContext(), VerifyFailureActivity.class);
                intent.putExtra("err_code", e.getErrorCode());
                startActivity(intent);
                e.printStackTrace();
            }
        } else { // 识别失败
            ToastUtil.show(InputFragment.this.getActivity(), resultCode + ":" + data.get("resultMsg"));
        }
    }

    /**
     * 通过广播给Flutter端发送姓名和身份证号
     */
    private void broadcastUserInfo() {
        // A receiver must listen for this exact action string. LocalBroadcastManager delivers it
        // only within this app's process.
        Intent intent = new Intent("android.to.flutter");
        intent.putExtra("name", nameInput.getText().toString());
        intent.putExtra("idCard", idInput.getText().toString());
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * 配置活体检测
     */
    private void applyLivenessConfig(FaceLiveConfig faceLiveConfig) {
        try {
            LivenessValueModel model = null;
            FaceLivenessType faceLivenessType = null;

            // Type 0 selects colour liveness and 1 action liveness, and both add the stored action
            // list. Type 1 also sets how many actions are picked at random, and 2 selects silent
            // liveness with only the score. Any other value passes a null type and model on.
            if (settings.getLivenessType() == 0) {
                faceLivenessType = FaceLivenessType.COLORLIVENESS;
                model = faceLiveConfig.getLivenessValueModel(faceLivenessType);
                model.actionList.addAll(settings.getActionList());
                model.livenessScore = settings.getLivenessScore();

            } else if (settings.getLivenessType() == 1) {
                faceLivenessType = FaceLivenessType.ACTIONLIVENESS;
                model = faceLiveConfig.getLivenessValueModel(faceLivenessType);
                model.actionList.addAll(settings.getActionList());
                model.actionRandomNumber = settings.getActionRandomNumber();
                model.livenessScore = settings.getLivenessScore();

            } else if (settings.getLivenessType() == 2) {
                faceLivenessType = FaceLivenessType.SILENTLIVENESS;
                model = faceLiveConfig.getLivenessValueModel(faceLivenessType);
                model.livenessScore = settings.getLivenessScore();

            }
            // 设置活体类型
            faceLiveConfig.setFaceLivenessType(faceLivenessType, model);
            FaceLiveManager.getInstance().setFaceConfig(faceLiveConfig);
        } catch (Exception e) {
            // An exception from any step is only printed. If it comes before setFaceConfig, the
            // new config is not applied, yet startRecognize still sends its request.
            e.printStackTrace();
        }
    }

    /**
     * 配置参数
     */
    private void configureFaceLive() {

        // Settings are loaded outside the try block, so startRecognize can read plan_id and the
        // control values even if building the config fails.
        settings = SettingsManager.getInstance(getContext()).getSettings();

        try {
            FaceLiveConfig faceLiveConfig = new FaceLiveConfig();
            // 不显示结果页面
            faceLiveConfig.setShowResultView(false);

            // The thresholds for blur, brightness, per-region occlusion and head angles are copied
            // one to one from the stored settings.
            faceLiveConfig.setBlurnessValue(settings.getBlurnessValue());
            faceLiveConfig.setBrightnessValue(settings.getBrightnessValue());
            faceLiveConfig.setBrightnessMaxValue(settings.getBrightnessMaxValue());
            faceLiveConfig.setOcclusionLeftEyeValue(settings.getOcclusionLeftEyeValue());
            faceLiveConfig.setOcclusionRightEyeValue(settings.getOcclusionRightEyeValue());
            faceLiveConfig.setOcclusionNoseValue(settings.getOcclusionNoseValue());
            faceLiveConfig.setOcclusionMouthValue(settings.getOcclusionMouthValue());
            faceLiveConfig.setOcclusionLeftContourValue(settings.getOcclusionLeftContourValue());
            faceLiveConfig.setOcclusionRightContourValue(settings.getOcclusionRightContourValue());
            faceLiveConfig.setOcclusionChinValue(settings.getOcclusionChinValue());
            faceLiveConfig.setHeadPitchValue(settings.getHeadPitchValue());
            faceLiveConfig.setHeadYawValue(settings.getHeadYawValue());
            faceLiveConfig.setHeadRollValue(settings.getHeadRollValue());

            faceLiveConfig.setOpenRecord(false);
            faceLiveConfig.setIsShowTimeoutDialog(true);    // 活体超时弹框
            faceLiveConfig.setOutputImageType(0);    // 输出图片类型

            // Must run last, so that the liveness type is set on a fully filled config before it
            // goes to the manager.
            applyLivenessConfig(faceLiveConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始人脸识别
     * access_token
     * plan_id
     * name
     * id_card_number
     * quality_control
     * liveness_control
     */
    private void startRecognize(String name, String idNumber) {

        // 配置参数
        configureFaceLive();

        // The token comes from the static page arguments, verify_type from the chosen card type,
        // and name and ID from the validated inputs. The other values come from the settings
        // loaded just above.
        Map<String, Object> map = new HashMap<>();
        map.put("access_token", NativePageArgs.accessToken);
        map.put("plan_id", settings.getPlanId());
        map.put("verify_type", verifyType);
        map.put("name", name);
        map.put("id_card_number", idNumber);
        map.put("quality_control", settings.getQualityControl());
        map.put("liveness_control", settings.getLivenessControl());

        LogicServiceManager.getInstance().startFaceRecognize(getContext(), map, new LogicServiceCallbck() {
            @Override
            public void onCallback(final int resultCode, final Map<String, Object> data) {
                FragmentActivity activity = InputFragment.this.getActivity();
                // A page closed or recreated before the answer came has no screen to show it on.
                if (activity == null) {
                    return;
                }
                // The callback may run off the main thread, so the result is handled on the
                // activity's UI thread, where views and activity starts are allowed.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleRecognizeResult(resultCode, data);
                    }
                });
            }
        });
    }

    /**
     * Registers the field for the next button check and wires three listeners. On focus, the clear
     * icon shows only if the field has text. Every edit drops the error colour and updates the
     * empty flag. The clear icon empties the field, which fires the watcher again. Bind each field
     * once, before typing starts, since its state begins as empty.
     */
    protected void bindField(final FieldState fieldState, final EditText input, final ImageView clearButton) {
        fieldStates.add(fieldState);

        // 输入框获取焦点时
        input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    if (input.getText().toString().isEmpty()) {
                        clearButton.setVisibility(View.GONE);
                    } else {
                        clearButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // 输入框文字变化时
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                clearErrorColor(input, fieldState);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    clearButton.setVisibility(View.GONE);

                    fieldState.empty = true;
                } else {
                    clearButton.setVisibility(View.VISIBLE);

                    fieldState.empty = false;
                }

                updateNextButtonState();
            }
        });

        // 清除按钮点击时
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text triggers afterTextChanged, which hides this icon, marks the field
                // empty and disables the next button.
                input.setText("");
            }
        });
    }

    /**
     * 子类通过这个方法初始化
     */
    protected void initViews(View view) {

        this.idInput = view.findViewById(R.id.et_id);
        this.nameInput = view.findViewById(R.id.et_name);
        this.clearIdButton = view.findViewById(R.id.iv_clear_id);
        this.clearNameButton = view.findViewById(R.id.iv_clear_name);
        this.nextButton = view.findViewById(com.baidu.ocr.ui.R.id.btn_next);

        this.cardTypeTitle = view.findViewById(R.id.tv_card_type_title);

        final FieldState nameState = new FieldState("name");
        bindField(nameState, nameInput, clearNameButton);

        final FieldState idState = new FieldState("id");
        bindField(idState, idInput, clearIdButton);

        View btnBack = view.findViewById(R.id.iv_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // 未启用大陆证件模式时，禁用证件类型选择
        boolean enableMainland = (boolean) ConfigUtil.get(getActivity(), "mainland_enable", Boolean.TRUE);
        // The flag defaults to true, so the type selector stays usable unless mainland_enable is
        // stored as false.
        if (!enableMainland) {
            View moreView = view.findViewById(R.id.iv_more);
            moreView.setVisibility(View.GONE);
            View selectType = view.findViewById(R.id.rl_select_type);
            selectType.setEnabled(false);
        }

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The name is checked first, and the ID only after the name passes. A failure
                // colours the field red, shows a toast and sets hasError, so the next edit
                // restores the normal colour.
                String name = nameInput.getText().toString();
                if (!isNameValid(name)) {
                    nameInput.setTextColor(getResources().getColor(R.color.error_text_color));
                    ToastUtil.show(InputFragment.this.getActivity(), "请填写正确的姓名");

                    nameState.hasError = true;
                    return;
                }

                String idNumber = idInput.getText().toString();
                if (!isIdValid(idNumber)) {
                    idInput.setTextColor(getResources().getColor(R.color.error_text_color));
                    ToastUtil.show(InputFragment.this.getActivity(), "请填写正确的身份证");

                    idState.hasError = true;
                    return;
                }

                // 开始人脸识别
                startRecognize(name, idNumber);
            }
        });
    }

    /**
     * Only type 0 is checked, by comparing the validator's message with its valid-card text. A
     * ParseException counts as invalid, and other types pass unchecked.
     */
    boolean isIdValid(String idNumber) {
        if (cardType == 0) { // 大陆身份证
            try {
                return IdCardValidator.validate(idNumber).equals("该身份证有效");
            } catch (ParseException e) {
                e.printStackTrace();
            }

            return false;
        } else {
            return true;
        }
    }

    // 2-4个中文
    boolean isNameValid(String name) {
        if (cardType == 0) { // 大陆身份证
            // matches() needs the whole name to fall in the common CJK ideograph range. A
            // three-character name passes, while one with a space or a fifth character fails.
            Pattern pattern = Pattern.compile("[\u4E00-\u9FA5]{2,4}");
            Matcher matcher = pattern.matcher(name);
            return matcher.matches();
        } else {
            return true;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(getView());
    }
}
