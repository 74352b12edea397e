/*
 * Lazily created process-wide singleton holding one FaceSettings. getInstance is synchronized so
 * concurrent first calls create only one instance; its context argument is not used.
 */
package settings;

import android.content.Context;

import model.FaceSettings;

/**
 * 人脸识别设置
 */
public class SettingsManager {

    private static SettingsManager instance;

    private final FaceSettings settings = new FaceSettings();

    public static synchronized SettingsManager getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsManager();
        }
        return instance;
    }

    public FaceSettings getSettings() {
        return settings;
    }
}
