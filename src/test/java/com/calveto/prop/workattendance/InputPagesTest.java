/*
 * Robolectric tests of the input activity's two pages and their dialogs. They cover switching
 * between the OCR and typed pages through the card-type dialog, filling fields from a scripted OCR
 * result, recreation, the FAQ dialog, when next is enabled and what it checks, the mainland
 * switch, and IdCardValidator's messages. The helpers find the page currently shown and its views,
 * and click or type. Each helper step ends with idle so posted work and fragment transactions run
 * before asserting.
 */
package com.calveto.prop.workattendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.baidu.ocr.api.OcrRecogManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import app.verify.ManualInputFragment;
import app.verify.OcrInputFragment;
import utils.IdCardValidator;

@RunWith(RobolectricTestRunner.class)
public class InputPagesTest {

    /**
     * A valid number with region 11, birth date 19491231 and check digit X. FaceCheckTest reuses
     * it.
     */
    static final String ID = "11010519491231002X";

    private ActivityController<InputActivity> controller;
    private InputActivity activity;

    static void idle() {
        // Robolectric's paused main looper runs posted work only when told, so this drains
        // everything queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void start() {
        controller = Robolectric.buildActivity(InputActivity.class).setup();
        activity = controller.get();
        idle();
    }

    /** The page of that class, when it is the one shown. */
    private Fragment shown(Class<? extends Fragment> page) {
        // Both pages can be attached at once with one hidden, so isHidden picks the visible one.
        // The result is null when that page is absent or hidden.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment) && !fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    private <T extends View> T view(Class<? extends Fragment> page, int id) {
        // If the page is not shown, shown returns null and this throws, which fails the test.
        return shown(page).requireView().findViewById(id);
    }

    private void click(View view) {
        view.performClick();
        idle();
    }

    private void chooseCardType(Class<? extends Fragment> page, int option) {
        click(view(page, R.id.rl_select_type));
        // The type dialog is looked up by its tag "select" after the click has run its show
        // transaction.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("select");
        click(dialog.requireView().findViewById(option));
    }

    private void type(EditText input, String text) {
        input.setText(text);
        idle();
    }

    @Test
    public void cardTypeDialogSwitchesTypedAndOcrPages() {
        start();
        assertNotNull("OCR on: type 0 shows the OCR page", shown(OcrInputFragment.class));

        // Choosing option 2 hides the OCR page and shows the typed page titled for that type, with
        // the OCR tip shown and the text tip gone.
        chooseCardType(OcrInputFragment.class, R.id.tv_type_2);
        assertNull(shown(OcrInputFragment.class));
        TextView title = view(ManualInputFragment.class, R.id.tv_card_type_title);
        assertEquals("外国人永久居留证", title.getText().toString());
        assertEquals(View.VISIBLE, view(ManualInputFragment.class, R.id.tv_tip_ocr).getVisibility());
        assertEquals(View.GONE, view(ManualInputFragment.class, R.id.tv_tip_text).getVisibility());

        // Choosing another option only changes the title, and cancel leaves the last choice in
        // place.
        chooseCardType(ManualInputFragment.class, R.id.tv_type_1);
        assertEquals("港澳台居民居住证", title.getText().toString());
        chooseCardType(ManualInputFragment.class, R.id.tv_cancel);
        assertEquals("港澳台居民居住证", title.getText().toString());

        // Choosing type 0 again brings the OCR page back and hides the typed one.
        chooseCardType(ManualInputFragment.class, R.id.tv_type_0);
        assertNotNull(shown(OcrInputFragment.class));
        assertNull(shown(ManualInputFragment.class));
    }

