// Stand-in for the face SDK's liveness values (the SDK is not served here).
package com.baidu.idl.facelive.api.entity;

import java.util.ArrayList;
import java.util.List;

public class LivenessValueModel {
    public List<String> actionList = new ArrayList<>();
    public float livenessScore;
    public int actionRandomNumber;
}
