/*
 * Builds a detector on the shared vision base class and logs one creation event per instance; d
 * passes each image to the base class's b and returns its result.
 */
package com.google.mlkit.vision.facemesh.internal;

import a5.c_2;
import a5.d_2;

import b5.e_2;

import com.google.mlkit.vision.common.internal.MobileVisionBase;

import e5.ba;
import e5.bd;
import e5.ed;
import e5.g9;
import e5.h9;
import e5.i9;
import e5.k9;

import java.util.List;

import l3.k_2;

public class FaceMeshDetectorImpl extends MobileVisionBase<List<a5.a_2>> implements c_2 {
    /**
     * Created once when the class loads and shared by every instance.
     */
    static final d_2 h = new d_2.a_2().a();

    FaceMeshDetectorImpl(b5.d_2 task, u4.d_2 factory, d_2 meshOptions, bd logger) {
        super(task, factory.a(meshOptions.b()));
        // Log the detector creation event
        k9 createEvent = new k9();
        createEvent.e(g9.TYPE_THICK);
        ba eventDetails = new ba();
        eventDetails.b(e_2.a(meshOptions));
        // Reaching this line means the superclass constructor returned without throwing, so the
        // event records no error.
        eventDetails.c(h9.NO_ERROR);
        createEvent.g(eventDetails.d());
        logger.d(ed.e(createEvent, 1), i9.ON_DEVICE_FACE_MESH_CREATE);
    }

    @Override
    public final k_2 d(w4.a_2 image) {
        return super.b(image);
    }
}