    @Test
    public void ocrFillsNameAndNumberAndShowsPhotoOrToastsFailure() throws Exception {
        start();
        // Writes an 8x5 PNG to the cache directory and scripts OCR to return it together with the
        // name and number.
        File photo = new File(activity.getCacheDir(), "card.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        OcrRecogManager.getInstance().setNextRecognition("张三", ID, photo.getPath());

        click(view(OcrInputFragment.class, R.id.iv_start_ocr_bg));

        assertEquals("张三", ((EditText) view(OcrInputFragment.class, R.id.et_name)).getText().toString());
        assertEquals(ID, ((EditText) view(OcrInputFragment.class, R.id.et_id)).getText().toString());
        // After OCR fills both fields, the clear buttons remain hidden and next is enabled.
        assertEquals(View.GONE, view(OcrInputFragment.class, R.id.iv_clear_name).getVisibility());
        assertEquals(View.GONE, view(OcrInputFragment.class, R.id.iv_clear_id).getVisibility());
        assertTrue(view(OcrInputFragment.class, R.id.btn_next).isEnabled());
        // The no-photo placeholder is replaced by the photo area, which now holds a drawable.
        assertEquals(View.GONE, view(OcrInputFragment.class, R.id.cons_no_pic).getVisibility());
        assertEquals(View.VISIBLE, view(OcrInputFragment.class, R.id.ll_pic).getVisibility());
        assertNotNull(((ImageView) view(OcrInputFragment.class, R.id.iv_id_card_font)).getDrawable());

        // The retry has no scripted recognition left and toasts the no-camera code with its
        // message.
        click(view(OcrInputFragment.class, R.id.rl_retry));
        assertEquals(OcrRecogManager.NO_CAMERA + ":没有可用的相机", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recreatedPageClosesTypeDialogAndClosedPageDropsOcrAnswer() {
        start();
        click(view(OcrInputFragment.class, R.id.rl_select_type));
        // Recreation saves and restores state, so InputActivity takes both pages back by tag. The
        // expected count of two shows neither page was added again.
        activity = controller.recreate().get();
        idle();
        assertNull("restored without its callback", activity.getSupportFragmentManager().findFragmentByTag("select"));
        assertEquals("each page once", 2, activity.getSupportFragmentManager().getFragments().size());
        // The references restored by tag still drive page switching.
        chooseCardType(OcrInputFragment.class, R.id.tv_type_1);
        assertNotNull(shown(ManualInputFragment.class));

        // Scripts an answer with an empty photo path, starts OCR, then destroys the activity
        // before the looper runs. The test passes as long as the late answer throws nothing.
        OcrRecogManager.getInstance().setNextRecognition("张三", ID, "");
        chooseCardType(ManualInputFragment.class, R.id.tv_type_0);
        view(OcrInputFragment.class, R.id.iv_start_ocr_bg).performClick();
        controller.pause().stop().destroy();
        idle();
    }

    @Test
    public void faqOpensAndConfirmCloses() {
        start();
        click(view(OcrInputFragment.class, R.id.rl_faq));
        DialogFragment faq = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("faq");
        // isShowing on the dialog confirms the window is up, not just that the fragment is
        // attached.
        assertTrue(faq.getDialog().isShowing());

        click(faq.requireView().findViewById(R.id.btn_confirm));
        // Confirm dismisses the dialog, and its fragment is gone once the looper has run.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("faq"));
    }

    @Test
    public void nextNeedsBothFieldsAndChecksNameThenNumber() {
        start();
        EditText name = view(OcrInputFragment.class, R.id.et_name);
        EditText id = view(OcrInputFragment.class, R.id.et_id);
        View next = view(OcrInputFragment.class, R.id.btn_next);
        // next stays disabled until both fields have text.
        assertFalse(next.isEnabled());

        type(name, "Zhang");
        assertFalse(next.isEnabled());
        type(id, ID);
        assertTrue(next.isEnabled());
        assertEquals(View.VISIBLE, view(OcrInputFragment.class, R.id.iv_clear_id).getVisibility());
        // The clear button empties the number field, which disables next again.
        click(view(OcrInputFragment.class, R.id.iv_clear_id));
        assertEquals("", id.getText().toString());
        assertFalse(next.isEnabled());
        type(id, ID);

        int red = activity.getResources().getColor(R.color.error_text_color);
        int plain = activity.getResources().getColor(R.color.text_color);
        // "Zhang" fails the name check. The name is checked first, so only its toast shows and
        // only it turns red.
        click(next);
        assertEquals("请填写正确的姓名", ShadowToast.getTextOfLatestToast());
        assertEquals(red, name.getCurrentTextColor());
        type(name, "张三");
        assertEquals("an edit drops the red", plain, name.getCurrentTextColor());

        // This number ends in 1 where the check digit should be X, so the number check fails once
        // the name passes.
        type(id, "110105194912310021");
        click(next);
        assertEquals("请填写正确的身份证", ShadowToast.getTextOfLatestToast());
        assertEquals(red, id.getCurrentTextColor());
    }

    @Test
    public void mainlandDisabledHidesTypeChoiceAndBackCloses() {
        // With mainland_enable false the type arrow is hidden and the type row cannot be tapped.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit()
                .putBoolean("mainland_enable", false).commit();
        start();
        assertEquals(View.GONE, view(OcrInputFragment.class, R.id.iv_more).getVisibility());
        assertFalse(view(OcrInputFragment.class, R.id.rl_select_type).isEnabled());

        // Back finishes the activity.
        click(view(OcrInputFragment.class, R.id.iv_back));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void idCardValidatorNamesEachFault() throws Exception {
        assertEquals(IdCardValidator.VALID, IdCardValidator.validate(ID));
        // A lowercase x is accepted.
        assertEquals(IdCardValidator.VALID, IdCardValidator.validate("11010519491231002x"));
        // In the 15-digit form the birth digits 491231 are read as 1949.
        assertEquals(IdCardValidator.VALID, IdCardValidator.validate("110105491231002"));
        assertEquals("身份证号码长度应该为15位或18位", IdCardValidator.validate("1101051949123100"));
        assertEquals("身份证号码应该都是数字，18位号码的最后一位可以是X",
                IdCardValidator.validate("1101051949123100A2"));
        // February 30 is rejected by strict date parsing.
        assertEquals("身份证生日无效", IdCardValidator.validate("110105194902300023"));
        // A birth year of 2999 is in the future.
        assertEquals("身份证生日无效", IdCardValidator.validate("110105299901010023"));
        // Region 99 is not in the list of region codes.
        assertEquals("身份证地区编码错误", IdCardValidator.validate("99010519491231002X"));
        // The right check digit here is X, not 1.
        assertEquals("身份证校验码错误", IdCardValidator.validate("110105194912310021"));
    }
}
