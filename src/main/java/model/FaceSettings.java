/*
 * Fixed thresholds for face capture, liveness and comparison, held in final fields that only
 * getters expose, so every instance returns the same values. Some getters share one field. All
 * seven occlusion getters return occlusionValue, and all three head-angle getters return
 * headAngleValue. Changing either of those fields therefore moves every getter built on it.
 */
package model;

import java.util.Arrays;
import java.util.List;

/**
 * 人脸采集、活体和比对的设置（默认值）
 */
public class FaceSettings {

    private final float blurnessValue = 0.5f;
    private final float brightnessValue = 40f;
    private final float brightnessMaxValue = 220f;
    private final float occlusionValue = 0.5f;
    private final int headAngleValue = 20;
    private final int livenessType = 0; // 0 炫彩活体，1 动作活体，2 静默活体
    private final float livenessScore = 0.8f;
    /**
     * Equals the number of entries in actionList, which is three.
     */
    private final int actionRandomNumber = 3;
    /**
     * Arrays.asList gives a fixed-size list, and getActionList returns it directly. Callers can
     * overwrite entries, but adding or removing throws UnsupportedOperationException.
     */
    private final List<String> actionList = Arrays.asList("eye", "mouth", "head_left");
    /**
     * In FaceCheckTest a score equal to this threshold, 80, opens the success page, while 79.5
     * opens the failure page.
     */
    private final float scoreThreshold = 80f; // 比对分数 0-100
    /**
     * FaceCheckTest expects these three values in the request as plan_id, quality_control and
     * liveness_control.
     */
    private final String planId = "1";
    private final String qualityControl = "NORMAL";
    private final String livenessControl = "NORMAL";
    private final boolean ocrEnable = true;

    public float getBlurnessValue() {
        return blurnessValue;
    }

    public float getBrightnessValue() {
        return brightnessValue;
    }

    public float getBrightnessMaxValue() {
        return brightnessMaxValue;
    }

    public float getOcclusionLeftEyeValue() {
        return occlusionValue;
    }

    public float getOcclusionRightEyeValue() {
        return occlusionValue;
    }

    public float getOcclusionNoseValue() {
        return occlusionValue;
    }

    public float getOcclusionMouthValue() {
        return occlusionValue;
    }

    public float getOcclusionLeftContourValue() {
        return occlusionValue;
    }

    public float getOcclusionRightContourValue() {
        return occlusionValue;
    }

    public float getOcclusionChinValue() {
        return occlusionValue;
    }

    public int getHeadPitchValue() {
        return headAngleValue;
    }

    public int getHeadYawValue() {
        return headAngleValue;
    }

    public int getHeadRollValue() {
        return headAngleValue;
    }

    public int getLivenessType() {
        return livenessType;
    }

    public float getLivenessScore() {
        return livenessScore;
    }

    public int getActionRandomNumber() {
        return actionRandomNumber;
    }

    public List<String> getActionList() {
        return actionList;
    }

    public float getScoreThreshold() {
        return scoreThreshold;
    }

    public String getPlanId() {
        return planId;
    }

    public String getQualityControl() {
        return qualityControl;
    }

    public String getLivenessControl() {
        return livenessControl;
    }

    public boolean isOcrEnable() {
        return ocrEnable;
    }
}
