// Stand-in for the OCR SDK's page config (the SDK and its camera page are not served here).
package com.baidu.ocr.api.entity;

public class OcrConfig {
    public int ocrPageNavigationColor;
    public int ocrPageTitleColor;
    public String ocrPageTitleText;
    public String ocrPageTopText;
    public int ocrPageTopTextColor;
}
