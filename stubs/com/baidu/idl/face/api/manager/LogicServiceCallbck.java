// Stand-in for the face SDK's recognition callback (the SDK is not served here).
package com.baidu.idl.face.api.manager;

import java.util.Map;

public interface LogicServiceCallbck {
    void onCallback(int resultCode, Map<String, Object> data);
}
