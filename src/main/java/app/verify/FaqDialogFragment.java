/*
 * Shows a centred, full-size help dialog that does not close on an outside touch; its confirm
 * button dismisses it. The window is styled the same way as the card type dialog except for centre
 * gravity, and the layout is inflated only after that styling.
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

/**
 * OCR弹框 - 常见问题
 */
public class FaqDialogFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();

        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        dialog.setCanceledOnTouchOutside(false);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.dialog_bg_color)));

        wlp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        wlp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        window.setWindowAnimations(0);

        View v = inflater.inflate(R.layout.dialog_faq, container, false);
        bindConfirm(v);
        return v;
    }

    private void bindConfirm(View v) {
        // The listener only dismisses this fragment, so nothing is reported back to the page that
        // opened it.
        v.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
