/*
 * Returns a two-element list of c_2 entries: one for b5.a_2 adding o_2.g(i_2.class), and one for
 * a_2 adding o_2.g for both b5.a_2 and d_2.
 */
package com.google.mlkit.vision.facemesh.internal;

import b5.f_2;

import c4.c_2;
import c4.h_2;
import c4.o_2;

import e5.x_2;

import java.util.List;

import u4.d_2;
import u4.i_2;

public class FaceMeshRegistrar implements h_2 {
    @Override
    public final List a() {
        return x_2.n(c_2.a(b5.a_2.class).b(o_2.g(i_2.class)).d(f_2.a).c(), c_2.a(a_2.class).b(o_2.g(b5.a_2.class)).b(o_2.g(d_2.class)).d(b_2.a).c());
    }
}
