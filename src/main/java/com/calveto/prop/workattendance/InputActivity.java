/*
 * Hosts the OCR page and the typed page in one container and switches between them by hiding and
 * showing rather than replacing, so each page keeps its state. On a fresh start only the typed
 * page is added, under the tag "manual". showFirstFragment adds the OCR page under "ocr" the first
 * time and only shows it after that. showSecondFragment hides the OCR page, shows the typed one
 * and passes it the card type.
 */
package com.calveto.prop.workattendance;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import app.verify.ManualInputFragment;
import app.verify.OcrInputFragment;

/**
 * 原生输入页：OCR录入和手动输入两个页面，各创建一次，切换时隐藏另一个
 */
public class InputActivity extends FragmentActivity {

    private ManualInputFragment manualInputFragment = new ManualInputFragment();
    /**
     * Stays null until the OCR page is first shown, or after a restore in which that page was
     * never added.
     */
    private OcrInputFragment ocrInputFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input);
        if (savedInstanceState != null) { // 恢复时页面已由FragmentManager重建
            // The eagerly created instance is dropped here in favour of the page that was rebuilt
            // and found by its tag, so no page is added twice.
            manualInputFragment = (ManualInputFragment) getSupportFragmentManager().findFragmentByTag("manual");
            ocrInputFragment = (OcrInputFragment) getSupportFragmentManager().findFragmentByTag("ocr");
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_container, manualInputFragment, "manual")
                .commit();
    }

    /**
     * 显示OCR录入页
     */
    public void showFirstFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().hide(manualInputFragment);
        // The first request adds the page, and later requests only show it. This keeps exactly one
        // OCR page in the container.
        if (ocrInputFragment == null) {
            ocrInputFragment = new OcrInputFragment();
            transaction.add(R.id.fl_container, ocrInputFragment, "ocr");
        } else {
            transaction.show(ocrInputFragment);
        }
        transaction.commit();
    }

    /**
     * 显示手动输入页，并选中证件类型
     */
    public void showSecondFragment(int type) {
        getSupportFragmentManager().beginTransaction()
                .hide(ocrInputFragment)
                .show(manualInputFragment)
                .commit();
        manualInputFragment.selectCardType(type);
    }
}
