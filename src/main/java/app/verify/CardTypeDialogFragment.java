/*
 * Shows a bottom-anchored dialog offering four card types and a cancel entry, and reports the
 * chosen type as an integer 0 to 3 through the callback given to newInstance. All five views send
 * their clicks to onClick, which dismisses first and then calls the callback only for the four
 * type views. The callback lives only in a field, so the dialog has to be created through
 * newInstance to report anything.
 */
package app.verify;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;

import com.calveto.prop.workattendance.R;
import utils.ResultCallback;

/**
 * OCR弹框 - 选择证件类型
 */
public class CardTypeDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Set only by newInstance and kept in neither arguments nor saved state, which is why onCreate
     * checks it for null.
     */
    private ResultCallback<Integer> resultCallback;

    private void bindTypeClicks(View view) {
        view.findViewById(R.id.tv_type_0).setOnClickListener(this);
        view.findViewById(R.id.tv_type_1).setOnClickListener(this);
        view.findViewById(R.id.tv_type_2).setOnClickListener(this);
        view.findViewById(R.id.tv_type_3).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog that the system restores (after a rotation or a process restart) is made
        // without newInstance and has no callback, so it closes; the page can open it again.
        if (resultCallback == null) {
            dismiss();
        }
    }

    public static CardTypeDialogFragment newInstance(ResultCallback<Integer> resultCallback) {
        CardTypeDialogFragment dialogFragment = new CardTypeDialogFragment();

        dialogFragment.resultCallback = resultCallback;

        return dialogFragment;
    }

    @Override
    public void onClick(View v) {
        dismiss();

        // tv_cancel has no case here, so cancel only dismisses and the callback is never called.
        switch (v.getId()) {
            case R.id.tv_type_0:
                resultCallback.onResult(0);

                break;
            case R.id.tv_type_1:
                resultCallback.onResult(1);

                break;
            case R.id.tv_type_2:
                resultCallback.onResult(2);

                break;
            case R.id.tv_type_3:
                resultCallback.onResult(3);

                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();

        // The attribute object is changed in place: gravity asks for bottom placement and both
        // sizes ask to fill the screen.
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        dialog.setCanceledOnTouchOutside(false);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.dialog_bg_color)));

        wlp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        wlp.width = RelativeLayout.LayoutParams.MATCH_PARENT;

        // Zero passes no animation resource, so the dialog appears without a window animation.
        window.setWindowAnimations(0);

        View v = inflater.inflate(R.layout.dialog_card_type_select, container, false);
        bindTypeClicks(v);
        return v;
    }
}
