// Stand-in for the face SDK's liveness manager (camera liveness capture is a device, not served here):
// it keeps the config it is given.
package com.baidu.idl.facelive.api;

import com.baidu.idl.facelive.api.entity.FaceLiveConfig;

public class FaceLiveManager {

    private static final FaceLiveManager instance = new FaceLiveManager();

    private FaceLiveConfig faceConfig;

    public static FaceLiveManager getInstance() {
        return instance;
    }

    public void setFaceConfig(FaceLiveConfig faceConfig) {
        this.faceConfig = faceConfig;
    }

    public FaceLiveConfig getFaceConfig() {
        return faceConfig;
    }
}
